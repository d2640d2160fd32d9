/*
 * Shows one module's flash cards in a pager, where each page is either a flippable image card
 * (front and back images, optional video) or a quiz card that hands off to the hosting
 * FlashCardsActivity. onCreate reads the card list and the ids from the arguments, and initView
 * builds CardsDetailAdapter over that same list instance, so a later swapList refills the list the
 * fragment indexes too. Opening a single-sided card, or flipping a double-sided card to its back,
 * goes through callAttemptAsync to FlashCardAttemptAsync, and for the last card a
 * FlashCardModuleSubmissionAsync follows that sets an OK result with isRefresh. Swiping is held to
 * SwipeDirection.LEFT while the current card is an unfinished quiz or a double-sided card showing
 * its front. onResume refetches the cards with FlashCardsAsync after the activity flags a return
 * from a detail screen.
 */
package com.cytenex.calf.ui.common.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cytenex.calf.R
import com.cytenex.calf.model.FlashCard
import com.cytenex.calf.model.FlashCardVo
import com.cytenex.calf.model.Question
import com.cytenex.calf.ui.common.activity.FlashCardsActivity
import com.cytenex.calf.ui.common.activity.MediaActivityNew
import com.cytenex.calf.ui.facilitator.activity.YouTubeVideoPlayerActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.LockableViewPager
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.PopTransformation
import com.cytenex.calf.utilities.SwipeDirection
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import com.wajahatkarim3.easyflipview.EasyFlipView
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class CardDetailFragment : BaseFragment(),
    LockableViewPager.OnSwipeOutListener {
    /**
     * Replaced in onCreate by the "cardsList" argument. initView hands this same instance to the
     * adapter, and swapList clears and refills it in place. Positions used by callAttemptAsync,
     * getSwipeDirection and the listeners therefore always index the pager's current data.
     */
    var flashCardList: MutableList<FlashCard>? = ArrayList()

    private var mCurrentPage = 0
    private var mCurrentPagerState = 0
    /**
     * Page the pager opens on, taken from the "cardPosition" argument and defaulting to 0.
     */
    private var selectedCardPosition = 0

    private var cardsDetailAdapter: CardsDetailAdapter? = null
    /**
     * Passed as the CourseTitle extra to whichever video activity a card opens.
     */
    var title: String? = ""

    /**
     * These ids are read from the arguments and sent as request parameters and quiz extras. Every
     * request task and the quiz button unwrap them with !!, so they must be non-null by then.
     */
    var courseId: Int? = 0
    var moduleId: Int? = 0
    var programId: Int? = 0

    var eventId: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flashCardList = arguments?.getParcelableArrayList("cardsList")
        // The !! requires arguments to be set. The position falls back to 0 when the key is
        // absent.
        selectedCardPosition = arguments!!.getInt("cardPosition", 0)

        // With no arguments these become null rather than 0, because of the safe call.
        courseId = arguments?.getInt("CourseId",0)
        moduleId = arguments?.getInt("ModuleId",0)
        eventId = arguments?.getInt("EventId",0)
        programId = arguments?.getInt("ProgramId",0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_card_detail, container, false)
    }

    override fun onResume() {
        super.onResume()
        CalfLog.d("CARDdEtailFragment ONRESUME")
        CalfLog.d("CARDdEtailFragment " + (activity as? FlashCardsActivity)?.isExitFromDetail)
        // The !! requires the host to be a FlashCardsActivity. The flag is cleared before the
        // refetch starts, so each return from a detail screen triggers exactly one reload.
        if ((activity as? FlashCardsActivity)?.isExitFromDetail!!) {
            (activity as? FlashCardsActivity)?.setExitFromDetail(false)
            FlashCardsAsync(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Reports one card as attempted. fmId here is the card's own fmId, not its pager position.
     * When the request succeeds and isLastCard is set, it starts the module submission, so that
     * request only goes out after the last attempt is accepted.
     */
    private class FlashCardAttemptAsync(
        context: CardDetailFragment,
        private val fmId: Int,
        private val isLastCard: Boolean
    ) : AsyncTask<Void?, Void?, Response<Any>>() {
        /**
         * Held weakly so a running task does not keep the fragment alive. If the fragment is gone
         * or detached, doInBackground returns the bare response without sending a request.
         */
        private val context: WeakReference<CardDetailFragment> = WeakReference(context)

        /**
         * On success the service response is returned directly from inside the try. The try
         * expression only yields a value, stored as throwable on the empty response, when one of
         * the three caught exceptions is thrown. Other exceptions, including a
         * NullPointerException from a null id, are not caught here.
         */
        override fun doInBackground(vararg p0: Void?): Response<Any> {
            val response = Response<Any>()
            response.throwable = try {
                val fragment = context.get() ?: return response
                val ctx = fragment.context ?: return response
                val calfService =
                    CalfServiceFactory.getCALFService(ctx)
                val requestParams = HashMap<String, String>()
                // Example: courseId 12 becomes "12". A null id makes the !! throw before any
                // request is sent.
                requestParams["course_id"] = fragment.courseId?.toString()!!

                requestParams["event_id"] = fragment.eventId?.toString()!!
                requestParams["module_id"] = fragment.moduleId?.toString()!!

                requestParams["fm_id"] = fmId.toString()
                return calfService.flashCardAttempt(requestParams)

            } catch (e: CALFException) {
                e.printStackTrace()
                e
            } catch (e: JSONException) {
                e.printStackTrace()
                e
            } catch (e: IOException) {
                e.printStackTrace()
                e
            }
            return response
        }

        override fun onPostExecute(result: Response<Any>?) {
            super.onPostExecute(result)
            // doInBackground returns a Response on every path, so result is non-null here.
            if (result!!.isSuccess) {
                context.get()?.let {
                    // Only the last card's attempt chains the submission. If the fragment is
                    // already gone, nothing follows.
                    if (isLastCard) {
                        FlashCardModuleSubmissionAsync(it)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }
            } else {
                context.get()?.let {
                    if (it.context != null) {
                        // The server message must match exactly, case included. A match shows a
                        // one-button session-expired dialog that leads to login. Any other
                        // failure, including one with no message, shows a generic toast. Both only
                        // happen while the fragment still has a context.
                        if (result.serverMessage != null &&
                            result.serverMessage.equals("User Token not valid",ignoreCase = false)) {
                            Helper.showConfirmAlertOneButton(
                                context.get()?.context,
                                context.get()?.getString(R.string.session_expires),
                                object : ConfirmationAlertCallback {
                                    override fun onPositiveButtonClick() {
                                        Helper.navigateToLoginActivity(context.get()?.context)
                                    }

                                    override fun onNeutralButtonClick() {}
                                    override fun onNegativeButtonClick() {}
                                }
                            )
                        } else {
                            Toast.makeText(
                                context.get()?.context!!,
                                context.get()?.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }

    }

    /**
     * Submits the whole module. It sends the same ids as the attempt plus program_id, and replaces
     * fm_id with nothing.
     */
    private class FlashCardModuleSubmissionAsync(context: CardDetailFragment) :
        AsyncTask<Void?, Void?, Response<Any>>() {
        private val context: WeakReference<CardDetailFragment> = WeakReference(context)

        override fun doInBackground(vararg p0: Void?): Response<Any> {
            val response = Response<Any>()
            response.throwable = try {
                val fragment = context.get() ?: return response
                val ctx = fragment.context ?: return response
                val calfService =
                    CalfServiceFactory.getCALFService(ctx)
                val requestParams = HashMap<String, String>()
                // Like the attempt task, a null id here throws before the request and is not among
                // the caught exceptions.
                requestParams["course_id"] = fragment.courseId?.toString()!!
                requestParams["event_id"] = fragment.eventId?.toString()!!
                requestParams["module_id"] = fragment.moduleId?.toString()!!
                requestParams["program_id"] = fragment.programId?.toString()!!
                return calfService.flashCardModuleSubmission(requestParams)

            } catch (e: CALFException) {
                e.printStackTrace()
                e
            } catch (e: JSONException) {
                e.printStackTrace()
                e
            } catch (e: IOException) {
                e.printStackTrace()
                e
            }
            return response
        }

        override fun onPostExecute(result: Response<Any>?) {
            super.onPostExecute(result)
            // As in the attempt task, result always comes back non-null from doInBackground.
            if (result!!.isSuccess) {
                val intent1 = Intent()
                intent1.putExtra("isRefresh", true)
                // Marks the activity's result RESULT_OK with isRefresh=true. It takes effect
                // whenever that activity finishes, and is skipped if the fragment is detached.
                context.get()?.activity?.setResult(Activity.RESULT_OK, intent1)
            } else {
                context.get()?.let {
                    if (it.context != null) {
                        // Same exact-match session check as the attempt task: token expiry leads
                        // to login, anything else gets the generic toast.
                        if (result.serverMessage != null &&
                            result.serverMessage.equals("User Token not valid",ignoreCase = false)) {
                            Helper.showConfirmAlertOneButton(
                                context.get()?.context,
                                context.get()?.getString(R.string.session_expires),
                                object : ConfirmationAlertCallback {
                                    override fun onPositiveButtonClick() {
                                        Helper.navigateToLoginActivity(context.get()?.context)
                                    }

                                    override fun onNeutralButtonClick() {}
                                    override fun onNegativeButtonClick() {}
                                }
                            )
                        } else {
                            Toast.makeText(
                                context.get()?.context!!,
                                context.get()?.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }

    }

    /**
     * fmId here is a pager position, not a card fmId. The request only goes out when that position
     * is still the pager's current item and the card is not yet seen. Example: the current item is
     * 2 and the flip listener fires for page 3, which the pager built in advance, so nothing is
     * sent. The card's server fmId is read from the list at that position.
     */
    fun callAttemptAsync(fmId: Int, isLastCard: Boolean) {
        CalfLog.d("Position ViewPager Position : " + (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem)
        CalfLog.d("Position fmId : $fmId")
        if ((view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem == fmId) {
            if (!flashCardList!![fmId].seen) {
                FlashCardAttemptAsync(this, flashCardList!![fmId].fmId,isLastCard)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    /**
     * Builds one page per entry of flashCards, which is the fragment's own list. The object key
     * for each page is the inflated view itself.
     */
    inner class CardsDetailAdapter(private val mContext: Context,
                                   val flashCards: MutableList<FlashCard>
    ) : PagerAdapter() {

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the page view as its key, so identity comparison is enough.
            return view === o
        }

        override fun getCount(): Int {
            return flashCards.size
        }

        /**
         * Sets each page up as either a quiz panel or an image card with an optional video button.
         * It then attaches the flip listener that drives swipe locking and attempt reporting.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(mContext)
            val flashCard: FlashCard = flashCards.get(position)
            val view = layoutInflater.inflate(R.layout.card_detail_view_pager_row, container, false) as ViewGroup

            val easyFlipView = view.findViewById<View>(R.id.easyFlipView) as EasyFlipView
            val frontLayout = view.findViewById<View>(R.id.frontLayout) as RelativeLayout
            val backLayout = view.findViewById<View>(R.id.backLayout) as RelativeLayout


            // The position-based tag lets the fragment find the current page's flip view with
            // findViewWithTag("easyFlipView" + currentItem). The flip listener also parses the
            // position back out of it.
            easyFlipView.tag = "easyFlipView$position"

            val ivCardImageBack = view.findViewById<View>(R.id.ivCardImageBack) as ImageView
            val ivCardImageFront = view.findViewById<View>(R.id.ivCardImageFront) as ImageView
            val llQuiz = view.findViewById<View>(R.id.llQuiz)
            val llTimer = view.findViewById<View>(R.id.llTimer)
            val btnQuizStart = view.findViewById<View>(R.id.btnQuizStart) as AppCompatButton
            val tvQuizTitle = view.findViewById<View>(R.id.tvQuizTitle) as TextView
            val tvTime = view.findViewById<View>(R.id.tvTime) as TextView
            val floatingVideo = view.findViewById<View>(R.id.floatingVideo) as FloatingActionButton
            val llMarks = view.findViewById<View>(R.id.marksLayout)
            val tvResult = view.findViewById<View>(R.id.tvResult) as TextView
            val tvMarks = view.findViewById<View>(R.id.tvMarks) as TextView
            val tvPercentage = view.findViewById<View>(R.id.tvPercentage) as TextView

            view.tag = flashCard.fmId
            ivCardImageBack.tag = position

            // Both card faces get 70% of the display height. Example: 2000 px gives 1400.
            val height = Helper.getDisplayHeight(context).times(.7).toInt()
            val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            frontLayout.layoutParams = layoutParams
            backLayout.layoutParams = layoutParams
            // Only cards with a back image can flip. Quiz cards follow the same rule.
            easyFlipView.isFlipEnabled =
                !(flashCard.backImage.isNullOrEmpty())

            // The type match is exact and case-sensitive. Any other value, including null, takes
            // the image-card branch.
            if (flashCard.type.equals("quiz", ignoreCase = false)) {
                ivCardImageFront.visibility = View.GONE
                llQuiz.visibility = View.VISIBLE
                tvQuizTitle.text = flashCard.title
                // The timer row shows only for timed quizzes that are not yet completed.
                // timerDuration must be non-null in that case.
                if (flashCard.timerRequired && !flashCard.completed) {
                    // Example: "02:30" gives minutes 2 and seconds 150. Since 150 % 60 is 30, the
                    // text shows 150 seconds.
                    val minutes: Int = getMinutes(flashCard.timerDuration!!)
                    val seconds: Int = getSeconds(flashCard.timerDuration!!)
                    // Exactly one minute, or any duration with leftover seconds, is shown in
                    // seconds, e.g. "01:00" as 60 and "01:45" as 105. Other values are shown in minutes.
                    tvTime.text = (if (minutes == 1 || seconds % 60 != 0) seconds.toString() + " " + context?.getString(R.string.seconds) else minutes.toString() + " " + context?.getString(
                        R.string.minutes))
                    llTimer.visibility = View.VISIBLE
                } else llTimer.visibility = View.GONE
                var scoreText: String? = null
                // The pass mark compares percentage with passPercentage using a strict less-than,
                // so 60 against a pass mark of 60 counts as a pass.
                val passPercentage: String? = flashCard.percentage.toString() + "%"
                // Example: score 7 and totalScore 10 give "7/10".
                scoreText = flashCard.score.toString() + "/" + flashCard.totalScore
                // A completed quiz shows its marks and a View button. An unfinished one shows
                // Start and hides the marks.
                if (flashCard.completed) {
                    btnQuizStart.text = context?.getString(R.string.view)
                    tvMarks.text = scoreText
                    tvPercentage.text = passPercentage
                    val resultText: String?
                    resultText =
                        if (flashCard.percentage < flashCard.passPercentage) context?.getString(
                            R.string.fail) else context?.getString(R.string.pass)
                    tvResult.text = resultText
                    llMarks.visibility = View.VISIBLE
                } else {
                    btnQuizStart.text = context?.getString(R.string.start)
                    llMarks.visibility = View.GONE
                }
                // Collects the ids and the quiz settings into a bundle for
                // FlashCardsActivity.navigateToCardQuiz. The ids are unwrapped with !!, and
                // questionList must really be an ArrayList for the cast to succeed.
                btnQuizStart.setOnClickListener {
                    val questionList = flashCard.questionList

                    val passData = Bundle()

                    passData.putInt("ModuleId", moduleId!!)
                    passData.putInt("CourseId", courseId!!)
                    passData.putInt("EventId", eventId!!)
                    passData.putInt("ProgramId", programId!!)
                    passData.putInt("fm_id", flashCard.fmId)
                    passData.putBoolean("assessment_timer_required", flashCard.timerRequired)
                    passData.putBoolean("isCompleted", flashCard.completed)
                    passData.putString("assessment_time", flashCard.timerDuration)
                    // Example: with 5 cards, position 4 gives 4+1 == 5, so this is the last card.
                    passData.putBoolean("isLastCard",position+1 == flashCards.size)
                    passData.putParcelableArrayList("Question", questionList as ArrayList<Question>)

                    (activity as FlashCardsActivity?)?.navigateToCardQuiz(passData)
                }
            } else {
                llQuiz.visibility = View.GONE
                ivCardImageFront.visibility = View.VISIBLE
                // The video button appears only for a non-null, non-empty videoUrl, so the click
                // handler's !! holds whenever the button can be seen.
                floatingVideo.visibility =
                    if ((flashCard.videoUrl != null) &&  flashCard.videoUrl!!.isNotEmpty()) View.VISIBLE else View.GONE
                floatingVideo.setOnClickListener {
                    // Vimeo links are reduced to an id by Helper. YouTube links go to the YouTube
                    // player unchanged. Any other URL goes to MediaActivityNew flagged
                    // isFromDirectUrl.
                    if (flashCard.videoUrl!!.contains("player.vimeo.com")) {
                        val vimeoGUID: String? = Helper.getVimeoVideoId(flashCard.videoUrl)

                        val `in` = Intent(context, MediaActivityNew::class.java)
                        `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        `in`.putExtra("CourseId", courseId)
                        `in`.putExtra("video_url", vimeoGUID)
                        `in`.putExtra("CourseTitle", title)
                        `in`.putExtra("isFromTraining", true)
                        `in`.putExtra("proctoring_required", false)
                        startActivity(`in`)
                    } else if (flashCard.videoUrl!!.contains("www.youtube.com")) {

                        val `in` = Intent(context, YouTubeVideoPlayerActivity::class.java)
                        `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        `in`.putExtra("CourseId", courseId)
                        `in`.putExtra("video_url", flashCard.videoUrl)
                        `in`.putExtra("CourseTitle", title)
                        `in`.putExtra("isFromTraining", true)
                        `in`.putExtra("proctoring_required", false)
                        startActivity(`in`)
                    } else {
                        val `in` = Intent(context, MediaActivityNew::class.java)
                        `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        `in`.putExtra("CourseId", courseId)
                        `in`.putExtra("video_url", flashCard.videoUrl)
                        `in`.putExtra("CourseTitle", title)
                        `in`.putExtra("isFromTraining", true)
                        `in`.putExtra("isFromDirectUrl", true)
                        `in`.putExtra("proctoring_required", false)
                        startActivity(`in`)
                    }
                }

                // A card with a back image but no front image is flipped once to its back and then
                // locked there, so it shows only its back. onPageSelected and onSwipeOutAtEnd see
                // isFlipEnabled false and do not lock swipes for it.
                if (easyFlipView.isFlipEnabled) {
                    val backUrlSize: String? = flashCard.frontImage
                    if (backUrlSize == null || backUrlSize.isEmpty()) {
                        easyFlipView.flipTheView()
                        easyFlipView.isFlipEnabled = false
                    }
                }

                if (flashCard.frontImage != null && flashCard.frontImage!!.isNotEmpty()) {
                    // Spaces are encoded as %20 before Picasso loads the image. The encoded URL is
                    // written back into the card, and encoding it again changes nothing.
                    flashCard.frontImage = flashCard.frontImage!!.replace(" ", "%20")

                    (context!!.applicationContext as? CalfApplication)?.picasso?.load(flashCard.frontImage)
                        ?.placeholder(R.drawable.image_placeholder)
                        ?.into(ivCardImageFront)
                }

                if (flashCard.backImage != null && flashCard.backImage!!.isNotEmpty()) {
                    flashCard.backImage = flashCard.backImage!!.replace(" ", "%20")

                    (context!!.applicationContext as? CalfApplication)?.picasso?.load(flashCard.backImage)
                        ?.placeholder(R.drawable.image_placeholder)
                        ?.into(ivCardImageBack)
                }

            }

            // Reaching the back side unlocks swiping in both directions and reports an attempt for
            // the position parsed from the tag. Example: "easyFlipView3" gives 3. Returning to the
            // front locks swiping again, but only while flipping is still enabled.
            easyFlipView.onFlipListener =
                EasyFlipView.OnFlipListener { flipView, newCurrentSide: EasyFlipView.FlipState ->
                    CalfLog.d("NewCurrentSide : $newCurrentSide")
                    if (newCurrentSide == EasyFlipView.FlipState.BACK_SIDE) {
                        setDoubleSidedCardOnViewPager(false)
                        val fmId: Int =
                            (flipView.tag as String).replace("easyFlipView", "").toInt()
                        if (!flashCard.seen) {
                            // isLastCard is computed against flashCardList, which is the same list
                            // as flashCards.
                            callAttemptAsync(fmId,position+1 == flashCardList?.size)
                        }
                    } else if (newCurrentSide == EasyFlipView.FlipState.FRONT_SIDE &&
                        easyFlipView.isFlipEnabled
                    ) {
                        setDoubleSidedCardOnViewPager(true)
                    }
                }

            // Tapping either face image flips the card, which in turn runs the listener above.
            ivCardImageFront.setOnClickListener { easyFlipView.flipTheView() }

            ivCardImageBack.setOnClickListener { easyFlipView.flipTheView() }

            // The page must be added to the container before it is returned as its key.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        private fun getMinutes(duration: String): Int {
            try {
                val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
                val dateObj1 = sdf.parse("00:00:00")
                val dateObj2 = sdf.parse(duration)

                val diff = dateObj2!!.time - dateObj1!!.time
                return TimeUnit.MILLISECONDS.toMinutes(diff).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
                return 0
            }
        }

        private fun getSeconds(duration: String): Int {
            try {
                val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
                val diff = sdf.parse(duration)!!.time - sdf.parse("00:00:00")!!.time
                return TimeUnit.MILLISECONDS.toSeconds(diff).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
                return 0
            }
        }

        /**
         * Because of this, every notifyDataSetChanged from swapList destroys and re-inflates all
         * pages. Flip state is therefore rebuilt from the card data.
         */
        override fun getItemPosition(`object`: Any): Int {
            // It will notify ViewPager to reload the items
            return POSITION_NONE
        }

        /**
         * Replaces the shared list's contents, rebuilds every page, and then recomputes the swipe
         * direction for the card now at the current position.
         */
        fun swapList(flashCardXList: List<FlashCard>) {
            flashCards.clear()
            flashCards.addAll(flashCardXList)
            notifyDataSetChanged()
            setSwipeAbility()
        }
    }

    /**
     * Refetches the module's cards. A progress box stays up while the request runs, and on success
     * the new list is pushed into the existing adapter.
     */
    private class FlashCardsAsync(context: CardDetailFragment) :
        AsyncTask<Void?, Void?, Response<FlashCardVo>>() {
        private var progress: MessageBox? = null
        private val context: WeakReference<CardDetailFragment> = WeakReference(context)

        override fun onPreExecute() {
            super.onPreExecute()
            // Needs the fragment to be attached when the task starts, since the context is
            // unwrapped with !!.
            progress = MessageBox(context.get()?.context!!,
                context.get()?.context!!.getString(R.string.processing_request),
                context.get()?.context!!.getString(R.string.please_wait))
            progress?.showProgress()
        }

        override fun doInBackground(vararg p0: Void?): Response<FlashCardVo> {
            val response = Response<FlashCardVo>()
            response.throwable = try {
                // If the fragment has been collected or detached, the empty response comes back
                // without any request being made.
                val fragment = context.get() ?: return response
                val ctx = fragment.context ?: return response
                val calfService =
                    CalfServiceFactory.getCALFService(ctx)
                val requestParams = HashMap<String, String>()
                requestParams["course_id"] = fragment.courseId?.toString()!!

                requestParams["event_id"] = fragment.eventId?.toString()!!
                requestParams["module_id"] = fragment.moduleId?.toString()!!
                return calfService.flashCards(requestParams)
            } catch (e: CALFException) {
                e.printStackTrace()
                e
            } catch (e: JSONException) {
                e.printStackTrace()
                e
            } catch (e: IOException) {
                e.printStackTrace()
                e
            }
            return response
        }

        override fun onPostExecute(result: Response<FlashCardVo>?) {
            super.onPostExecute(result)
            // The progress box is hidden first, whatever the outcome.
            progress?.hideProgress()
            if (result!!.isSuccess) {
                if (context.get() != null && context.get()?.cardsDetailAdapter != null) {
                    // A successful response must carry a non-null card list. The swap only happens
                    // while the fragment and its adapter both exist.
                    context.get()?.cardsDetailAdapter?.swapList(result.result?.flashCardList!!)
                }
            } else {
                context.get()?.let {
                    if (it.context != null) {
                        // Same exact-match session check and generic-toast fallback as the other
                        // two tasks.
                        if (result.serverMessage != null &&
                            result.serverMessage.equals("User Token not valid",ignoreCase = false)) {
                            Helper.showConfirmAlertOneButton(
                                context.get()?.context,
                                context.get()?.getString(R.string.session_expires),
                                object : ConfirmationAlertCallback {
                                    override fun onPositiveButtonClick() {
                                        Helper.navigateToLoginActivity(context.get()?.context)
                                    }

                                    override fun onNeutralButtonClick() {}
                                    override fun onNegativeButtonClick() {}
                                }
                            )
                        } else {
                            Toast.makeText(
                                context.get()?.context!!,
                                context.get()?.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }

    }

    /**
     * An unfinished quiz restricts swiping to LEFT, and every other card allows BOTH. Double-sided
     * cards are not handled here: setDoubleSidedCardOnViewPager overrides this result while a card
     * shows its front. The card type must be non-null.
     */
    private fun getSwipeDirection(viewPager: LockableViewPager): SwipeDirection {
        return if (flashCardList!![viewPager.currentItem].type!!.equals("quiz",ignoreCase = false)) {
            if (!flashCardList!![viewPager.currentItem].completed)
                SwipeDirection.LEFT
            else
                SwipeDirection.BOTH
        } else {
            SwipeDirection.BOTH
        }
    }

    /**
     * Called by LockableViewPager through OnSwipeOutListener. If the current card can flip and is
     * showing its front, it unlocks swiping and flips the card to the back. The flip listener then
     * reports the attempt.
     */
    override fun onSwipeOutAtEnd() {
        CalfLog.d("onSwipeOutAtEnd")
        val easyFlipView: EasyFlipView =
            view!!.findViewById<View>(R.id.viewPagerCards).findViewWithTag("easyFlipView" +
                    (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem)
        if (easyFlipView.isFlipEnabled && easyFlipView.isFrontSide) {
            setDoubleSidedCardOnViewPager(false)
            easyFlipView.flipTheView()
        }
    }

    override fun onSwipeOutAtStart() {
        CalfLog.d("onSwipeOutAtStart")
    }

    /**
     * true marks the pager as holding a double-ended card and limits swiping to LEFT. false
     * restores BOTH. The setting holds until setSwipeAbility or another call here changes it.
     */
    fun setDoubleSidedCardOnViewPager(isCard: Boolean) {
        CalfLog.d("This is set : $isCard")
        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.setIsDoubleEndedCard(isCard)
        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.setAllowedSwipeDirection(
            if (isCard) SwipeDirection.LEFT else SwipeDirection.BOTH)
    }

    /**
     * Applies getSwipeDirection for the pager's current item. It runs after a list swap and on
     * every page selection.
     */
    private fun setSwipeAbility() {
        if (view!!.findViewById<View>(R.id.viewPagerCards) != null) {
            (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager).setAllowedSwipeDirection(
                getSwipeDirection(view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager))
        }
    }

    /**
     * Wires the pager to an adapter over flashCardList itself, not a copy, opens it on
     * selectedCardPosition and sets up the counter, arrows, swipe limits and page listeners.
     */
    override fun initView() {
        cardsDetailAdapter = CardsDetailAdapter(context!!,
            flashCardList!!
        )
        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.adapter =
            cardsDetailAdapter
        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem =
            selectedCardPosition
        // Example: selectedCardPosition 2 of 10 cards shows "3/10".
        val text = (selectedCardPosition + 1).toString() + "/" + flashCardList?.size
        (view!!.findViewById<View>(R.id.tvCount) as TextView?)?.text = text

        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.setPageTransformer(true,
            PopTransformation())

        // Runs after the current item is set, so the swipe rule comes from the selected card
        // rather than the first one.
        setSwipeAbility()

        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.setOnSwipeOutListener(this)


        val backUrlSize: String? =
            flashCardList!![selectedCardPosition].backImage
        // A non-quiz card without a back image counts as attempted just by being opened. Quiz
        // cards never report here. The current item was set just above, so callAttemptAsync's
        // position check passes.
        if (backUrlSize.isNullOrEmpty() && !flashCardList!![selectedCardPosition].type.equals("quiz", ignoreCase = false)) {
            callAttemptAsync(selectedCardPosition, (selectedCardPosition+1) == flashCardList!!.size)
        }


        // The pager builds its pages at its first layout, which comes after this, so the page may
        // not exist yet.
        val easyFlipView: EasyFlipView? =
            view!!.findViewById<ViewGroup>(R.id.viewPagerCards)
                .findViewWithTag("easyFlipView" +
                        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem)
        // Locks swiping only when the page already exists, can flip and is showing its front.
        if (easyFlipView != null && easyFlipView.isFlipEnabled && easyFlipView.isFrontSide) {
            setDoubleSidedCardOnViewPager(true)
        }

        (view!!.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // The left arrow is hidden on the first page and the right arrow on the last.
                    // Example: with 5 cards, position 0 hides the left arrow and position 4 hides
                    // the right one. With a single card both stay hidden.
                    if (flashCardList?.size!! > 1) {
                        if ( position + 1 == 1) {
                            view?.findViewById<ImageView>(R.id.ivLeft)?.visibility = View.GONE
                        } else if (position+1 > 1) {
                            view?.findViewById<ImageView>(R.id.ivLeft)?.visibility = View.VISIBLE
                        }

                        if (position + 1 != flashCardList?.size!!) {
                            if (position + 1 < flashCardList?.size!!) {
                                view?.findViewById<ImageView>(R.id.ivRight)?.visibility = View.VISIBLE
                            }
                        } else {
                            view?.findViewById<ImageView>(R.id.ivRight)?.visibility = View.GONE
                        }
                    } else {
                        view?.findViewById<ImageView>(R.id.ivLeft)?.visibility = View.GONE
                        view?.findViewById<ImageView>(R.id.ivRight)?.visibility = View.GONE
                    }
                }

                // Recomputes the quiz-based swipe rule first. A single-sided non-quiz card is then
                // reported as attempted. A double-sided non-quiz card that can flip and shows its
                // front locks swiping again. Finally the counter is updated.
                override fun onPageSelected(position: Int) {
                    mCurrentPage = position
                    CalfLog.d("OnPageSelected called setSwipeAbility")
                    setSwipeAbility()
                    val backUrlSize: String? = flashCardList!![position].backImage
                    if (backUrlSize.isNullOrEmpty() && !flashCardList!![position].type.equals("quiz", ignoreCase = false)) {
                        callAttemptAsync(position,position + 1 == flashCardList!!.size)
                    } else {
                        if (!flashCardList!![position].backImage.isNullOrEmpty() && !flashCardList!![position].type.equals("quiz", ignoreCase = false)) {
                            CalfLog.d("This is doublecArd 1")
                            // findViewWithTag must find the current page here, or the non-null
                            // declaration fails.
                            val easyFlipView: EasyFlipView =
                                requireView().findViewById<ViewGroup>(R.id.viewPagerCards)
                                    .findViewWithTag("easyFlipView" +
                                            (view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem)
                            if (easyFlipView.isFlipEnabled && easyFlipView.isFrontSide) {
                                CalfLog.d("This is doublecArd")
                                setDoubleSidedCardOnViewPager(true)
                            }
                        }
                    }
                    val count = position + 1
                    val text = "$count/" + flashCardList?.size
                    (view?.findViewById<View>(R.id.tvCount) as TextView?)?.text = text
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Stores the pager's latest scroll state.
                    mCurrentPagerState = state
                }
            })
        // The arrow click handlers are only installed when there is more than one card.
        if (flashCardList?.size!! > 1) {
            view?.findViewById<ImageView>(R.id.ivLeft)?.setOnClickListener {
                (view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.setCurrentItem(
                    (view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem!!.minus(
                        1
                    ), true
                )
            }

            view?.findViewById<ImageView>(R.id.ivRight)?.setOnClickListener {
              val card = flashCardList?.get((view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem!!)
                // The right arrow refuses to leave an unfinished quiz. On a double-sided card
                // still showing its front, the first tap only flips it, which reports the attempt
                // and unlocks swiping. A second tap moves to the next page.
                if (card?.type!!.equals("quiz",ignoreCase = false) && !card.completed) {
                    Toast.makeText(context, context?.getString(R.string.please_complete_quiz),
                        Toast.LENGTH_SHORT).show()
                } else {
                    val easyFlipView: EasyFlipView =
                        requireView().findViewById<ViewGroup>(R.id.viewPagerCards)
                            .findViewWithTag("easyFlipView" +
                                    (view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem)
                    if (easyFlipView.isFlipEnabled && !easyFlipView.isBackSide) {
                        easyFlipView.flipTheView()
                    } else {
                        (view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.setCurrentItem(
                            (view?.findViewById<View>(R.id.viewPagerCards) as LockableViewPager?)?.currentItem!!.plus(
                                1
                            ), true
                        )
                    }
                }
            }
        }


        // The back button hands off to the activity's own back handling.
        view?.findViewById<ImageButton>(R.id.ivBack)?.setOnClickListener {
            activity?.onBackPressed()
        }
    }
}
