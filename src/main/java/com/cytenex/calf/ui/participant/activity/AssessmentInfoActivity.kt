/*
 * Shows a participant the entry screen for an assessment, either as a start panel or as a list of
 * finished attempts. The start panel lists the sections with their question counts and the rules
 * that apply: multiple attempts, timer or proctoring. The attempts list shows each attempt's
 * score, with a card to retake. onCreate copies the intent extras into fields, and initView picks
 * a panel from the timer, proctoring and multiple-attempt flags and from whether the ongoing
 * attempt is already published. Starting goes through a connectivity check, then a camera
 * permission check when proctoring is on, then one of two background tasks. On success the task
 * opens AssessmentActivity with the attempt's extras and closes this screen. A camera denial leads
 * to the app settings page, and onActivityResult picks the flow up again when the user returns.
 */
package com.cytenex.calf.ui.participant.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.cytenex.calf.R
import com.cytenex.calf.model.AssessmentDetailsVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.ui.facilitator.activity.AssessmentActivity
import com.cytenex.calf.utilities.CalfButton
import com.cytenex.calf.utilities.CalfTextView
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response

import java.io.IOException
import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the assessment details and course identifiers for the life of the screen. Every renderer
 * and both background tasks read these fields. The renderers use non-null assertions on
 * assessmentDetailVo and its flags, so they assume initView found the details present.
 */
class AssessmentInfoActivity : BaseActivity() {

    /**
     * Parcelable read from the launching intent; when it is absent, initView returns early and
     * neither panel is filled.
     */
    private var assessmentDetailVo: AssessmentDetailsVo? = null
    private var courseId: Int = 0
    private var moduleId: Int = 0
    private var eventId: Int = 0
    private var onGoingAttemptId: Int = 0
    /**
     * When true, the start and retake buttons carry a lock icon, and clicking them shows a toast
     * instead of starting anything.
     */
    private var isCourseExpired: Boolean = false

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private val APP_PERMISSION = 10
    /**
     * Request code for the system app details screen; onActivityResult checks the camera
     * permission again when that screen returns.
     */
    private val APP_DETAIL_SETTINGS = 11

    /**
     * Reads every extra into fields before initView runs, because the rendering decisions depend
     * on assessmentDetailVo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setTheme()
        setContentView(R.layout.activity_assessment_info)

        val toolBar = findViewById<CalfToolBar>(com.cytenex.licious_academy.R.id.toolbar)
        setSupportActionBar(toolBar)
        val toolbarTiltle = toolBar.findViewById<CalfTextView>(com.cytenex.licious_academy.R.id.toolbar_title)

        val courseTitle = intent.getStringExtra("CourseTitle")
        assessmentDetailVo = intent.getParcelableExtra("AssessmentDetails")
        // Missing ids default to 0 and the expiry flag defaults to false. The three ids are sent
        // as request parameters and passed on to AssessmentActivity.
        courseId = intent.getIntExtra("CourseId", 0)
        moduleId = intent.getIntExtra("ModuleId", 0)
        eventId = intent.getIntExtra("EventId", 0)
        onGoingAttemptId = intent.getIntExtra("AttemptId", 0)
        isCourseExpired = intent.getBooleanExtra("IsCourseExpired", false)

        // The course title goes into the custom toolbar title view, and the default action bar
        // title is turned off so the two don't both appear.
        val actionBar = supportActionBar
        if (actionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            toolbarTiltle.text = courseTitle
        }

        initView()
    }

    /**
     * The up arrow is routed to onBackPressed, so it closes this screen the same way the back key
     * does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes directly without calling super, so back always just closes this activity.
     */
    override fun onBackPressed() {
        finish()
    }

    // Shows the previous attempts when the ongoing attempt is already published, otherwise the start screen
    private fun initView() {
        // Without details nothing is rendered, and the panels keep the visibility set in the
        // layout.
        val assessmentInfo = assessmentDetailVo ?: return

        // Timed or proctored assessments that allow multiple attempts show the attempts list only
        // once the ongoing attempt is published. A timed or proctored single-attempt assessment
        // always gets the start panel.
        if (assessmentInfo.isTimerRequired!! || assessmentInfo.isProctoringRequired!!) {
            if (assessmentInfo.isMultipleAttemptRequired!!) {
                val lastAttemptPublished =
                    checkLastAttemptPublished(assessmentInfo.attemptList!!, assessmentInfo.onGoingAttemptId!!)
                if (lastAttemptPublished) {
                    renderAttemptInfo()
                } else {
                    renderStartInfo()
                }
            } else {
                renderStartInfo()
            }
        } else if (!assessmentInfo.isTimerRequired!!
            && !assessmentInfo.isProctoringRequired!!
        ) {
            // Untimed, unproctored assessments go through the same published check. A
            // single-attempt one renders neither panel.
            if (assessmentInfo.isMultipleAttemptRequired!!) {
                val attemptPublished =
                    checkLastAttemptPublished(assessmentInfo.attemptList!!, assessmentInfo.onGoingAttemptId!!)
                if (attemptPublished) {
                    renderAttemptInfo()
                } else {
                    renderStartInfo()
                }
            } else {
                return
            }
        } else {
            renderStartInfo()
        }
    }

    /**
     * Finds the attempt whose id equals the given ongoing id and returns its published flag; an
     * empty list or no match gives false. Example: attempt 5 is published and attempt 6 is not;
     * with ongoing id 6 the result is false, so the start panel is shown.
     */
    private fun checkLastAttemptPublished(attemptList: List<AssessmentDetailsVo.AssessmentAttempt>, onGoingAttemptId: Int): Boolean {
        for (attemptItem in attemptList) {
            if (attemptItem.attemptId == onGoingAttemptId) {
                return attemptItem.isPublished
            }
        }
        return false
    }

    @SuppressLint("InflateParams")
    private fun renderStartInfo() {
        // The two panels are shown one at a time: the start panel appears here and the attempts
        // panel is hidden, the reverse of renderAttemptInfo.
        val linearLayoutStartInfo = findViewById<LinearLayout>(R.id.startInfo)
        linearLayoutStartInfo.visibility = View.VISIBLE

        val linearLayoutAttemptsInfo = findViewById<LinearLayout>(R.id.attemptsInfo)
        linearLayoutAttemptsInfo.visibility = View.GONE

        // Each rule panel's visibility follows its own flag in both directions, so the
        // multiple-attempt, timer and proctoring notes match the assessment whichever panel was
        // visible before.
        if (assessmentDetailVo!!.isMultipleAttemptRequired!!) {
            val linearLayoutMultipleAttemptInfo = findViewById<LinearLayout>(R.id.multipleAttemptsInfo)
            linearLayoutMultipleAttemptInfo.visibility = View.VISIBLE
        } else {
            val linearLayoutMultipleAttemptInfo = findViewById<LinearLayout>(R.id.multipleAttemptsInfo)
            linearLayoutMultipleAttemptInfo.visibility = View.GONE
        }

        if (assessmentDetailVo!!.isTimerRequired!!) {
            val linearLayoutTimerInfo = findViewById<LinearLayout>(R.id.timerInfo)
            linearLayoutTimerInfo.visibility = View.VISIBLE
        } else {
            val linearLayoutTimerInfo = findViewById<LinearLayout>(R.id.timerInfo)
            linearLayoutTimerInfo.visibility = View.GONE
        }

        if (assessmentDetailVo!!.isProctoringRequired!!) {
            val linearLayoutProctoringInfo = findViewById<LinearLayout>(R.id.proctoringInfo)
            linearLayoutProctoringInfo.visibility = View.VISIBLE
        }
        else {
            val linearLayoutProctoringInfo = findViewById<LinearLayout>(R.id.proctoringInfo)
            linearLayoutProctoringInfo.visibility = View.GONE
        }

        // The added spaces keep the number and the time apart from the words. The span offsets
        // below are computed from these exact string lengths, so changing the padding means
        // changing the offsets too.
        val preComment = getString(R.string.assessment_contains) + " "
        val interComment = " " + getString(R.string.sections_and_has_time_limit) + " "

        // The count is the number of entries in sectionList. The time is appended as
        // assessmentTime holds it, so it is the last thing in the text.
        val finalComment = preComment + assessmentDetailVo!!.sectionList!!.size +
                interComment +
                assessmentDetailVo!!.assessmentTime

        // Bold the section count and the time limit
        val spannableString = SpannableString(finalComment)
        val boldSpan1 = StyleSpan(Typeface.BOLD)
        // The first bold span starts right after preComment and covers as many characters as
        // the section list size has digits. The second runs from the end of interComment to the end of the
        // text, which covers the time. Example: a 20-character preComment and a count of 12 bold
        // characters 20 to 22.
        val start1index = preComment.length
        val end1index = start1index + assessmentDetailVo!!.sectionList!!.size.toString().length

        spannableString.setSpan(boldSpan1, start1index, end1index, 0)

        val boldSpan2 = StyleSpan(Typeface.BOLD)
        // Continuing the example, with end1index 22 and a 30-character interComment, the time is
        // bold from character 52 to the end.
        val start2index = end1index + interComment.length
        val end2index = finalComment.length

        spannableString.setSpan(boldSpan2, start2index, end2index, 0)


        val timerInfoText = findViewById<TextView>(R.id.tvTimerInfo1)
        timerInfoText.text = spannableString

        val tableContainer = findViewById<LinearLayout>(R.id.startContainer)

        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)

        // Density turns dp into pixels: at density 2.0 the 10 dp margin becomes 20 px and the
        // divider becomes 2 px wide.
        val scale = resources.displayMetrics.density
        val dpAsPixels = (10 * scale).toInt()

        // One-dp-wide, full-height divider that sits between the name cell and the count cell of
        // each row.
        val lineParam = LinearLayout.LayoutParams(
            (1 * scale).toInt(),
            LinearLayout.LayoutParams.MATCH_PARENT)

        containerParams.setMargins(dpAsPixels, 0, dpAsPixels, 0)
        // A weight of 1 on both cells splits each row evenly either side of the divider. This
        // single LayoutParams object, like containerParams, is shared by every row built below.
        val viewParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f)

        viewParams.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels)

        // Builds one bordered horizontal row per section, in list order: section name, divider,
        // question count.
        for (sectionInfo in assessmentDetailVo!!.sectionList!!) {
            val tableLayout = LinearLayout(this)
            tableLayout.layoutParams = containerParams
            tableLayout.background = ContextCompat.getDrawable(this, R.drawable.border)
            tableLayout.orientation = LinearLayout.HORIZONTAL

            val textView1 = TextView(this)
            textView1.layoutParams = viewParams
            textView1.text = sectionInfo.sectionName
            tableLayout.addView(textView1)

            val line = View(this)
            line.layoutParams = lineParam
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.navigation_ash))
            tableLayout.addView(line)

            val textView2 = TextView(this)
            textView2.layoutParams = viewParams
            textView2.text = sectionInfo.questionCount.toString()
            tableLayout.addView(textView2)

            tableContainer.addView(tableLayout)
        }

        val inflater = LayoutInflater.from(this)
        // Inflated without a parent, hence the lint suppression. The button is looked up inside
        // the inflated container, and the whole container is appended after the section rows.
        val startButton = inflater.inflate(R.layout.calf_button, null) as LinearLayout
        val calfButton = startButton.findViewById<CalfButton>(R.id.btnStart)
        if (isCourseExpired!!) {
            calfButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.ic_lock_white_24dp), null, null, null)
        }
        // The checks run in order. An expired course blocks everything. Proctoring without camera
        // access requests the permission, and onRequestPermissionsResult starts the attempt once
        // it is granted. Otherwise the attempt starts at once.
        calfButton.setOnClickListener {
            if (isCourseExpired!!) {
                val toastMsg = getString(R.string.your_assessment_expired_contact_admin)
                Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show()
            } else {
                if (assessmentDetailVo!!.isProctoringRequired!! && !isCameraPermissionGiven()) {
                    // The boolean result is not needed here; the flow continues in
                    // onRequestPermissionsResult when the user answers.
                    isPermissionRequired()
                } else {
                    startAssessmentInfo()
                }
            }
        }

        tableContainer.addView(startButton)
    }


    @SuppressLint("InflateParams")
    private fun renderAttemptInfo() {
        // The attempts panel is shown and the start panel hidden, the reverse of renderStartInfo.
        val linearLayoutAttemptsInfo = findViewById<LinearLayout>(R.id.attemptsInfo)
        linearLayoutAttemptsInfo.visibility = View.VISIBLE

        val linearLayoutStartInfo = findViewById<LinearLayout>(R.id.startInfo)
        linearLayoutStartInfo.visibility = View.GONE

        val attemptContainer = findViewById<LinearLayout>(R.id.attemptsContainer)
        // Density scaling: at density 3.0 the card padding is 48 px, the side margins 75 px and
        // the top gap 12 px.
        val scale = resources.displayMetrics.density
        val cardPadding = (16 * scale).toInt()
        val marginPadding = (25 * scale).toInt()
        val dpAsPixels = (4 * scale).toInt()

        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)

        // Shared by the marks, percentage and result lines, which get side margins and a small top
        // gap. The heading line keeps its default params and is centered instead.
        containerParams.setMargins(marginPadding, dpAsPixels, marginPadding, 0)

        // Adds one green card per attempt in list order. The heading uses the one-based position,
        // so the first listed attempt reads as attempt 1 whatever its id.
        for (index in 0 until assessmentDetailVo!!.attemptList!!.size) {
            val attemptInfo = assessmentDetailVo!!.attemptList!![index]

            val cardView = CardView(this)
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.attempts_green))
            cardView.cardElevation = 2F
            cardView.useCompatPadding = true
            cardView.setContentPadding(0, cardPadding, 0, cardPadding)

            val cardChildContainer = LinearLayout(this)
            cardChildContainer.orientation = LinearLayout.VERTICAL


            val textView = TextView(this)
            val textViewMarks = TextView(this)
            val textViewPercentage = TextView(this)
            val textViewResult = TextView(this)

            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            textViewMarks.setTextColor(ContextCompat.getColor(this, R.color.white))
            textViewPercentage.setTextColor(ContextCompat.getColor(this, R.color.white))
            textViewResult.setTextColor(ContextCompat.getColor(this, R.color.white))

            textViewMarks.layoutParams = containerParams
            textViewPercentage.layoutParams = containerParams
            textViewResult.layoutParams = containerParams

            val commonComment = getString(R.string.attempt) + " " + (index + 1)
            val marksComment = getString(R.string.marks) + " : " + attemptInfo.score
            val percentageComment = getString(R.string.percentage) + " : " + attemptInfo.percentage
            val resultComment = getString(R.string.result) + " : " + attemptInfo.result

            textView.text = commonComment
            textViewMarks.text = marksComment
            textViewPercentage.text = percentageComment
            textViewResult.text = resultComment

            cardChildContainer.addView(textView)
            cardChildContainer.addView(textViewMarks)
            cardChildContainer.addView(textViewPercentage)
            // The result line is added only when the assessment allows showing results; marks and
            // percentage always appear.
            if (assessmentDetailVo!!.assessmentShowResult!!) {
                cardChildContainer.addView(textViewResult)
            }


            cardView.addView(cardChildContainer)

            attemptContainer.addView(cardView)

            // The attempt id is stored on the view tag so the click handler can tell which card
            // was tapped.
            cardView.tag = attemptInfo.attemptId
            cardView.setOnClickListener { view ->
                val attemptId = view.tag as Int

                // Opens AssessmentActivity to review a finished attempt, marked by isCompleted
                // true. CLEAR_TOP removes any activities above an existing instance of it.
                val intent = Intent(this, AssessmentActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("CourseTitle", getIntent().getStringExtra("CourseTitle"))
                intent.putExtra("CourseId", courseId)
                intent.putExtra("ModuleId", moduleId)
                intent.putExtra("EventId", eventId)
                intent.putExtra("isCompleted", true)
                intent.putExtra("AttemptId", attemptId)

                // Timer extras are added only for timed assessments; untimed reviews leave them
                // out.
                if (assessmentDetailVo!!.isTimerRequired!!) {
                    intent.putExtra("assessment_timer_required", assessmentDetailVo!!.isTimerRequired!!)
                    intent.putExtra("assessment_time", assessmentDetailVo!!.assessmentTime!!)
                    intent.putExtra("assessment_time_spent", assessmentDetailVo!!.timeSpendAlready!!)
                }

                // True while fewer attempts are listed than are allowed. For example, 3 allowed
                // and 2 listed gives true; 3 and 3 gives false.
                val isNotCompleted = !(assessmentDetailVo!!.totalAllowedAttempts == assessmentDetailVo!!.attemptList!!.size)
                intent.putExtra("IsNotCompletedAllAttempt", isNotCompleted)


                // Marks, percentage and result are looked up again by the tagged id. Any key left
                // unset reads back as an empty string through optString.
                val jsonObject = getPercentageAndResult(attemptId, assessmentDetailVo)
                intent.putExtra("Marks", jsonObject.optString("Marks"))
                intent.putExtra("Percentage", jsonObject.optString("Percentage"))
                intent.putExtra("Result", jsonObject.optString("Result"))

                intent.putExtra("AssessmentShowAnswerResult", assessmentDetailVo!!.assessmentShowAnswerResult!!)
                intent.putExtra("AssessmentShowResult", assessmentDetailVo!!.assessmentShowResult!!)


                intent.putExtra("IsFromFacilitator", getIntent().getBooleanExtra("IsFromFacilitator", false))

                // Request code 0 has no case in onActivityResult, so returning from the review
                // only reaches the base handling.
                startActivityForResult(intent, 0)
            }
        }

        // The grey retake card goes after all attempt cards whenever the listed count differs from
        // the allowed total.
        if (shouldShowRetake()) {
            if ((assessmentDetailVo!!.totalAllowedAttempts!! != assessmentDetailVo!!.attemptList!!.size)) {
                val cardView = CardView(this)
                cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.grey))
                cardView.cardElevation = 2F
                cardView.useCompatPadding = true
                cardView.setContentPadding(0, cardPadding, 0, cardPadding)

                val cardChildContainer = LinearLayout(this)
                cardChildContainer.orientation = LinearLayout.VERTICAL

                val inflater = LayoutInflater.from(this)
                val startButton = inflater.inflate(R.layout.calf_button, null) as LinearLayout
                val calfButton = startButton.findViewById<CalfButton>(R.id.btnStart)
                calfButton.text = getString(R.string.retake_assessment)
                if (isCourseExpired!!) {
                    calfButton.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.ic_lock_white_24dp), null, null, null)
                }
                // Expired courses get a toast; otherwise startNewAssessment asks the server for a
                // fresh attempt.
                calfButton.setOnClickListener {
                    if (isCourseExpired!!) {
                        val toastMsg = getString(R.string.your_assessment_expired_contact_admin)
                        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show()
                    } else {
                        startNewAssessment()
                    }
                }

                val remainingTextView = TextView(this)
                remainingTextView.gravity = Gravity.CENTER
                // Remaining attempts are the allowed total minus the listed attempts. For example,
                // 3 allowed and 1 listed shows 2 followed by the attempts-left text.
                remainingTextView.text = ((assessmentDetailVo!!.totalAllowedAttempts!! - assessmentDetailVo!!.attemptList!!.size).toString()
                        + " " +
                        getString(R.string.attempts_left))

                cardChildContainer.addView(remainingTextView)

                cardChildContainer.addView(startButton)

                cardView.addView(cardChildContainer)

                attemptContainer.addView(cardView)
            }
        }
    }

    /**
     * Returns a constant true, so whether the retake card appears depends only on the attempt
     * count check.
     */
    private fun shouldShowRetake(): Boolean {
        return true
    }

    // One-based number of the attempt; an unknown attempt counts as the next one
    private fun checkWhichAttempt(attemptId: Int): Int {
        // Example: with attempts 101 and 102 listed, id 102 is found at index 1 and gives 2. An id
        // that isn't listed takes the list size, 2, and gives 3.
        var attemptNumber = 0
        var isPresent = false
        for ((index, attemptInfo) in assessmentDetailVo!!.attemptList!!.withIndex()) {
            if (attemptInfo.attemptId == attemptId) {
                isPresent = true
                attemptNumber = index
                break
            }
        }

        if (!isPresent) {
            CalfLog.d("Coming to not present")
            attemptNumber = assessmentDetailVo!!.attemptList!!.size
        } else {
            CalfLog.d("Coming to present")
        }

        attemptNumber += 1
        return attemptNumber
    }

    /**
     * Packs the matching attempt's score, percentage and result into a JSONObject and returns as
     * soon as the first attempt with that id is found.
     */
    private fun getPercentageAndResult(attemptId: Int, assessmentDetailsVo: AssessmentDetailsVo?): JSONObject {
        val jsonObject = JSONObject()

        try {
            // Percentage and Result start as empty strings so callers get values even when no
            // attempt matches. Marks is set only on a match.
            jsonObject.put("Percentage", "")
            jsonObject.put("Result", "")
            for (attemptInfo in assessmentDetailsVo!!.attemptList!!) {
                if (attemptInfo.attemptId == attemptId) {
                    val result = attemptInfo.result
                    val percentage = attemptInfo.percentage
                    val marks = attemptInfo.score

                    jsonObject.put("Result", result)
                    jsonObject.put("Percentage", percentage)
                    jsonObject.put("Marks", marks)

                    return jsonObject
                }
            }

        } catch (e: JSONException) {
            // JSON errors are only printed, and the partly filled object is still returned.
            e.printStackTrace()
        }

        return jsonObject
    }

    /**
     * When online, starts the attempt on the thread pool. Offline, a retry dialog calls this
     * method again from its positive button and otherwise just dismisses itself.
     */
    private fun startAssessmentInfo() {
        if (Helper.isConnected(this)) {
            StartAssessmentAttemptAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(
                this,
                getString(R.string.warning),
                getString(R.string.internet_warning)
            ).ShowMessageForRetry(
                DialogInterface.OnClickListener
                { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startAssessmentInfo()
                    } else {
                        dialog.dismiss()
                    }
                }
            )
        }
    }

    /**
     * Uses the same connectivity and retry pattern as startAssessmentInfo, but runs the task that
     * requests a new attempt.
     */
    private fun startNewAssessment() {
        if (Helper.isConnected(this)) {
            NewAssessmentAttemptAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(
                this,
                getString(R.string.warning),
                getString(R.string.internet_warning)
            ).ShowMessageForRetry(
                DialogInterface.OnClickListener
                { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startNewAssessment()
                    } else {
                        dialog.dismiss()
                    }
                }
            )
        }
    }

    /**
     * Returns true only when CAMERA is granted; it is built with the same list shape as
     * isPermissionRequired.
     */
    private fun isCameraPermissionGiven(): Boolean {
        val permissionNeeded = ArrayList<String>()

        val cameraPermission: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) permissionNeeded.add(Manifest.permission.CAMERA)

        return (permissionNeeded.size == 0)
    }

    // Requests the camera permission if missing; returns whether a request was made
    private fun isPermissionRequired(): Boolean {
        val permissionNeeded = ArrayList<String>()
        var isRequired = false

        val cameraPermission: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) permissionNeeded.add(Manifest.permission.CAMERA)

        if (permissionNeeded.size > 0) {
            // The user's answer arrives asynchronously in onRequestPermissionsResult under
            // APP_PERMISSION.
            ActivityCompat.requestPermissions(this, permissionNeeded.toTypedArray(), APP_PERMISSION)
            isRequired = true
        }

        return isRequired
    }

    /**
     * Handles the answer to the camera request. Other request codes fall through without action,
     * and super is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            APP_PERMISSION -> {
                var permissionDenialMsg = ""
                // permissions and grantResults are parallel arrays. A denied CAMERA entry sets the
                // message and ends the scan. If the request was interrupted, both arrays are empty
                // and the check further down decides.
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.CAMERA == permissions[i]) {
                            permissionDenialMsg = getString(R.string.camera_permission_info)
                            break
                        }
                    }
                }

                // On denial, a dialog that can't be cancelled offers only OK, which opens this
                // app's details page in system settings.
                if (permissionDenialMsg != "") {
                    val builder = AlertDialog.Builder(this)
                    builder.setCancelable(false)
                    builder.setMessage(permissionDenialMsg)
                    builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        // Coming back from settings lands in onActivityResult with
                        // APP_DETAIL_SETTINGS.
                        startActivityForResult(intent, APP_DETAIL_SETTINGS)
                    }

                    val alertDialog = builder.create()
                    alertDialog.show()
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // Granted: resumes the start that the button click held back for the
                    // permission.
                    startAssessmentInfo()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            APP_DETAIL_SETTINGS -> {
                CalfLog.d("OnActivity Result InfoActivity")
                // If the camera is still missing, the permission is requested again and the answer
                // comes back through onRequestPermissionsResult. If it was granted in settings,
                // the attempt starts directly.
                val isRequired = isPermissionRequired()
                if (!isRequired) startAssessmentInfo()
            }
        }
    }

    /**
     * Background call that starts the attempt from the start panel. The activity is held through a
     * WeakReference so the task doesn't keep a closed screen alive, and each use goes through
     * context.get() and its null checks.
     */
    private class StartAssessmentAttemptAsync(context: AssessmentInfoActivity) :
            AsyncTask<Void, Void, Response<Any>>() {
        private var progress: MessageBox? = null
        private val context = WeakReference<AssessmentInfoActivity>(context)

        /**
         * Only the three listed exception types become a failed response with its throwable set;
         * any other exception escapes doInBackground.
         */
        override fun doInBackground(vararg voids: Void): Response<Any> {
            val response = Response<Any>()
            try {
                val facade = CalfServiceFactory.getCALFService(context.get())
                val params = HashMap<String, String>()
                params["course_id"] = context.get()?.courseId.toString()
                params["module_id"] = context.get()?.moduleId.toString()
                params["event_id"] = context.get()?.eventId.toString()

                // On success, the service's own Response is returned, replacing the empty one
                // created above.
                return facade.startAssessmentAttempt(params)
            } catch (e: CALFException) {
                response.throwable = (e)
                e.printStackTrace()
            } catch (e: JSONException) {
                response.throwable = (e)
                e.printStackTrace()
            } catch (e: IOException) {
                response.throwable = (e)
                e.printStackTrace()
            }

            return response
        }

        override fun onPostExecute(response: Response<Any>) {
            super.onPostExecute(response)
            // progress is created in onPreExecute, which AsyncTask runs on the main thread before
            // doInBackground.
            progress!!.hideProgress()

            if (response.isSuccess && context.get() != null) {
                // metaData carries the new attempt's id. Without it the id is 0, which
                // checkWhichAttempt counts as the next attempt unless an attempt with id 0 is
                // listed.
                val attemptId: Int = if (response.metaData != null) response.metaData as Int
                else 0

                val intent = Intent(context.get(), AssessmentActivity::class.java)
                // FORWARD_RESULT hands this activity's result target on to AssessmentActivity,
                // since this screen finishes right after the launch.
                intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                intent.putExtra("CourseTitle", context.get()!!.intent.getStringExtra("CourseTitle"))
                intent.putExtra("CourseId", context.get()!!.courseId)
                intent.putExtra("ModuleId", context.get()!!.moduleId)
                intent.putExtra("EventId", context.get()!!.eventId)
                intent.putExtra("isCompleted", false)
                intent.putExtra("AttemptId", attemptId)
                intent.putExtra("AttemptNumber", context.get()!!.checkWhichAttempt(attemptId))
                intent.putExtra("TotalAttempts", context.get()!!.assessmentDetailVo!!.totalAllowedAttempts)
                intent.putExtra("isMultipleAttempt", context.get()!!.assessmentDetailVo!!.isMultipleAttemptRequired)
                intent.putExtra("AssessmentShowAnswerResult", context.get()!!.assessmentDetailVo!!.assessmentShowAnswerResult)
                intent.putExtra("AssessmentShowResult", context.get()!!.assessmentDetailVo!!.assessmentShowResult)
                if (context.get()!!.assessmentDetailVo!!.isTimerRequired!!) {
                    intent.putExtra("assessment_timer_required", context.get()!!.assessmentDetailVo!!.isTimerRequired!!)
                    intent.putExtra("assessment_time", context.get()!!.assessmentDetailVo!!.assessmentTime!!)

                    val attemptPublished =
                        context.get()!!.checkLastAttemptPublished(context.get()!!.assessmentDetailVo!!.attemptList!!,
                            context.get()!!.assessmentDetailVo!!.onGoingAttemptId!!)
                    // If the ongoing attempt is already published, the time spent is sent as zero.
                    // Otherwise the time already spent on it is passed as it stands.
                    val timeSpent: String = if (attemptPublished)
                        "00:00:00" else
                        context.get()!!.assessmentDetailVo!!.timeSpendAlready!!

                    intent.putExtra("assessment_time_spent", timeSpent)
                }

                // The proctoring extra is added only when proctoring is on.
                if (context.get()!!.assessmentDetailVo!!.isProctoringRequired!!) {
                    intent.putExtra("proctoring_required", context.get()!!.assessmentDetailVo!!.isProctoringRequired!!)
                }

                intent.putExtra("IsFromFacilitator", context.get()!!.intent.getBooleanExtra("IsFromFacilitator", false))

                context.get()!!.startActivity(intent)
                // Finishing here removes this screen from the back stack, so leaving the
                // assessment doesn't come back to it.
                context.get()!!.finish()
            } else {
                val serverMessage = response.serverMessage
                // An expired session is recognised by the server message text, ignoring case. The
                // alert's positive button sends the user to the login screen.
                if (serverMessage != null && context.get() != null && serverMessage.contains("User Token not valid", true)) {
                    Helper.showConfirmAlertOneButton(
                        context.get(),
                        context.get()!!.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onNeutralButtonClick() {}
                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get())
                            }

                            override fun onNegativeButtonClick() {}
                        })
                } else {
                    // Other failures show the server message when it is non-empty, or a generic
                    // text otherwise; nothing is shown if the activity is gone.
                    if (context.get() != null && serverMessage != null && serverMessage.isNotEmpty()) {
                        Helper.makeToast(context.get(), serverMessage)
                    } else if (context.get() != null) {
                        Toast.makeText(context.get(),
                                context.get()!!.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * Creates and shows the progress dialog on the main thread before the network call;
         * onPostExecute hides it.
         */
        override fun onPreExecute() {
            progress = MessageBox(context.get(),
                context.get()?.getString(R.string.processing_request),
                context.get()?.getString(R.string.please_wait))
            progress!!.showProgress()
            super.onPreExecute()
        }
    }

    /**
     * Requests a new attempt from the retake card, with the same weak reference, parameters,
     * progress dialog and error handling as StartAssessmentAttemptAsync.
     */
    private class NewAssessmentAttemptAsync(context: AssessmentInfoActivity) :
            AsyncTask<Void, Void, Response<Any>>() {
        private var progress: MessageBox? = null
        private val context = WeakReference<AssessmentInfoActivity>(context)

        override fun doInBackground(vararg voids: Void): Response<Any> {
            val response = Response<Any>()
            try {
                val facade = CalfServiceFactory.getCALFService(context.get())
                val params = HashMap<String, String>()
                params["course_id"] = context.get()?.courseId.toString()
                params["module_id"] = context.get()?.moduleId.toString()
                params["event_id"] = context.get()?.eventId.toString()

                return facade.newAssessmentAttempt(params)
            } catch (e: CALFException) {
                response.throwable = (e)
                e.printStackTrace()
            } catch (e: JSONException) {
                response.throwable = (e)
                e.printStackTrace()
            } catch (e: IOException) {
                response.throwable = (e)
                e.printStackTrace()
            }

            return response
        }

        override fun onPostExecute(response: Response<Any>) {
            super.onPostExecute(response)
            progress!!.hideProgress()

            if (response.isSuccess && context.get() != null) {
                // Without timer and proctoring the new attempt opens directly
                if (!context.get()!!.assessmentDetailVo!!.isTimerRequired!!
                    && !context.get()!!.assessmentDetailVo!!.isProctoringRequired!!) {
                    // The id from metaData falls back to 0 the same way as in the start task, and
                    // it sets the AttemptNumber sent along.
                    val attemptId: Int = if (response.metaData != null) response.metaData as Int
                    else 0

                    val intent = Intent(context.get(), AssessmentActivity::class.java)
                    // The result target is forwarded here too, because this activity finishes once
                    // AssessmentActivity is launched.
                    intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    intent.putExtra("CourseTitle", context.get()!!.intent.getStringExtra("CourseTitle"))
                    intent.putExtra("CourseId", context.get()!!.courseId)
                    intent.putExtra("ModuleId", context.get()!!.moduleId)
                    intent.putExtra("EventId", context.get()!!.eventId)
                    intent.putExtra("isCompleted", false)
                    intent.putExtra("AttemptId", attemptId)
                    intent.putExtra("AttemptNumber", context.get()!!.checkWhichAttempt(attemptId))
                    intent.putExtra("TotalAttempts", context.get()!!.assessmentDetailVo!!.totalAllowedAttempts)
                    intent.putExtra("isMultipleAttempt", context.get()!!.assessmentDetailVo!!.isMultipleAttemptRequired)
                    intent.putExtra("AssessmentShowAnswerResult", context.get()!!.assessmentDetailVo!!.assessmentShowAnswerResult)
                    intent.putExtra("AssessmentShowResult", context.get()!!.assessmentDetailVo!!.assessmentShowResult)
                    intent.putExtra("IsFromFacilitator", context.get()!!.intent.getBooleanExtra("IsFromFacilitator", false))
                    if (context.get()!!.assessmentDetailVo!!.isTimerRequired!!) {
                        intent.putExtra("assessment_timer_required", context.get()!!.assessmentDetailVo!!.isTimerRequired!!)
                        intent.putExtra("assessment_time", context.get()!!.assessmentDetailVo!!.assessmentTime!!)

                        val attemptPublished =
                            context.get()!!.checkLastAttemptPublished(context.get()!!.assessmentDetailVo!!.attemptList!!,
                                context.get()!!.assessmentDetailVo!!.onGoingAttemptId!!)
                        val timeSpent: String = if (attemptPublished)
                            "00:00:00" else context.get()!!.assessmentDetailVo!!.timeSpendAlready!!

                        intent.putExtra("assessment_time_spent", timeSpent)
                    }

                    context.get()!!.startActivity(intent)
                    context.get()!!.finish()
                }
                else {
                    // Timed or proctored assessments switch to the start panel instead, so the new
                    // attempt begins through its start button, including the camera check when
                    // proctoring is on.
                    context.get()?.renderStartInfo()
                }
            } else {
                val serverMessage = response.serverMessage
                // Failure handling matches the start task: a token message leads to the session
                // alert and the login screen, and anything else to a toast.
                if (serverMessage != null && context.get() != null && serverMessage.contains("User Token not valid", true)) {
                    Helper.showConfirmAlertOneButton(
                        context.get(),
                        context.get()!!.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onNeutralButtonClick() {}
                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get())
                            }

                            override fun onNegativeButtonClick() {}
                        })
                } else {
                    if (context.get() != null && serverMessage != null && serverMessage.isNotEmpty()) {
                        Helper.makeToast(context.get(), serverMessage)
                    } else if (context.get() != null) {
                        Toast.makeText(context.get(),
                                context.get()!!.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * Shows the progress dialog before the request; onPostExecute hides it whatever the
         * outcome.
         */
        override fun onPreExecute() {
            progress = MessageBox(context.get(),
                context.get()?.getString(R.string.processing_request),
                context.get()?.getString(R.string.please_wait))
            progress!!.showProgress()
            super.onPreExecute()
        }
    }


}
