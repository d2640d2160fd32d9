/*
 * Lists the course catalogue ten courses per page, loading more when the list is scrolled to its
 * end. Each row shows the title and the description converted from HTML to plain text. The page
 * field is shared by the first load and the scroll loads. It moves on only after a successful
 * reply, so a failed page keeps its number and is asked for again by the next load. Tapping a row
 * first fetches that course's components and training materials, then starts CourseDetailActivity
 * with the course's own fields and the fetched detail.
 */
package com.cytenex.calf.ui.manager.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.FacilitatorCourse
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox

/**
 * The courses tab of ManagerHomeActivity: the course catalogue, page by page. A course is previewed
 * in CourseDetailActivity with its components fetched from the preview service; the components
 * then open as the manager's preview.
 */
class ManagerCourseListFragment : BaseFragment() {
    /**
     * The next page to request. It starts at 1 and is raised only in load's success branch.
     */
    private var page = 1
    /**
     * Built once with the fragment. A null description gives null text, which TwoLineAdapter
     * hides, so the row shows only its title.
     */
    private val adapter = TwoLineAdapter<FacilitatorCourse>({
        it.courseTitle to (if (it.courseDescription == null) null else Helper.fromHtml(it.courseDescription).toString())
    }, { preview(it) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_manager_course_list, container, false)

    override fun initView() {
        // Makes the host activity's toolbar visible while this tab is set up; a host without one
        // is skipped.
        activity?.findViewById<CalfToolBar>(R.id.toolbar)?.visibility = View.VISIBLE
        // Without a view nothing is set up or loaded.
        val view = view ?: return
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCourses)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Reaching the end of the list shows the small bottom spinner and requests the next page.
        AddOnScrolledToEnd(layoutManager).invoke(recyclerView, {
            view.findViewById<View>(R.id.pbViewMore).visibility = View.VISIBLE
            load()
        })
        // The first load asks for page 1, which swaps the whole list for the progress view.
        load()
    }

    private fun load() {
        view?.showListProgress(page)
        // Paging always uses ten per page and an empty search key, so the whole catalogue is
        // paged.
        val params = hashMapOf("page" to page.toString(), "per_page" to "10", "search_key" to "")
        ManagerCallAsync(this, { it.managerCourses(params) }) { response ->
            val courses = response.result?.courseList
            if (response.isSuccess) {
                // Page 1 replaces the rows and a later page appends to them. A null course list
                // adds nothing.
                adapter.swapList(courses, page)
                // The empty message is decided only on page 1. For example, an empty page 3 leaves
                // the existing rows and only hides the spinner.
                view?.showList(page, page == 1 && courses.isNullOrEmpty())
                // The page advances even when it came back empty, so the next scroll asks for the
                // page after it.
                page++
            } else {
                // On failure the list returns without the empty message and the page number stays
                // the same.
                view?.showList(page, false)
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }

    private fun preview(course: FacilitatorCourse) {
        // The progress box covers the screen while the components are fetched, and it is hidden
        // first in the reply.
        val progress = MessageBox(context, getString(R.string.processing_request), getString(R.string.please_wait))
        progress.showProgress()
        ManagerCallAsync(this, { it.fetchManagerCourseComponents(course.courseId.toString()) }) { response ->
            progress.hideProgress()
            val detail = response.result
            // A successful reply without a body counts as a failure, and no screen opens.
            if (response.isSuccess && detail != null) {
                val intent = Intent(context, CourseDetailActivity::class.java)
                // These four extras come from the tapped row; the rest come from the fetched
                // detail.
                intent.putExtra("CourseId", course.courseId)
                intent.putExtra("CourseTitle", course.courseTitle)
                intent.putExtra("CourseDetail", course.courseDescription)
                intent.putExtra("CoverImage", course.courseImage)
                // A manager without a participant: the components open as the manager's preview.
                intent.putExtra("IsFromManager", true)
                // orEmpty turns a missing list into an empty one, so both list extras are always
                // present. The copy gives the ArrayList that the extra needs.
                intent.putParcelableArrayListExtra("CourseDetailList", ArrayList(detail.courseComponentsList.orEmpty()))
                intent.putParcelableArrayListExtra("TrainingMaterials", ArrayList(detail.trainingMaterialVoList.orEmpty()))
                intent.putExtra("AboutCourse", detail.courseDescription)
                intent.putExtra("Requirements", detail.courseRequirements)
                intent.putExtra("WhatYouLearn", detail.courseWhatILearn)
                intent.putExtra("TimeSpent", detail.timeSpent)
                startActivity(intent)
            } else {
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }
}
