/*
 * Shows participants in a checkable RecyclerView list that can be filtered by name, and reports
 * each check or uncheck to the host through OnAddRemoveParticipant. swapList supplies the full
 * list and rebuilds the filter. Displayed rows come from filiteredList, which only
 * ParticipantFilter.publishResults fills, so rows appear once a filter pass has run. An empty
 * query counts as a pass and shows everyone. Selection is stored on each Participant's isSelected,
 * so checkboxes keep their state across rebinding and filtering.
 */
package com.cytenex.calf.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.Participant
import com.cytenex.calf.ui.facilitator.activity.InviteParticipantActivity
import java.util.LinkedList

class InviteParicipantAdapter(
    private val context: Context,
    private val onAddRemoveParticipant: InviteParticipantActivity.OnAddRemoveParticipant
) : RecyclerView.Adapter<InviteParicipantAdapter.ViewHolder>(), Filterable {

    /**
     * Rows actually displayed and counted by getItemCount. Written only in publishResults.
     */
    private val filiteredList = arrayListOf<Participant>()
    /**
     * Full source list handed to each new ParticipantFilter.
     */
    private var participantList: List<Participant> = mutableListOf<Participant>()
    private var participantFilter: ParticipantFilter? = null

    override fun getItemCount(): Int {
        return filiteredList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val participant = filiteredList.get(position)
        holder.tvName.text = participant.name
        holder.tvContactNo.text = participant.contactNo
        holder.tvCompanyName.text = participant.companyName
        holder.tvEmail.text = participant.emailId

        // Detaching first stops the previous listener on a recycled holder from firing add or
        // remove for another participant when isChecked is set.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = participant.isSelected

        // The participant is captured at bind; every bind, including the one after filtering,
        // sets the listener again.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->

            val memberId = participant.id.toString()

            if (isChecked)
                onAddRemoveParticipant.addMember(memberId)
            else
                onAddRemoveParticipant.removeMember(memberId)

           // Keeps the check state on the object itself, so later binds and filter results show
           // the same state.
           participant.isSelected = isChecked
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.invite_pariticipant_row, parent, false)
        )
    }

    fun swapList(participantList: List<Participant>) {
        this.participantList = participantList
        // Replaces the filter so later queries search the new list. Any filter instance obtained
        // earlier keeps its old snapshot.
        participantFilter = ParticipantFilter(this, participantList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var tvName = view.findViewById<TextView>(R.id.tv_name)
        var tvCompanyName = view.findViewById<TextView>(R.id.tv_company_name)
        var tvContactNo = view.findViewById<TextView>(R.id.tv_contact_no)
        var tvEmail = view.findViewById<TextView>(R.id.tv_profile_email)
        var checkBox = view.findViewById<CheckBox>(R.id.checkbox)
    }


    override fun getFilter(): Filter {
        // Created lazily when getFilter is called before any swapList.
        if (participantFilter == null)
            participantFilter = ParticipantFilter(this, participantList)
        return participantFilter as ParticipantFilter
    }

    private class ParticipantFilter (private val adapter: InviteParicipantAdapter, list: List<Participant>) :Filter() {
        /**
         * The LinkedList copy freezes the list contents at construction, so later changes to the
         * source list are not searched.
         */
        private val originalList = LinkedList(list)
        private val filteredList = arrayListOf<Participant>()
        /**
         * Android's Filter runs this method on a worker thread and publishResults on the UI
         * thread.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filteredList = arrayListOf<Participant>()
            val filterResults = FilterResults()
            // An empty query returns every participant in the snapshot.
            if (charSequence.isEmpty()) {
                filteredList.addAll(originalList)
            } else {
                // Lowercases the query and trims characters up to space from both ends, then does
                // a substring match on the name trimmed the same way. For example, " Ann " becomes
                // "ann" and matches "Joanne Smith".
                val filterPattern = charSequence.toString().lowercase().trim { it <= ' ' }
                for (wordBank in originalList) {
                    if (wordBank.name!!.lowercase().trim { it <= ' ' }.contains(filterPattern)) {
                        filteredList.add(wordBank)
                    }
                }
            }

            // A new list instance is returned on every pass, and publishResults copies its
            // contents out.
            filterResults.values = filteredList
            filterResults.count = filteredList.size

            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, results: FilterResults) {
            adapter.filiteredList.clear()
            // Replaces the displayed rows wholesale with the pass's results, then rebinds all
            // rows.
            adapter.filiteredList.addAll(results.values as List<Participant>)
            adapter.notifyDataSetChanged()
        }
    }

}
