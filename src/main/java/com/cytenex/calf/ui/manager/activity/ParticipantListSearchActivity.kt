/*
 * Searches participants on the server and shows the matches in a two-column grid. Pressing the
 * keyboard's search action trims the typed text and hands it to search, which runs the call in the
 * background through ManagerCallAsync. A successful reply replaces the participants list that the
 * adapter reads, then refreshes the grid. Each search asks only for the first page of ten and
 * offers no further paging. Tapping a match opens ParticipantViewActivity.
 */
package com.cytenex.calf.ui.manager.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.Participant
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.ui.manager.fragment.ManagerCallAsync
import com.cytenex.calf.ui.manager.fragment.showServerFailure

/**
 * Searches the manager's participants by the typed text (the participant list's search action);
 * a participant opens in ParticipantViewActivity, as from the list.
 */
class ParticipantListSearchActivity : BaseActivity() {
    /**
     * The one list the adapter reads. Only a successful search changes it, and always by replacing
     * all of its contents, so the grid shows the latest successful search alone.
     */
    private val participants = ArrayList<Participant>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_participant_list_search)
        setSupportActionBar(findViewById<CalfToolBar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewSearch)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = ParticipantAdapter()

        // Only the search action is handled and consumed (true). Other editor actions return false
        // and keep their default handling. A query of only spaces is trimmed to an empty string
        // and still sent.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Helper.hideSoftKeyboard(this, textView)
                search(textView.text.toString().trim())
                true
            } else false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow behaves like the back key, and returning true stops the item from being
            // handled further.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun search(query: String) {
        // The spinner is hidden again as the first step of the reply, whether the call succeeded
        // or failed.
        findViewById<View>(R.id.pbSearch).visibility = View.VISIBLE
        val params = hashMapOf("page" to "1", "per_page" to "10", "search_key" to query, "sort" to "0")
        // The lambda runs on a worker thread with the service; the block after it runs on the main
        // thread with this activity as receiver, so findViewById and showServerFailure resolve
        // against it.
        ManagerCallAsync(this, { it.managerParticipantList(params) }) { response ->
            findViewById<View>(R.id.pbSearch).visibility = View.GONE
            val found = response.result?.participantList
            // A reply that is successful but has no list is treated as a failure. In either case
            // the previous results stay on screen.
            if (response.isSuccess && found != null) {
                participants.clear()
                participants.addAll(found)
                findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter?.notifyDataSetChanged()
                // The empty message shows only for a successful search that matched nobody. Any
                // other result hides it.
                findViewById<View>(R.id.tvNoDataFound).visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
            } else {
                showServerFailure(response.serverMessage)
            }
        }.start()
    }

    private inner class ParticipantAdapter : RecyclerView.Adapter<ParticipantAdapter.ViewHolder>() {
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvEmail: TextView = view.findViewById(R.id.tvEmail)
            val ivProfile: ImageView = view.findViewById(R.id.ivProfile)
        }

        override fun getItemCount() = participants.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.manager_participant_row, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val participant = participants[position]
            holder.tvName.text = participant.name
            holder.tvEmail.text = participant.emailId
            // With no small picture the default user icon is set. Otherwise Picasso shows no_img
            // until the picture loads.
            if (participant.profilePicSmall.isNullOrEmpty()) {
                holder.ivProfile.setImageResource(R.drawable.ic_default_user)
            } else {
                (application as CalfApplication).picasso.load(participant.profilePicSmall)
                    .placeholder(R.drawable.no_img).into(holder.ivProfile)
            }
            // The same extras as a row of ManagerParticipantListFragment.
            holder.itemView.setOnClickListener {
                val intent = Intent(this@ParticipantListSearchActivity, ParticipantViewActivity::class.java)
                intent.putExtra("NAME", participant.name)
                intent.putExtra("email", participant.emailId)
                intent.putExtra("profile_pic", participant.profilePicSmall)
                intent.putExtra("participantId", participant.userId)
                startActivity(intent)
            }
        }
    }
}
