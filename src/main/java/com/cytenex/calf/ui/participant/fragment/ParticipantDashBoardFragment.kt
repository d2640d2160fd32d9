/*
 * Shows a participant's dashboard by loading one DashBoardVo from CalfService on a background
 * AsyncTask and filling the screen with recent courses, course counts, points, badge,
 * certificates, a news pager and LAP peer rating rows. A load starts from onCreateView, from a
 * local broadcast and from notifyDataSetChanged, and every result passes through
 * DashBoardAsync.onPostExecute, which either calls setDashBoardData or reports the error.
 * setDashBoardData keeps the payload in dashboardVo, so onClick and the card listeners always act
 * on the last successful load. Each load starts a Timer that moves the news pager on the main
 * thread; onDestroyView and onDestroy cancel it, and onDestroy unregisters the broadcast receiver
 * that onCreate registers.
 */
package com.cytenex.calf.ui.participant.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.cytenex.calf.R
import com.cytenex.calf.adapters.DashBoardCertificateAdapter
import com.cytenex.calf.adapters.DashboardNewsAdapter
import com.cytenex.calf.adapters.RecentCourseProgramAdapter
import com.cytenex.calf.model.CertificationVo
import com.cytenex.calf.model.DashBoardVo
import com.cytenex.calf.model.LapPeerRatingVo
import com.cytenex.calf.model.LeaderBoard
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.ui.facilitator.activity.CertificationsActivity
import com.cytenex.calf.ui.facilitator.activity.DownloadsActivity
import com.cytenex.calf.ui.participant.activity.ExternalSurveyActivity
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity
import com.cytenex.calf.ui.participant.activity.ParticipantPeerRatingActivity
import com.cytenex.calf.ui.participant.careerpassport.CareerPassportActivity
import com.cytenex.calf.ui.participant.careerprogression.CareerProgressionActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.RoundedImageView
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfService
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import com.viewpagerindicator.CirclePageIndicator

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException

/**
 * Implements View.OnClickListener so one onClick handles the static cards and the inflated peer
 * rating rows, and OnRefreshCallBack so a child dialog can ask for a reload.
 */
class ParticipantDashBoardFragment : BaseFragment(), View.OnClickListener, OnRefreshCallBack {

    /**
     * Last payload passed to setDashBoardData. It stays null until the first successful load, and
     * onClick dereferences it with !! for peer rating rows, which only exist after such a load.
     */
    var dashboardVo: DashBoardVo? = null
    /**
     * Index of the next news page to show. The auto-scroll runnable and the pager's onPageSelected
     * listener both write it.
     */
    private var currentPage = 0
    /**
     * Auto-scroll timer for the news pager. Each load that has news replaces it, cancelling the
     * old one first so only one timer runs.
     */
    private var timer: Timer? = null
    /**
     * Any broadcast with the refresh action reloads the whole dashboard. The action string given
     * to registerReceiver in onCreate must match the one senders use.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            fetchDashBoardData()
        }
    }

    /**
     * Tints the progress bar and career icons with the dark brand colour when branding is on (API
     * 21+ only, because indeterminateTintList needs it), wires the static click targets to onClick
     * and shows module cards whose preference flag is true.
     */
    override fun initView() {
        if (Helper.isAppBranding(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view?.findViewById<ProgressBar>(R.id.pb_listProgressBar)?.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context)))
                if (requireView().findViewById<ImageView>(R.id.ivCareerProgression) != null && requireView().findViewById<ImageView>(R.id.ivCareerPassport) != null) {
                    ImageViewCompat.setImageTintList(requireView().findViewById(R.id.ivCareerProgression), ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context))))
                    ImageViewCompat.setImageTintList(requireView().findViewById(R.id.ivCareerPassport), ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context))))
                }
            }
        }
        // Uses !! on activity, so this throws if the fragment is not attached when initView runs.
        activity!!.findViewById<CalfToolBar>(R.id.toolbar).visibility = VISIBLE
        requireView().findViewById<CardView?>(R.id.careerProgression)?.setOnClickListener(this)
        requireView().findViewById<CardView?>(R.id.careerPassport)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.myCoursesHeading)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout?>(R.id.llCompleted)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout?>(R.id.llInProgress)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout?>(R.id.llPending)?.setOnClickListener(this)
        requireView().findViewById<CardView?>(R.id.surveyContainer)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.tvDownloads)?.setOnClickListener(this)

        // Each flag only switches its card to VISIBLE. A false flag leaves the card as the layout
        // defined it, because nothing here hides it.
        val careerPassportPermission = Helper.getBooleanFromPreference(context, "MODULE_CAREER_PASSPORT")
        val careerProgression = Helper.getBooleanFromPreference(context, "MODULE_CAREER_PROGRESSION")
        val goalPermission = Helper.getBooleanFromPreference(context, "MODULE_GOAL")
        val polPermission = Helper.getBooleanFromPreference(context, "MODULE_POLL")
        val surveyPermission = Helper.getBooleanFromPreference(context, "MODULE_MODULE_SURVEY")
        if (careerPassportPermission) {
            requireView().findViewById<CardView?>(R.id.careerPassport)?.visibility = VISIBLE
        }

        if (careerProgression) {
            requireView().findViewById<CardView?>(R.id.careerProgression)?.visibility = VISIBLE
        }

        if (goalPermission) {
            requireView().findViewById<CardView?>(R.id.goalsContainer)?.visibility = VISIBLE
        }

        if (polPermission) {
            requireView().findViewById<CardView?>(R.id.polContainer)?.visibility = VISIBLE
        }
        if (surveyPermission) {
            requireView().findViewById<CardView?>(R.id.surveyContainer)?.visibility = VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so a refresh broadcast can arrive even
        // while the view is destroyed. DashBoardAsync and setDashBoardData then find no view or
        // context.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(refreshReceiver, IntentFilter("BroadCastParticipantHomeRefresh"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dashboard_participant, container, false)
        // The load starts before the inflated view is returned, so the first result usually
        // arrives after the view is attached.
        fetchDashBoardData()
        return view
    }

    /**
     * Each call starts a new task on the shared thread pool, and nothing cancels an earlier one.
     * Two quick refreshes can run in parallel, and each result redraws the screen when it arrives.
     */
    private fun fetchDashBoardData() {
        DashBoardAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Fetches the dashboard off the main thread and applies the result on the main thread. It
     * holds the fragment only weakly and checks context.get() in every callback before using it.
     */
    private class DashBoardAsync(context: ParticipantDashBoardFragment) : AsyncTask<Void, Void, Response<DashBoardVo>>() {
        /**
         * A weak reference, so the running request does not keep a finished fragment in memory.
         * get() may return null in any callback.
         */
        private val context: WeakReference<ParticipantDashBoardFragment> = WeakReference(context)
        /**
         * Returns the service's response directly on success. On CALFException, JSONException or
         * IOException, it returns an empty Response carrying the throwable, so onPostExecute
         * always receives a non-null Response.
         */
        override fun doInBackground(vararg params: Void?): Response<DashBoardVo> {
            val response = Response<DashBoardVo>()
            try {
                val fragmentContext = context.get()?.context
                if (fragmentContext != null) {
                    val calfService: CalfService = CalfServiceFactory.getCALFService(fragmentContext)
                    // Returns immediately, skipping the fallback Response below. If the fragment
                    // or its context is already gone, nothing is requested and the empty Response
                    // is returned without a throwable.
                    return calfService.dashBoardDetails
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

        /**
         * Shows the spinner and hides the content while loading, and onPostExecute reverses both.
         * Either step is skipped when the fragment or its view is gone.
         */
        override fun onPreExecute() {
            context.get()?.view?.findViewById<LinearLayout>(R.id.progressContainer)?.visibility = VISIBLE
            context.get()?.view?.findViewById<LinearLayout>(R.id.dashBoardContainer)?.visibility = GONE
            super.onPreExecute()
        }

        /**
         * Runs on the main thread. Besides success it handles three failure cases: an expired
         * session, a missing or empty server message, and a plain server message.
         */
        override fun onPostExecute(response: Response<DashBoardVo>) {
            super.onPostExecute(response)
            context.get()?.view?.findViewById<LinearLayout>(R.id.progressContainer)?.visibility = GONE
            context.get()?.view?.findViewById<LinearLayout>(R.id.dashBoardContainer)?.visibility = VISIBLE
            // The result is only applied while the fragment still has a context, which guards
            // setDashBoardData's requireView calls against a fragment that has already detached.
            if (response.isSuccess) {
                val dashBoardVo = response.result
                if (context.get()?.context != null) {
                    context.get()?.setDashBoardData(dashBoardVo!!)
                }
            } else {
                // The server message is compared ignoring case. For example, "user token NOT
                // valid" also opens the session-expired dialog, whose positive button sends the
                // user to login.
                if (context.get()?.context != null && response.serverMessage != null && response.serverMessage.equals("User Token not valid", true)) {
                    Helper.showConfirmAlertOneButton(context.get()?.context, context.get()?.getString(R.string.session_expires),
                            object : ConfirmationAlertCallback {
                                override fun onNegativeButtonClick() {
                                }

                                override fun onPositiveButtonClick() {
                                    Helper.navigateToLoginActivity(context.get()?.context)
                                }

                                override fun onNeutralButtonClick() {
                                }
                            })
                } else {
                    // Shows the generic error toast when there is no usable server message, but
                    // only if the fragment is still attached. Otherwise the server's own message
                    // is shown.
                    if (context.get() == null || context.get()?.context == null || response.serverMessage == null || response.serverMessage.isEmpty()) {
                        if (context.get() != null && context.get()?.context != null) {
                            Toast.makeText(context.get()?.context, context.get()?.getString(R.string.something_went_wrong), LENGTH_SHORT).show()
                        }
                    } else {
                        Helper.makeToast(context.get()?.context, response.serverMessage)
                    }
                }
            }
        }
    }

    /**
     * Applies one payload to every dashboard section in order. Everything is inside a single try,
     * so an exception in one section is printed and skips all later sections, while earlier ones
     * stay applied.
     */
    private fun setDashBoardData(dashBoardVo: DashBoardVo) {
        try {
            val firstName = Helper.getStringFromPreference(context, "FirstName")
            val lastName = Helper.getStringFromPreference(context, "LastName")
            // Adds the last name with a leading space only when it is not blank after trimming.
            // For example, "Ann" plus "  " gives "Ann", and "Ann" plus "Lee" gives "Ann Lee".
            val name = firstName + if (lastName.trim { it <= ' ' }.isEmpty()) "" else " $lastName"
            this.dashboardVo = dashBoardVo
            // A new adapter is built on every load instead of reusing the previous one.
            requireView().findViewById<RecyclerView>(R.id.dashboardRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.dashboardRecyclerView).isNestedScrollingEnabled = true
            val adapter = RecentCourseProgramAdapter(context, activity, true)
            requireView().findViewById<RecyclerView>(R.id.dashboardRecyclerView).adapter = adapter
            // The recent courses strip is hidden when the payload has no course details.
            if (dashBoardVo.courseDetails != null && dashBoardVo.courseDetails.isNotEmpty()) {
                adapter.swapList(dashBoardVo.courseDetails!!)
                requireView().findViewById<RecyclerView>(R.id.dashboardRecyclerView).visibility = VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.dashboardRecyclerView).visibility = GONE
            }
            // Starts with the name, a comma and the login text. The later spans cover indices 0 to
            // name.length, that is the name plus its comma: for "Ann Lee" that is 8 characters,
            // enlarged 1.3x and drawn in black.
            var info: String? = "$name, ${context?.getString(R.string.you_are_logged_in_as_participant)}"
            // Picks the extra info text. With all three course counts at zero it shows the
            // no-courses text. Otherwise, if nextBadge has a non-empty title, it shows the points
            // still needed. Otherwise it shows only the greeting.
            if (dashBoardVo.courseStatus.completedCount == 0 && dashBoardVo.courseStatus.inProgressCount == 0
                    && dashBoardVo.courseStatus.notAttemptedCount == 0) {
                info += " \n\nOops! No courses (or) programs assigned to you."
                requireView().findViewById<TextView>(R.id.tvInfoText).text = info
                val wordToSpan: Spannable = SpannableString(info)
                wordToSpan.setSpan(RelativeSizeSpan(1.3f), 0, name.length + 1, 0)
                wordToSpan.setSpan(ForegroundColorSpan(Color.BLACK), 0, name.length + 1, 0)
                requireView().findViewById<TextView>(R.id.tvInfoText).text = wordToSpan
                requireView().findViewById<LinearLayout>(R.id.infoContainer).visibility = VISIBLE
            } else if (dashBoardVo.nextBadge?.badgeTitle?.isNotEmpty() == true) {
                info += " \n\nHey, It's time to ramp up with a new level ${dashBoardVo.nextBadge.badgeTitle}, You just need ${dashBoardVo.nextBadge.requiredPoints.toInt()} points more. Try these courses"
                requireView().findViewById<TextView>(R.id.tvInfoText).text = info
                val wordToSpan: Spannable = SpannableString(info)
                wordToSpan.setSpan(RelativeSizeSpan(1.3f), 0, name.length + 1, 0)
                wordToSpan.setSpan(ForegroundColorSpan(Color.BLACK), 0, name.length + 1, 0)
                requireView().findViewById<TextView>(R.id.tvInfoText).text = wordToSpan
                requireView().findViewById<LinearLayout>(R.id.infoContainer).visibility = VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvInfoText).text = info
                val wordToSpan: Spannable = SpannableString(info)
                wordToSpan.setSpan(RelativeSizeSpan(1.3f), 0, name.length + 1, 0)
                wordToSpan.setSpan(ForegroundColorSpan(Color.BLACK), 0, name.length + 1, 0)
                requireView().findViewById<TextView>(R.id.tvInfoText).text = wordToSpan
                requireView().findViewById<LinearLayout>(R.id.infoContainer).visibility = VISIBLE
            }

            // myScore is truncated the same way before it is shown as earned points.
            val earnedPoints = dashBoardVo.myScore.toInt()
            info = "${context?.getString(R.string.earned)} $earnedPoints ${context?.getString(R.string.points)}"
            requireView().findViewById<TextView>(R.id.tvEarnedPoints).text = info
            // The credit line is only made visible when its module flag is on. It is never hidden
            // here, so a later load with the flag off leaves it as it was.
            val selfLearningPermission = Helper.getBooleanFromPreference(context, "MODULE_SELFLEARNING_CREDITS")
            if (selfLearningPermission) {
                info = "${context?.getString(R.string.my_credits)}: ${dashBoardVo.creditScore}"
                requireView().findViewById<TextView?>(R.id.tvCreditScore)?.text = info
                requireView().findViewById<TextView?>(R.id.tvCreditScore)
                        ?.visibility = VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tvCompleted).text = dashBoardVo.courseStatus.completedCount.toString()
            requireView().findViewById<TextView>(R.id.tvInProgress).text = dashBoardVo.courseStatus.inProgressCount.toString()
            requireView().findViewById<TextView>(R.id.tvPending).text = dashBoardVo.courseStatus.notAttemptedCount.toString()
            // Repeats the API 21+ brand tint from initView for text and icons that only get their
            // values after a load.
            if (Helper.isAppBranding(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val color = Color.parseColor(Helper.getBrandColorCodeDark(context))
                    requireView().findViewById<TextView?>(R.id.tvCompleted)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvInProgress)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvPending)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.myCoursesHeading)?.setBackgroundColor(color)
                    requireView().findViewById<TextView?>(R.id.tvBadgeTitle)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvEarnedPoints)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvCreditScore)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvLeaderBoard)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvPoll)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvGoals)?.setTextColor(color)
                    requireView().findViewById<TextView?>(R.id.tvSurvey)?.setTextColor(color)
                    ImageViewCompat.setImageTintList(requireView().findViewById(R.id.ivLeaderBoard), ColorStateList.valueOf(color))
                    ImageViewCompat.setImageTintList(requireView().findViewById(R.id.ivPoll), ColorStateList.valueOf(color))
                    ImageViewCompat.setImageTintList(requireView().findViewById(R.id.ivGoals), ColorStateList.valueOf(color))
                    ImageViewCompat.setImageTintList(requireView().findViewById(R.id.ivSurvey), ColorStateList.valueOf(color))
                }
            }
            // peerRatingList indices here must match dashboardVo, which was assigned above,
            // because onClick maps a row's tag back into dashboardVo.lapPeerRatingList.
            populateLapPeerRating(dashBoardVo.lapPeerRatingList)
            val score = dashBoardVo.myScore.toInt()
            // Reads the badge list through dashboardVo with !!, so a null list throws and the
            // outer catch skips all sections below.
            val badge = getCurrentBadge(score, dashboardVo?.badgeList!!)
            if (badge != null) {
                requireView().findViewById<TextView>(R.id.tvBadgeTitle).text = badge.title
                if (badge.url != null && badge.url.isNotEmpty() && !badge.url.equals("null", true)) {
                    ((activity?.application) as? CalfApplication)?.picasso?.load(badge.url)?.placeholder(R.drawable.default_badge)?.into(requireView().findViewById<RoundedImageView>(R.id.badgeIcon))
                }
            }

            // The card shows only when the certificate list is non-empty. Otherwise it is hidden.
            if (dashboardVo?.certificateList != null && dashboardVo?.certificateList != null && dashboardVo?.certificateList?.isNotEmpty() == true){
                requireView().findViewById<CardView>(R.id.homeCertificationCard).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.certificateRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.certificateRecyclerView).isNestedScrollingEnabled = true
                val adapter = DashBoardCertificateAdapter(context)
                requireView().findViewById<RecyclerView>(R.id.certificateRecyclerView).adapter = adapter

                // An entry with id -1 stands for the "more certificates" item
                if (dashboardVo?.myCertificateCount!! > 3){
                    val obj = CertificationVo()
                    obj.certificate_id = -1
                    dashboardVo?.certificateList?.add(obj)
                }
                adapter.swapList(dashboardVo?.certificateList!!)

            }else{
                requireView().findViewById<CardView>(R.id.homeCertificationCard).visibility = View.GONE
            }

            // The news pager appears only when the news module flag is on and the feed has items.
            val isNewsFeed = Helper.getBooleanFromPreference(context, "MODULE_MODULE_NEWS")
            if (isNewsFeed && dashBoardVo.newsFeedList != null && dashBoardVo.newsFeedList.isNotEmpty()) {
                requireView().findViewById<RelativeLayout?>(R.id.newsCard)?.visibility = VISIBLE
                val adapter = DashboardNewsAdapter(context!!, dashBoardVo.newsFeedList)
                requireView().findViewById<ViewPager>(R.id.viewPagerDashBoard).adapter = adapter
                requireView().findViewById<CirclePageIndicator>(R.id.circlePageIndicator).setViewPager(requireView().findViewById(R.id.viewPagerDashBoard))

                // Fixed at the feed size at the time of loading. The runnable compares currentPage
                // against it to wrap around.
                val NUM_PAGES = dashBoardVo.newsFeedList.size
                // A Handler made here uses the main looper, because this method runs from
                // onPostExecute. Posting through it lets the timer thread change the pager safely.
                val handler = Handler()

                // Auto-advances the news pager, wrapping back to the first page
                val update = Runnable {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0
                    }
                    view?.findViewById<ViewPager?>(R.id.viewPagerDashBoard)?.setCurrentItem(currentPage++, true)
                }
                // Cancels the previous load's timer, so repeated refreshes do not stack several
                // auto-scrollers.
                timer?.cancel()
                timer = Timer()
                // The first advance is 500 ms after scheduling, then every 3000 ms. The TimerTask
                // runs on the timer's own thread and only posts to the handler.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        handler.post(update)
                    }
                }, 500, 3000)

                // Each load adds another listener to the same pager, and every one of them sets
                // currentPage the same way.
                requireView().findViewById<ViewPager>(R.id.viewPagerDashBoard).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // A manual swipe moves the auto-scroll on from the page the user picked. For
                    // example, selecting page 1 makes the next tick show page 2.
                    override fun onPageSelected(position: Int) {
                        currentPage = position + 1
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }

            // With no department leaderboard it opens a simple dialog with a copy of the flat
            // list. Otherwise it opens the tabbed fragment with leaderBoardNew from dashboardVo.
            requireView().findViewById<CardView?>(R.id.leaderBoardContainer)?.setOnClickListener {
                if (dashBoardVo.leaderBoardNew?.departmentLeaderBoard.isNullOrEmpty()) {
                    val fragment = LeaderBoardDialogFragment()
                    val mLeaderBoardList = ArrayList<LeaderBoard>()
                    mLeaderBoardList.clear()
                    // The dialog gets its own ArrayList, so changes to the copy do not touch the
                    // payload's list.
                    mLeaderBoardList.addAll(dashBoardVo.leaderBoardList)
                    fragment.leaderBoardList = mLeaderBoardList
                    fragment.show(childFragmentManager, "LeaderBoardDialogFragment")
                } else {
                    val fragment = LeaderBoardTabFragment()
                    fragment.leaderBoardNew = dashboardVo?.leaderBoardNew
                    fragment.show(childFragmentManager,"LeaderBoardTabFragment")
                }

            }

            requireView().findViewById<CardView?>(R.id.goalsContainer)?.setOnClickListener {
                val fragment = GoalsDialogFragment()
                fragment.show(childFragmentManager, "GoalsDialogFragment")
            }

            requireView().findViewById<CardView?>(R.id.polContainer)?.setOnClickListener {
                val fragment = PollDialogFragment()
                // The poll dialog reports back through notifyDataSetChanged, which reloads the
                // whole dashboard.
                fragment.setOnRefreshCallBack(this)
                fragment.show(childFragmentManager, "PollDialogFragment")
            }

            // Passes the payload's nextBadge, which may be null, to the badge dialog.
            requireView().findViewById<CardView?>(R.id.homeScoreCard)?.setOnClickListener {
                val fragment = BadgeDialogFragment()
                fragment.setNextBadge(dashBoardVo.nextBadge)
                fragment.show(childFragmentManager, "BadgeDialogFragment")
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Rebuilds the peer rating rows from scratch on each load, with each row's tag set to its
     * index in the list. An empty list hides the whole container.
     */
    @SuppressLint("InflateParams")
    private fun populateLapPeerRating(list: List<LapPeerRatingVo>) {
        var subTitle: String
        // Clears the previous rows first, so a reload does not append duplicates.
        requireView().findViewById<LinearLayout>(R.id.layParticipantHomePeerRatingScrollChild).removeAllViews()
        var count = 0
        if (list.isNotEmpty()) {
            for (lapPeerRating in list) {
                // Inflated without a parent (hence the lint suppression), so the row's own layout
                // params are dropped and it takes the LinearLayout's defaults when added.
                val vw: View = layoutInflater.inflate(R.layout.lap_peer_rating_row, null, false)
                vw.findViewById<TextView>(R.id.txt_lap_peer_rating_row_participant_name).text = lapPeerRating.participantName
                // The course title is placed inside HTML without escaping, so markup in the title
                // is rendered by Helper.fromHtml.
                subTitle = "has submitted the <b>LAP</b> for course <b>${lapPeerRating.courseTitle}</b>"
                vw.findViewById<TextView>(R.id.txt_lap_peer_rating_row_description).text = Helper.fromHtml(subTitle)
                // Turns the server's "yyyy-MM-dd hh:mm:ss" text into a form like "Mar 05 Tue
                // 2024". The input pattern uses hh, the 12-hour field.
                vw.findViewById<TextView>(R.id.txt_lap_peer_rating_row_date).text = Helper.parseDate(lapPeerRating.date, "yyyy-MM-dd hh:mm:ss", "MMM dd EEE yyyy")
                // onClick reads this tag back as the position in dashboardVo.lapPeerRatingList.
                vw.tag = count
                vw.setOnClickListener(this)
                requireView().findViewById<LinearLayout>(R.id.layParticipantHomePeerRatingScrollChild).addView(vw)
                count++
            }
            requireView().findViewById<LinearLayout>(R.id.lapParticipantHomePeerRatingContainer).visibility = VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lapParticipantHomePeerRatingContainer).visibility = GONE
        }
    }

    /**
     * OnRefreshCallBack entry used by child dialogs, which reloads through the same task as a
     * broadcast.
     */
    override fun notifyDataSetChanged() {
        fetchDashBoardData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CalfLog.d("completed fragment")
    }

    private fun navigateToOfflineVideo() {
        val intent = Intent(context, DownloadsActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToCertificates() {
        val intent = Intent(context, CertificationsActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToScoreCard() {

    }

    /**
     * Dispatches on the view id. The course status rows switch sections through
     * ParticipantHomeActivity, which makes a cast that fails if the fragment sits in another
     * activity.
     */
    override fun onClick(v: View?) {
        when {
            (v?.id == R.id.myCoursesHeading) -> {
            }
            (v?.id == R.id.llCompleted) -> {
                (activity as ParticipantHomeActivity).navigateTo("completed")
            }
            (v?.id == R.id.llInProgress) -> {
                (activity as ParticipantHomeActivity).navigateTo("in_progress")
            }
            (v?.id == R.id.llPending) -> {
                (activity as ParticipantHomeActivity).navigateTo("not_attempted")
            }
            (v?.id == R.id.surveyContainer) -> {
                val intent = Intent(context, ExternalSurveyActivity::class.java)
                // Starts the survey screen with CLEAR_TOP, so an existing instance higher in the
                // task is reused and the activities above it are closed.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            (v?.id == R.id.cardViewLapPeerRatingRow) -> {
                val selectedPeerRatingData = Bundle()
                val intent = Intent(context, ParticipantPeerRatingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Uses the row's tag as the index. This is valid because the rows and dashboardVo
                // come from the same load.
                val lapPeerRatingVo = dashboardVo!!.lapPeerRatingList[v.tag as Int]
                selectedPeerRatingData.putString("participantId", lapPeerRatingVo.userId)
                selectedPeerRatingData.putString("AttemptId", lapPeerRatingVo.attemptId)
                selectedPeerRatingData.putString("ModuleId", lapPeerRatingVo.moduleId)
                selectedPeerRatingData.putString("EventId", lapPeerRatingVo.eventId)
                // CourseId is sent as a string like the other extras, so the receiving screen
                // reads every value with getString.
                selectedPeerRatingData.putString("CourseId", lapPeerRatingVo.courseId.toString())
                selectedPeerRatingData.putString("CourseName", lapPeerRatingVo.courseTitle)
                selectedPeerRatingData.putString("Question", lapPeerRatingVo.question)
                intent.putExtras(selectedPeerRatingData)
                startActivity(intent)
            }

            (v?.id == R.id.careerProgression) -> {
                startActivity(Intent(context, CareerProgressionActivity::class.java))
            }

            (v?.id == R.id.careerPassport) -> {
                startActivity(Intent(context, CareerPassportActivity::class.java))
            }

            (v?.id == R.id.tvDownloads) -> {
                navigateToOfflineVideo()
            }
        }
    }

    /**
     * Returns the first badge in list order whose level the marks reach, so the result depends on
     * the server's ordering. Levels [100, 50, 0] with 70 marks return the 50 badge, while [0, 50,
     * 100] would return the 0 badge.
     */
    private fun getCurrentBadge(marks: Int, badgeList: List<DashBoardVo.Badge>): DashBoardVo.Badge? {
        for (badge in badgeList) {
            if (marks >= badge.marksLevel.toInt()) {
                return badge
            }
        }
        return null
    }

    /**
     * Returns the first badge in list order whose level is still above the marks. With levels [0,
     * 50, 100] and 70 marks, this is the 100 badge.
     */
    private fun getFutureBadge(marks: Int, badgeList: List<DashBoardVo.Badge>): DashBoardVo.Badge? {
        for (badge in badgeList) {
            if (marks < badge.marksLevel.toInt()) {
                return badge
            }
        }
        return null
    }

    /**
     * Stops the auto-scroll when the view goes away. The runnable already tolerates a missing
     * view, but this ends the timer thread's ticks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    /**
     * Cancels the timer again in case no view was destroyed first, and unregisters the receiver
     * that onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        // Uses !! on context, so this throws if onDestroy runs after the fragment has detached.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(refreshReceiver)
    }
}
