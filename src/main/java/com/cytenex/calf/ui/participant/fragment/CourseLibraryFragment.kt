/*
 * Shows the participant's course library as a paged list with filter and search menu actions,
 * loading each page from the course service in a background task. initView sets up the list and
 * its scroll listener and starts the first load. The filter dialog, the refresh callback and
 * scrolling near the end start further loads through LibraryCourseListAsync, which reads the page
 * and filter fields from the fragment when it runs. Each task takes a fresh loadId, and only the
 * newest task's reply is applied. An unfiltered first page then starts RecommendedCourseAync,
 * whose reply reveals the list and can add a header row.
 */
package com.cytenex.calf.ui.participant.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.adapters.ParticipantCourseLibraryAdapter
import com.cytenex.calf.model.CourseLibraryVo
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.ui.participant.activity.CourseLibrarySearchActivity
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnCourseLibraryFilterApplied
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Fragment showing list of content available for participant
 */
class CourseLibraryFragment : BaseFragment(), OnRefreshCallBack,
        OnCourseLibraryFilterApplied {
    /**
     * Created once in initView and kept when the view is recreated; after each load it is given
     * courseList itself through swapList.
     */
    private var adapter: ParticipantCourseLibraryAdapter? = null
    /**
     * trainingType 0, selectedCategory -1 and selectedCredit -1 together mean no filter; a -1 is
     * sent to the server as an empty parameter.
     */
    private var trainingType = 0
    private var selectedCategory = -1
    private var selectedCredit = -1
    /**
     * Decides the filter icon in onPrepareOptionsMenu, and whether a first page is followed by a
     * recommended-course request.
     */
    private var isFilterApplied = false
    /**
     * Next page to request, starting at 1. It advances only after a successful reply that is
     * applied, so a failed load asks for the same page again. Setting it back to 1 makes the next
     * reply replace the list instead of appending to it.
     */
    private var page: Int = 1
    /**
     * Raised by each LibraryCourseListAsync constructor; a task whose id no longer matches this
     * value discards its reply.
     */
    private var loadId = 0

    /**
     * Rows the adapter shows. The list can start with a placeholder entry whose course id is -1,
     * ahead of the fetched courses.
     */
    private val courseList = mutableListOf<CourseLibraryVo>()

    /**
     * Called by the filter dialog with the chosen values. It restarts from page 1 so that the
     * reply replaces the list. The new task's loadId makes any reply still pending for the old
     * filter be dropped.
     */
    override fun filterAppliedCallback(trainingType: Int, selectedCredit: Int, selectedCategory: Int) {
        this.selectedCategory = selectedCategory
        this.selectedCredit = selectedCredit
        this.trainingType = trainingType
        page = 1

        isFilterApplied = true
        // Choosing every default, e.g. type 0 with category and credit both -1, counts as clearing
        // the filter.
        if (trainingType == 0 && selectedCategory == -1 && selectedCredit == -1) isFilterApplied = false

        // The menu is prepared again, so onPrepareOptionsMenu swaps the filter icon.
        activity?.invalidateOptionsMenu()
        LibraryCourseListAsync(this).execute()
    }

    override fun initView() {
        super.initView()
        val context = requireContext()
        // The role id is 0 when none is stored; any role other than 2 shows the activity's
        // toolbar.
        val roleId = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).getInt("RoleId", 0)
        if (roleId != 2) {
            val calfToolbar = requireActivity().findViewById<CalfToolBar>(com.cytenex.licious_academy.R.id.toolbar)
            calfToolbar.visibility = View.VISIBLE
        }
        // indeterminateTintList needs API 21, hence the version check next to the branding flag.
        if (Helper.isAppBranding(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val bgColor = Color.parseColor(Helper.getBrandColorCodeDark(context))
            val progressBar: ProgressBar = requireView().findViewById(R.id.progressBarParticipantProgramList)
            progressBar.indeterminateTintList = ColorStateList.valueOf(bgColor)
        }

        // The list stays hidden behind the full-screen progress view until the first reply
        // arrives.
        val programCourseLibraryListContainer: LinearLayout? = requireView().findViewById(R.id.programCourseLibraryListContainer)
        programCourseLibraryListContainer?.visibility = View.GONE
        val rlProgressContainer: RelativeLayout? = requireView().findViewById(R.id.rlProgressContainer)
        rlProgressContainer?.visibility = View.VISIBLE
        // initialize required variables
        val linearLayoutManager = LinearLayoutManager(requireContext())
        val mrvParticipantPrograms: RecyclerView = requireView().findViewById(R.id.recyclerViewProgramCourseLibrary)
        mrvParticipantPrograms.layoutManager = linearLayoutManager

        // initialize course library adapter
        if (adapter == null) {
            // The adapter is created only once per fragment instance; a recreated view gets the
            // same adapter and reloads from the first page.
            adapter = ParticipantCourseLibraryAdapter(requireContext(), requireActivity() as AppCompatActivity, this)
        } else {
            page = 1
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewProgramCourseLibrary).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProgramCourseLibrary).adapter = adapter
        // Calling execute() without an argument is enough, because doInBackground reads the page
        // from the fragment and not from its arguments.
        LibraryCourseListAsync(this).execute()

        // load the next page once the list is scrolled close to its end
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProgramCourseLibrary).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Number of rows left below the visible ones at which the next page is requested.
            var visibleThreshold = 5
            private var loading = true
            private var previousTotal = 0

            // The check runs only when the scroll state changes, not on every scrolled pixel.
            // Example: with 20 items, the first visible at 12 and 4 visible, 20 - 12 = 8 is at
            // most 4 + 5, so the next page loads.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                // loading starts true and is cleared once the item count grows past previousTotal,
                // or when the list shrinks below it after a refresh or filter. If a page adds no
                // rows, it stays true and this listener requests nothing more.
                if (totalItemCount < previousTotal) {
                    previousTotal = totalItemCount
                    loading = false
                }
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false
                        previousTotal = totalItemCount
                    }
                }

                if (!loading && totalItemCount - firstVisibleItem <= visibleItemCount + visibleThreshold) {
                    // LibraryCourseListAsync.onPostExecute hides this footer spinner again,
                    // whatever the outcome.
                    requireView().findViewById<ProgressBar>(R.id.pbViewMore)?.visibility = View.VISIBLE
                    LibraryCourseListAsync(this@CourseLibraryFragment).execute(page)
                    // Further requests stay blocked until the item count grows past previousTotal.
                    loading = true
                }
            }
        })

    }

    /**
     * Refresh callback. Reloading from page 1 replaces the current rows and makes any reply still
     * pending be dropped.
     */
    override fun notifyDataSetChanged() {
        page = 1
        LibraryCourseListAsync(this).execute(page)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The options menu is enabled both here and in onCreate, so onPrepareOptionsMenu and
        // onOptionsItemSelected receive the menu.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_participant_course_library, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                // The dialog starts from the current filter state and reports back through
                // filterAppliedCallback.
                val courseLibraryFilterDialogFragment = CourseLibraryFilterDialogFragment()
                courseLibraryFilterDialogFragment.setFilterApplied(isFilterApplied)
                courseLibraryFilterDialogFragment.setSelectedCategory(selectedCategory)
                courseLibraryFilterDialogFragment.setSelectedCredit(selectedCredit)
                courseLibraryFilterDialogFragment.setTrainingType(trainingType)
                courseLibraryFilterDialogFragment.setOnCourseLibraryFilterApplied(this)
                courseLibraryFilterDialogFragment.show(childFragmentManager, "CourseLibraryFilterDialogFragment")

            }

            R.id.action_search -> {
                // Search runs in a separate activity; nothing in this fragment reacts to its
                // result.
                val intent = Intent(context, CourseLibrarySearchActivity::class.java)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
            }
        }

        // Both handled items still pass on to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after invalidateOptionsMenu. The menu must contain action_filter, since that lookup is
     * used without a null check; action_search may be absent.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (isFilterApplied) {
            menu.findItem(R.id.action_filter).icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_filled)
        } else {
            menu.findItem(R.id.action_filter).icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_none)
        }
        menu.findItem(R.id.action_filter).isVisible = true
        val action_search = menu.findItem(R.id.action_search)
        action_search?.isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    // populate course library list to view
    fun populateCourseLibraryList(courseList: List<CourseLibraryVo>) {
        // page still holds the number just fetched, because onPostExecute increments it only after
        // this call. Page 1 replaces the rows and later pages append to them.
        if (page == 1) {
            this.courseList.clear()
        }
        this.courseList.addAll(courseList)
        adapter?.swapList(this.courseList)
        adapter?.notifyDataSetChanged()
        // For an unfiltered first page the list stays hidden behind the progress view until
        // RecommendedCourseAync finishes, and that task reveals it.
        if (isFilterApplied || page != 1) run {
            view?.findViewById<LinearLayout>(R.id.programCourseLibraryListContainer)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlProgressContainer)?.visibility = View.GONE
        } else {
            // The argument 0 is passed straight to fetchRecommendedCourse.
            RecommendedCourseAync(this).execute(0)
        }
    }

    // populate recommended course list to view
    fun populateRecommendedCourseList(courseList: List<CourseLibraryVo>) {
        // The placeholder is added only for an unfiltered list with at least one recommendation.
        // The recommendations reach the adapter either way, even when the list is empty.
        if (courseList.isNotEmpty() && !isFilterApplied) {
            val data = CourseLibraryVo()
            data.setCourseId(-1)
            // The next page-1 reply clears this placeholder along with the rest of the list.
            this.courseList.add(0, data)
            adapter?.swapList(this.courseList)
            adapter?.notifyDataSetChanged()
        }
        adapter?.swapRecommendedList(courseList)

    }

    /**
     * AsyncTask to fetch a page of the participant course library from the server.
     */
    private class LibraryCourseListAsync(context: CourseLibraryFragment) : AsyncTask<Int?, Void?, Response<List<CourseLibraryVo>>>() {
        private val context: WeakReference<CourseLibraryFragment> = WeakReference(context)
        /**
         * The id is taken when the task is constructed, so order is decided by creation, not by
         * completion. Example: if tasks 3 and then 4 are created, a late reply from task 3 is
         * ignored.
         */
        private val id = ++context.loadId

        @Deprecated("Deprecated")
        override fun onPreExecute() {
            super.onPreExecute()
            // Only a first-page load covers the list with the full-screen progress view; later
            // pages use the footer spinner.
            if (context.get()?.page == 1) {
                context.get()?.view?.findViewById<RelativeLayout>(R.id.rlProgressContainer)?.visibility = View.VISIBLE
                context.get()?.view?.findViewById<LinearLayout>(R.id.programCourseLibraryListContainer)?.visibility = View.GONE
            }
        }

        /**
         * The vararg argument is not read. Page and filters are taken from the fragment when the
         * task runs, so a change made between execute and this point is included.
         */
        override fun doInBackground(vararg page: Int?): Response<List<CourseLibraryVo>> {
            val response = Response<List<CourseLibraryVo>>()

            try {
                val fragment = context.get()
                val fragmentContext = fragment?.context
                // If the fragment is gone or detached, the empty Response below is returned and no
                // request is made.
                if (fragment != null && fragmentContext != null) {
                    val calfService = CalfServiceFactory.getCALFService(fragmentContext)
                    val params = HashMap<String, String>()
                    params["page"] = fragment.page.toString()
                    params["training_type"] = fragment.trainingType.toString()
                    // An unset category or credit (-1) is sent as an empty value rather than left
                    // out.
                    if (fragment.selectedCategory == -1) {
                        params["category"] = ""
                    } else {
                        params["category"] = fragment.selectedCategory.toString()
                    }
                    if (fragment.selectedCredit == -1) {
                        params["credit_points"] = ""
                    } else {
                        params["credit_points"] = fragment.selectedCredit.toString()
                    }
                    return calfService.fetchParticipantCourseLibrary(params)

                }
            } catch (ex: CALFException) {
                ex.printStackTrace()
                // Only these three exception types become a failed Response; any other exception
                // ends the task without being caught here.
                response.setThrowable(ex)
            } catch (ex: JSONException) {
                ex.printStackTrace()
                response.setThrowable(ex)
            } catch (ex: IOException) {
                ex.printStackTrace()
                response.setThrowable(ex)
            }

            return response
        }

        @Deprecated("Deprecated")
        override fun onPostExecute(response: Response<List<CourseLibraryVo>>) {
            super.onPostExecute(response)
            // The footer spinner is hidden before the stale check, so it also clears when a reply
            // is dropped.
            context.get()?.view?.findViewById<ProgressBar>(R.id.pbViewMore)?.visibility = View.GONE
            // A reply for a load since superseded, e.g. by a refresh or a filter, is dropped.
            if (context.get()?.loadId != id) return

            if (response.isSuccess) {
                // A successful reply for a fragment that is detached or not visible is not applied
                // and page stays the same. Control then reaches the message checks below.
                if (context.get()?.context != null && context.get()?.isAdded == true && context.get()?.isVisible == true) {
                    context.get()?.populateCourseLibraryList(response.result)
                    // toggle empty state view
                    if (context.get()!!.page == 1 && response.result.isEmpty()) {
                        context.get()?.view?.findViewById<LinearLayout>(R.id.srlActivitiesNoMessage)?.visibility = View.VISIBLE
                        context.get()?.view?.findViewById<RelativeLayout>(R.id.swipeRefreshParticipantCourseLibrary)?.visibility = View.GONE
                    } else {
                        context.get()?.view?.findViewById<LinearLayout>(R.id.srlActivitiesNoMessage)?.visibility = View.GONE
                        context.get()?.view?.findViewById<RelativeLayout>(R.id.swipeRefreshParticipantCourseLibrary)?.visibility = View.VISIBLE
                    }
                    // increment page
                    context.get()!!.page++
                    return
                }
            }

            // Server messages are matched as whole strings, ignoring case. An expired token brings
            // up a one-button alert whose positive action leads to login.
            if (context.get() != null && response.serverMessage != null && response.serverMessage!!.equals("User Token not valid", ignoreCase = true)) {
                Helper.showConfirmAlertOneButton(context.get()?.context, context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                    override fun onNegativeButtonClick() {
                    }

                    override fun onNeutralButtonClick() {
                    }

                    override fun onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(context.get()?.context)
                    }
                })
            }
            // if the server asks for a subscription, navigate user to subscription screen
            else if (context.get()?.context != null && response.serverMessage != null && response.serverMessage!!.equals("Please subscribe to one of the plan to get access", ignoreCase = true)
            ) {
                (context.get()?.activity as? ParticipantHomeActivity)?.navigateToSubscription()
            } else if (context.get() != null && response.serverMessage != null && response.serverMessage!!.isNotEmpty()) {
                // Any other non-empty server message is shown as the server sent it.
                Helper.makeToast(context.get()?.context, response.serverMessage)
            } else if (context.get() != null && context.get()?.context != null) {
                // Without a server message, the generic error text is shown.
                Toast.makeText(
                        context.get()?.context, context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
                )
                        .show()
            }

        }
    }


    /**
     * Fetches recommended courses after an unfiltered first page. Unlike LibraryCourseListAsync it
     * has no load id, so its reply is applied whenever it arrives.
     */
    private class RecommendedCourseAync(context: CourseLibraryFragment) : AsyncTask<Int?, Void?, Response<List<CourseLibraryVo>>>() {
        private val context: WeakReference<CourseLibraryFragment> = WeakReference(context)

        override fun doInBackground(vararg params: Int?): Response<List<CourseLibraryVo>> {
            val response = Response<List<CourseLibraryVo>>()
            try {

                val fragmentContext = context.get()?.context
                if (fragmentContext != null) {
                    val calfService = CalfServiceFactory.getCALFService(fragmentContext)
                    // A null argument throws NullPointerException, which the catches below do not
                    // handle.
                    return calfService.fetchRecommendedCourse(
                            params[0] ?: throw NullPointerException()
                    )

                }
            } catch (ex: CALFException) {
                ex.printStackTrace()
                response.setThrowable(ex)
            } catch (ex: JSONException) {
                ex.printStackTrace()
                response.setThrowable(ex)
            } catch (ex: IOException) {
                ex.printStackTrace()
                response.setThrowable(ex)
            }
            return response
        }

        @Deprecated("Deprecated")
        override fun onPostExecute(response: Response<List<CourseLibraryVo>>?) {
            super.onPostExecute(response)
            // The list is revealed and the progress hidden before any check, so this happens on
            // failure too.
            context.get()?.view?.findViewById<LinearLayout>(R.id.programCourseLibraryListContainer)?.visibility = View.VISIBLE
            context.get()?.view?.findViewById<RelativeLayout>(R.id.rlProgressContainer)?.visibility = View.GONE
            if (context.get() != null && context.get()?.context != null && context.get()?.isAdded == true && context.get()?.isVisible == true) {
                // Errors are handled as in the page load, except that there is no subscription
                // case.
                if (response!!.isSuccess) {
                    context.get()?.populateRecommendedCourseList(response.result)
                } else if (response.serverMessage != null && response.serverMessage!!.equals("User Token not valid", ignoreCase = true)) {
                    Helper.showConfirmAlertOneButton(
                            context.get()?.context,
                            context.get()?.getString(R.string.session_expires),
                            object : ConfirmationAlertCallback {
                                override fun onNegativeButtonClick() {
                                }

                                override fun onNeutralButtonClick() {
                                }

                                override fun onPositiveButtonClick() {
                                    Helper.navigateToLoginActivity(context.get()?.context)
                                }
                            })
                } else if (response.serverMessage != null && response.serverMessage!!.isNotEmpty()) {
                    val mContext = context.get()?.context
                    Helper.makeToast(mContext, response.serverMessage)
                } else {
                    Toast.makeText(
                            context.get()?.context,
                            context.get()?.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                    )
                            .show()
                }
            }
        }

    }

}
