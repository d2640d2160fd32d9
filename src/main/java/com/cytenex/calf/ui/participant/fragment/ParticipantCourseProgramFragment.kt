/*
 * Shows a paged list of program courses, either for the signed-in participant or for a participant
 * seen from a manager's view, and reloads it when a filter changes, when the list is scrolled to
 * its end or when another screen returns a result. Arguments read in onCreate pick the service
 * call and the adapter mode. initView builds the views and starts the first load once. Each
 * ProgramListAsync fetches a batch at the item offset in pageCount, then advances pageCount and
 * hands the batch to populateData and the adapter. loadId, shared by the fragment and its tasks,
 * lets only the newest load change the list, while error replies lead to a dialog, a login
 * redirect, a subscription screen or the empty layout.
 */
package com.cytenex.calf.ui.participant.fragment

import android.app.Activity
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
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cytenex.calf.adapters.ParticipantCourseProgramAdapter
import com.cytenex.calf.model.ParticipantProgramCourseVo
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.ui.participant.activity.CourseSearchActivity
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnFilerApplied
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import com.cytenex.licious_academy.R
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.json.JSONException

class ParticipantCourseProgramFragment : BaseFragment() {
    private var programAdapter: ParticipantCourseProgramAdapter? = null
    private var swipeRefreshLayout: View? = null

    private var srlNoMessageRefreshLayout: View? = null
    private var pbViewMore: ProgressBar? = null
    private var courseList: MutableList<ParticipantProgramCourseVo> = ArrayList()
    private var floatingSearch: FloatingActionButton? = null

    private var rlProgressContainer: View? = null
    private var listContainer: View? = null
    /**
     * This is an item offset, not a page number: it grows by the size of each successful batch, so
     * after two batches of 10 the next request starts at 20, and every fresh load sets it back to
     * 0.
     */
    var pageCount = 0
    /**
     * Each ProgramListAsync constructor increments this and keeps the value it produced, so if
     * loads 1 and 2 both start, only the reply tagged 2 passes the check in onPostExecute.
     */
    private var loadId = 0
    private var onFilterApplied: OnFilerApplied? = null
    /**
     * The same value is passed to both service calls, the adapter and the search screen; it stays
     * null if the fragment has no arguments.
     */
    private var option: String? = ""

    // Using This Filter Type for Participant
    var filterType = ""
        set(filterType) {
            field = filterType
            // Any filter change restarts from offset 0 as a first-page load, so its reply replaces
            // the list, and being the newest by loadId, it causes replies from any earlier load to
            // be dropped.
            pageCount = 0
            ProgramListAsync(this, false).execute(pageCount)
        }

    /**
     * This is forced non-null in initView, populateData and doInBackground, so onCreate must run
     * first; when true, it selects the manager preview call and suppresses the extra head item.
     */
    private var isFromManager: Boolean? = false
    private var participantId: Int? = 0

    /**
     * The callback fires after every successful first-page reply, never after a pagination batch.
     */
    fun setOnFilterApplied(onFilterApplied: OnFilerApplied) {
        this.onFilterApplied = onFilterApplied
    }

    private fun populateData(
        list: MutableList<ParticipantProgramCourseVo>,
        isPagination: Boolean, metaList: List<ParticipantProgramCourseVo?>
    ) {
        // Because courseList is cleared first, it holds only the batch just received; the adapter
        // gets isPagination along with it.
        courseList.clear()
        if (!isPagination) {
            // On a first-page load that has metadata, no filter and no manager view, an item with
            // courseId -1 is put at the head, so a batch of 5 reaches the adapter as 6. pageCount
            // has already been advanced by 5, so this item never shifts the offset.
            if (metaList.isNotEmpty() && filterType.isEmpty()) {
                if (!isFromManager!!) {
                    val programCourseVo = ParticipantProgramCourseVo()
                    programCourseVo.courseId = -1
                    list.add(0, programCourseVo)
                }
            }
        }
        courseList.addAll(list)
        programAdapter?.swapList(courseList, isPagination, metaList)
    }

    override fun initView() {
        CalfLog.d("Called InitView on CalfCourseFragment")
        if ("licious" == "chrysalis") {
            if (!isFromManager!!) {
                activity?.findViewById<CalfToolBar>(R.id.toolbar)
                    ?.visibility = View.VISIBLE
            }
        }
        pbViewMore = view?.findViewById(R.id.pb_view_more)
        // Both spinners get the dark brand colour; indeterminateTintList needs API 21, so older
        // devices keep the default tint.
        if (Helper.isAppBranding(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view?.findViewById<ProgressBar>(R.id.pb_listProgressBar)
                ?.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context)))
            pbViewMore?.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context)))
        }

        rlProgressContainer = view?.findViewById(R.id.rl_progressContainer)
        listContainer = view?.findViewById(R.id.ll_list_container)
        val recyclerView: RecyclerView? = view?.findViewById(R.id.recycler_view_courses)
        recyclerView?.layoutManager = LinearLayoutManager(context)


        srlNoMessageRefreshLayout = view?.findViewById(R.id.srl_activities_no_message)


        // The starting state hides the list, the empty layout and the search button and shows the
        // full-screen progress container, until the first onPostExecute reverses this.
        srlNoMessageRefreshLayout!!.visibility = View.GONE
        swipeRefreshLayout = view?.findViewById(R.id.swipe_refresh_participant_program)
        floatingSearch = view?.findViewById(R.id.floatingSearch)
        listContainer?.visibility = View.GONE
        floatingSearch?.hide()
        rlProgressContainer!!.visibility = View.VISIBLE


        // The adapter is built only once, and the first load starts only then, so a rebuilt view
        // reattaches the existing adapter and its data without fetching again.
        if (programAdapter == null) {
            programAdapter = ParticipantCourseProgramAdapter(
                context!!,
                this@ParticipantCourseProgramFragment, option, isFromManager, participantId!!
            )
            ProgramListAsync(this@ParticipantCourseProgramFragment, false).execute(pageCount)
        }
        recyclerView?.adapter = programAdapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next batch loads once the list is scrolled to its end; pbViewMore shows while it loads.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && pbViewMore?.visibility != View.VISIBLE) {
                    // Showing pbViewMore before the request also acts as a guard: while it is
                    // visible, further scroll events start no load, and onPostExecute hides it
                    // again.
                    pbViewMore?.visibility = View.VISIBLE
                    ProgramListAsync(this@ParticipantCourseProgramFragment, true).execute(pageCount)
                }
                if ("licious" != "vikramshila" && "licious" != "kaizen" && "licious" != "trainingvision" && "licious" != "licious") {
                    //Flavors without the search menu action hide/show the floating button while scrolling
                    if (dy > 0) {
                        floatingSearch?.hide()
                    } else if (dy < 0) {
                        floatingSearch?.show()
                    }
                }
            }
        })
        // This opens the same search screen as the search menu action, with the same option extra
        // and slide animation.
        floatingSearch?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                CalfLog.d("SearchType : $option")
                val intent = Intent(context, CourseSearchActivity::class.java)
                intent.putExtra("option", option)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if ("licious" == "vikramshila" || "licious" == "kaizen" || "licious" == "trainingvision" || "licious" == "licious") {
            setHasOptionsMenu(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CalfLog.d("ParticipantCourseProgramFragment onActivity Result")
        // Only an OK result for request code 2 triggers a reload, which discards the local list
        // and starts again from offset 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            courseList = ArrayList()
            pageCount = 0
            // executeOnExecutor runs this on the thread pool instead of queueing it behind other
            // tasks on the serial executor that execute() uses.
            ProgramListAsync(this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing keys fall back to "", false and 0, but with no arguments bundle at all, each of
        // these three fields becomes null.
        option = arguments?.getString("option", "")
        isFromManager = arguments?.getBoolean("IsFromManager", false)
        participantId = arguments?.getInt("participantId", 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_participant_course, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> activity?.onBackPressed()
            R.id.action_search -> {
                val intent = Intent(context, CourseSearchActivity::class.java)
                intent.putExtra("option", option)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // The home and search items also return the result of the superclass call, not a fixed
        // true.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if ("licious" == "vikramshila" || "licious" == "kaizen" || "licious" == "trainingvision" || "licious" == "licious") {
            menu.apply {
                findItem(R.id.action_search)?.isVisible = true
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    private class ProgramListAsync(fragmentContext: ParticipantCourseProgramFragment, val isPagination: Boolean) :
        AsyncTask<Int?, Void?, Response<List<ParticipantProgramCourseVo>>>() {
        /**
         * The weak reference lets the fragment be collected while a request is in flight, so
         * doInBackground reads it once and every access in onPostExecute checks for null again.
         */
        private val context: WeakReference<ParticipantCourseProgramFragment> = WeakReference(fragmentContext)
        /**
         * The counter is incremented at construction, on the main thread, so the tag is fixed
         * before any other load can start.
         */
        private val id = ++fragmentContext.loadId

        override fun doInBackground(vararg args: Int?): Response<List<ParticipantProgramCourseVo>> {
            val response: Response<List<ParticipantProgramCourseVo>> = Response()
            try {
                // The fragment is read once here, so a single request uses one consistent set of
                // option, filterType and participantId values.
                val fragment = context.get()
                val ctx = fragment?.context
                return if (fragment != null && ctx != null) {
                    val calfService =
                        CalfServiceFactory.getCALFService(
                            ctx
                        )
                    // The manager path also sends participantId as a string; in both calls,
                    // args[0] is the item offset taken from pageCount.
                    if (fragment.isFromManager!!) {
                        calfService.managerPreviewParticipantCourseList(
                            args[0]!!,
                            fragment.option,
                            null,
                            "",
                            fragment.filterType,
                            fragment.participantId?.toString()
                        )
                    } else {
                        calfService.fetchParticipantCourseList(args[0]!!, fragment.option, null, "", fragment.filterType)
                    }

                } else {
                    // If the fragment is gone or detached, the blank Response is returned and no
                    // request is made.
                    response
                }
            } catch (e: CALFException) {
                e.printStackTrace()
                response.throwable = e
            } catch (e: JSONException) {
                e.printStackTrace()
                response.throwable = e
            } catch (e: IOException) {
                e.printStackTrace()
                response.throwable = e
            }

            return response
        }

        override fun onPostExecute(response: Response<List<ParticipantProgramCourseVo>>?) {
            super.onPostExecute(response)
            // These visibility changes happen before the loadId check, so even a dropped stale
            // reply hides the progress views and clears the pbViewMore scroll guard.
            if (context.get() != null) {
                context.get()?.listContainer?.visibility = View.VISIBLE
                context.get()?.rlProgressContainer?.visibility = View.GONE
                context.get()?.pbViewMore?.visibility = View.GONE
                if ("licious" != "vikramshila" && "licious" != "kaizen" && "licious" != "trainingvision" && "licious" != "licious") {
                    context.get()?.floatingSearch?.show()
                }
            }
            // A reply for a load since superseded, e.g. by a filter or a refresh, is dropped.
            if (context.get()?.loadId != id) return
            // A successful reply for the current load advances the offset, updates the list and
            // then decides between the list and the empty layout.
            if (response?.isSuccess!! && context.get() != null && context.get()?.context != null) {
                // For example, a first batch of 10 moves pageCount from 0 to 10, and an empty
                // batch leaves it unchanged.
                context.get()!!.pageCount = context.get()!!.pageCount + response.result?.size!!
                CalfLog.d("Page Count After API : " + context.get()?.pageCount)

                var metaData: List<ParticipantProgramCourseVo> = ArrayList()
                // Only first-page replies fire the filter callback and carry metadata; pagination
                // batches pass an empty metadata list.
                if (!isPagination) {
                    context.get()?.onFilterApplied?.filterAppliedCallback()
                    metaData = response.metaData as List<ParticipantProgramCourseVo>
                }
                if (context.get() != null) {
                    context.get()?.populateData(response.result!!.toMutableList(), isPagination, metaData)
                }
                //Show no message swipe refresh layout
                if (context.get()?.pageCount!! == 0 && response.result!!.isEmpty()) {
                    context.get()?.srlNoMessageRefreshLayout?.visibility = View.VISIBLE
                    context.get()?.swipeRefreshLayout?.visibility = View.GONE
                } else { //Hide no message swipe refresh layout
                    context.get()?.srlNoMessageRefreshLayout?.visibility = View.GONE
                    context.get()?.swipeRefreshLayout?.visibility = View.VISIBLE
                }
            } else {
                // Failures are sorted by server message, in order: session expiry, missing
                // subscription, any other non-empty text, then no text at all.
                val message = response.serverMessage
                if (context.get() != null && context.get()?.context != null && message != null && message.equals(
                        "User Token not valid",
                        ignoreCase = true
                    )
                ) {
                    // An invalid token shows a one-button session-expired alert whose positive
                    // button goes to the login screen.
                    Helper.showConfirmAlertOneButton(context.get()?.context,
                        context.get()?.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get()?.context)
                            }

                            override fun onNeutralButtonClick() {}
                            override fun onNegativeButtonClick() {}
                        })
                } else if (context.get() != null && context.get()?.context != null && message != null && message.equals(
                        "Please subscribe to one of the plan to get access",
                        ignoreCase = true
                    )
                ) {
                    (context.get()?.activity as? ParticipantHomeActivity?)?.navigateToSubscription()
                } else if (context.get() != null && context.get()?.context != null && message != null && message.isNotEmpty()) {
                    // Any other non-empty server message is shown as-is in an alert whose buttons
                    // do nothing further.
                    Helper.showConfirmAlertOneButton(context.get()?.context, message,
                        object : ConfirmationAlertCallback {
                            override fun onPositiveButtonClick() {}
                            override fun onNeutralButtonClick() {}
                            override fun onNegativeButtonClick() {}
                        })
                } else if (context.get() != null && context.get()?.context != null) {
                    // With no message, the empty layout replaces the list only if the adapter has
                    // nothing to show, so an already loaded list stays visible.
                    if ((context.get()?.programAdapter?.itemCount ?: 0) == 0) {
                        context.get()?.srlNoMessageRefreshLayout?.visibility = View.VISIBLE
                        context.get()?.swipeRefreshLayout?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
