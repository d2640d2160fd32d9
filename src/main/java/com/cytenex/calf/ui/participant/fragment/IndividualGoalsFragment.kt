/*
 * Shows the participant's individual goals as a vertical list with a loading state and a floating
 * button that creates a goal when none exist and otherwise edits the first one. showProgress and
 * hideProgress bracket a load: hideProgress stores the list that the inner adapter reads and
 * switches the views and button icon. The button starts CreateIndGoalActivity for a result. A
 * successful result flagged isRefresh is passed on to the OnRefreshCallBack set through
 * setOnRefreshCallBack.
 */
package com.cytenex.calf.ui.participant.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration

import com.cytenex.calf.R
import com.cytenex.calf.model.Goal
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.ui.participant.activity.CreateIndGoalActivity
import com.cytenex.calf.utilities.OnRefreshCallBack

import kotlinx.android.synthetic.main.fragment_individual_goal.*

class IndividualGoalsFragment : BaseFragment() {

    private var individualGoalsAdapter: IndividualGoalsAdapter? = null


    // Read by the inner adapter for both count and rows; it starts empty so nothing shows before
    // hideProgress, and it is replaced as a whole, never changed in place.
    var goalsList: List<Goal> = arrayListOf()

    /**
     * Notified after a goal has been created or edited.
     */
    private var onRefreshCallBack: OnRefreshCallBack? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_individual_goal, container, false)
    }

    // Acts only on request code 20, the code the button uses, and only for RESULT_OK with extras
    // whose isRefresh is true; any other result is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                if (data != null && data.extras != null) {
                    if (data.getBooleanExtra("isRefresh", false)) {
                        onRefreshCallBack?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initView() {

        recyclerViewGoals.layoutManager= LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        individualGoalsAdapter = IndividualGoalsAdapter()
        recyclerViewGoals.adapter = individualGoalsAdapter
        // context!! throws if the fragment is detached when this runs.
        recyclerViewGoals.addItemDecoration(DividerItemDecoration(context!!, LinearLayoutManager.VERTICAL))
        recyclerViewGoals.setHasFixedSize(true)
        recyclerViewGoals.itemAnimator = DefaultItemAnimator()

        fabCreate?.setOnClickListener {
            val intent = Intent(context, CreateIndGoalActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // An empty list opens the screen in create mode; otherwise it opens in edit mode,
            // prefilled with the first goal's text only.
            if (goalsList.isEmpty()) {
                intent.putExtra("IsFromEdit", false)
            } else {
                intent.putExtra("IsFromEdit", true)
                intent.putExtra("Description", goalsList[0].getGoal())
            }
            startActivityForResult(intent, 20)
        }
    }

    fun showProgress() {
        // isAdded guards the synthetic view lookups, which need the fragment's view; while
        // loading, the data and the button are hidden.
        if (isAdded) {
            rlProgressContainer?.visibility = View.VISIBLE
            dataContainer?.visibility = View.GONE
            fabCreate?.hide()

        }
    }

    fun setOnRefreshCallBack(onRefreshCallBack: OnRefreshCallBack?) {
        this.onRefreshCallBack = onRefreshCallBack
    }

    fun hideProgress(goalsList: List<Goal>) {
        // Stored before notifyDataSetChanged so the adapter reads the new list; also kept when the
        // reply comes before the pager has added this page, whose list then shows it.
        this.goalsList = goalsList
        if (isAdded) {
            rlProgressContainer?.visibility = View.GONE
            dataContainer?.visibility = View.VISIBLE
            fabCreate?.show()

            individualGoalsAdapter?.notifyDataSetChanged()

            // With no goals, INVISIBLE overrides the VISIBLE set above and the no-data text shows;
            // the icon matches the create or edit choice the button makes from the same list.
            if (goalsList.isEmpty()) {
                tvNoDataFound?.visibility = View.VISIBLE
                dataContainer?.visibility =  View.INVISIBLE
                fabCreate.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.baseline_add_black_24))
            } else {
                tvNoDataFound?.visibility = View.GONE
                dataContainer?.visibility = View.VISIBLE
                fabCreate.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_edit_black_24dp))
            }
        }
    }

    inner class IndividualGoalsAdapter : RecyclerView.Adapter<IndividualGoalsAdapter.ViewHolder>() {

        inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

            var tvGoalName = view.findViewById(R.id.tvGoalName) as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.goal_row, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return goalsList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val strGoal = goalsList[position].getGoal()
            holder.tvGoalName.text = strGoal

            val margin: Int
            // Only the last row of a list longer than six gets 72dp of bottom space, converted
            // with the system density, so 144px at density 2.0; every other row is reset to 0
            // because holders are recycled.
            if (itemCount > 6 && position + 1 == itemCount) {
                margin = (72 * Resources.getSystem().displayMetrics.density).toInt()
            } else {
                margin = 0
            }
            setBottomMargin(holder.itemView, margin)
        }
    }

    companion object {
        /**
         * Does nothing unless the layout params are margin params; otherwise it keeps the left,
         * top and right margins and requests a layout so the new margin takes effect.
         */
        fun setBottomMargin(view: View, bottomMargin: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin)
                view.requestLayout()
            }
        }
    }
}
