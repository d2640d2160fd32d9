/*
 * Shows a dialog in which a manager either approves an item or asks for it to be submitted again.
 * The variant depends on the "Type" and "IsFromList" arguments. onCreate copies the arguments
 * bundle into fields, and onCreateView uses them to choose the title, button label and description
 * and to wire the save button. Saving starts a background task that builds a request map from the
 * same fields and calls one of four service methods. The task reaches the fragment only through a
 * weak reference, shows the progress container during the call, and afterwards either notifies the
 * refresh callback and dismisses or reports a session, server or generic error.
 */
package com.cytenex.calf.ui.manager.fragment

import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.cytenex.calf.R
import com.cytenex.calf.utilities.CalfButton
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import org.json.JSONException

class LapMetricApprovalDialogFragment : DialogFragment() {
    private var dataContainer: View? = null
    private var rlProgressContainer: View? = null

    /**
     * These are nullable but only ever assigned from getInt, which gives 0 for a missing key, so
     * the shown code never makes them null; the background task's non-null assertions depend on
     * that.
     */
    private var eventId: Int? = 0
    private var programId: Int? = 0
    private var courseId: Int? = 0
    private var moduleId: Int? = 0
    private var participantId: Int? = 0
    private var lapAnswerId: Int? = 0
    /**
     * lapTitle is read from "CourseTitle" and participantName from "ProgramName"; type is only
     * ever compared with "approval", so any other value, including the empty default, selects the
     * re-submission path.
     */
    private var lapTitle: String = ""
    private var participantName: String = ""
    private var type: String = ""
    /**
     * Read from "IsFromList"; when true the dialog targets a LAP answer (passed title, rating bar
     * on approval, LAP endpoints), otherwise a metric.
     */
    private var isFromLap: Boolean = false
    private var onRefreshCallBack: OnRefreshCallBack? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments every field keeps its default, which gives the metric re-submission
        // variant with all ids 0.
        if (arguments != null) {
            eventId = arguments!!.getInt("EventId", 0)
            programId = arguments!!.getInt("ProgramId", 0)
            courseId = arguments!!.getInt("CourseId", 0)
            moduleId = arguments!!.getInt("ModuleId", 0)
            participantId = arguments!!.getInt("participantId", 0)
            lapAnswerId = arguments!!.getInt("lap_answer_id", 0)
            lapTitle = arguments!!.getString("CourseTitle", "")
            participantName = arguments!!.getString("ProgramName", "")
            type = arguments!!.getString("Type", "")
            isFromLap = arguments!!.getBoolean("IsFromList", false)
        }
    }

    /**
     * The no-title feature must be requested before the dialog's content is set, so it is applied
     * to the freshly created dialog here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog.window != null) {
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = inflater.inflate(R.layout.lap_approval_dialog_fragment, container, false)

        val tvTitle = parentView?.findViewById<TextView>(R.id.tvTitle)
        val tvParticipantName = parentView?.findViewById<TextView>(R.id.tvParticipantName)
        val tvRatingLabel = parentView?.findViewById<TextView>(R.id.tvRatingLabel)
        val ratingBar = parentView?.findViewById<RatingBar>(R.id.ratingBar)
        val etComment = parentView?.findViewById<AppCompatEditText>(R.id.etComment)
        val btnSave = parentView?.findViewById<CalfButton>(R.id.btnSave)
        val ivClose = parentView?.findViewById<ImageView>(R.id.ivClose)

        rlProgressContainer = parentView?.findViewById(R.id.rlProgressContainer)
        dataContainer = parentView?.findViewById(R.id.dataContainer)

        // LAP dialogs show the passed title; metric dialogs show a fixed string chosen by approval
        // versus re-submission.
        if (isFromLap) {
            tvTitle?.text = lapTitle
        } else {
            if (type == "approval") {
                tvTitle?.text = context?.getString(R.string.metric_approval)
            } else {
                tvTitle?.text = context?.getString(R.string.metric_re_submission)
            }
        }

        if (type == "approval") {
            btnSave?.text = context?.getString(R.string.approve)
        } else {
            btnSave?.text = context?.getString(R.string.request)
        }

        ivClose?.setOnClickListener {
            dismiss()
        }

        // Prefix plus name; for example, with participantName "Sam" and a metric dialog the text
        // is the approval_metric_for string followed by " Sam", and a LAP dialog swaps in the
        // approval_for string.
        var infoText: String = context?.getString(R.string.approval_metric_for) + " $participantName"

        if (isFromLap) {
            infoText = context?.getString(R.string.approval_for) + " $participantName"
        }

        // The rating label and bar are made visible only for a LAP approval, the one case whose
        // rating is later sent.
        if (type == "approval") {
            tvParticipantName?.text = infoText

            if (isFromLap) {
                tvRatingLabel?.visibility = View.VISIBLE
                ratingBar?.visibility = View.VISIBLE
            }
        } else {
            if (isFromLap) {
                tvParticipantName?.text = context?.getString(R.string.request_for_re_submission_lap)
            } else {
                val reSubmissionMetricDescription: String =
                    context?.getString(R.string.request_for_re_submission_metric) + " $participantName"
                tvParticipantName?.text = reSubmissionMetricDescription
            }
        }

        btnSave?.setOnClickListener {
            // The comment is trimmed before sending, so a blank field is sent as an empty string.
            val comment = etComment?.text?.toString()?.trim()!!
            if (type == "approval") {
                val selfRating = ratingBar?.rating
                // A LAP approval with rating 0 is stopped with an alert and no request; a metric
                // approval skips this check.
                if (isFromLap && selfRating == 0f) {
                    Helper.showAlert(
                        context,
                        "", getString(R.string.msg_select_rating)
                    )
                } else {
                    // The rating travels as text, so a rating of 3.5f is sent as "3.5".
                    ManagerApproveLAPAsync(
                        this@LapMetricApprovalDialogFragment,
                        selfRating.toString(),
                        comment,
                        type
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
            } else {
                // Re-submission passes "0" as the rating, but the task adds the rating only for a
                // LAP approval, so it is never sent on this path.
                ManagerApproveLAPAsync(
                    this@LapMetricApprovalDialogFragment,
                    "0",
                    comment,
                    type
                ).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
                )
            }
        }
        return parentView
    }

    /**
     * Sizing is done in onStart, after super.onStart has shown the dialog, making it full width,
     * wrapping its height and centring it horizontally.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER_HORIZONTAL)
        }
    }

    /**
     * The callback is invoked only after a successful save, so it must be set before the user
     * saves.
     */
    fun setOnRefreshCallBack(onRefreshCallBack: OnRefreshCallBack?) {
        this.onRefreshCallBack = onRefreshCallBack
    }

    /**
     * Takes rating, comment and type from the click; the ids and isFromLap are read from the
     * fragment inside doInBackground.
     */
    private class ManagerApproveLAPAsync internal constructor(
        context: LapMetricApprovalDialogFragment,
        val rating: String,
        val comment: String,
        val type: String,
    ) :
        AsyncTask<String, Void, Response<Any>>() {
        /**
         * Every access goes through get() and tolerates a null result, so the task does not keep a
         * discarded fragment alive.
         */
        private val context: WeakReference<LapMetricApprovalDialogFragment> = WeakReference(context)


        /**
         * Runs on the main thread before doInBackground, swapping the form for the progress view.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            context.get()?.rlProgressContainer?.visibility = View.VISIBLE
            context.get()?.dataContainer?.visibility = View.GONE
        }

        override fun doInBackground(vararg params: String): Response<Any> {
            val response = Response<Any>()
            try {
                // If the fragment is already gone, the new Response is returned untouched and no
                // service call is made.
                val fragment = context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(fragment.context)

                // This map shadows the vararg params, which executeOnExecutor leaves empty here.
                val params = HashMap<String, String>()
                // These reads use the fragment captured above, which stays reachable while the
                // task runs.
                params["event_id"] = fragment.eventId?.toString()!!
                params["program_id"] = fragment.programId?.toString()!!
                params["course_id"] = fragment.courseId?.toString()!!
                params["module_id"] = fragment.moduleId?.toString()!!
                params["participant_id"] = fragment.participantId?.toString()!!
                params["manager_comments"] = comment

                // Four endpoints: LAP approval, which alone adds lap_answer_id and
                // self_rating_count; metric approval; LAP re-submission; and metric re-submission.
                return if (type == "approval") {
                    if (fragment.isFromLap) {
                        params["lap_answer_id"] = fragment.lapAnswerId?.toString()!!
                        params["self_rating_count"] = rating
                        calfService.managerApproveLap(params)
                    } else {
                        calfService.managerApproveMetric(params)
                    }
                } else {
                    if (fragment.isFromLap) {
                        calfService.managerRequestResubmissionLap(params)
                    } else {
                        calfService.managerRequestResubmissionMetric(params)
                    }
                }
            } catch (exp: CALFException) {
                exp.printStackTrace()
                response.throwable = exp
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
         * Runs on the main thread. The branches are checked in order: success, expired token, any
         * other non-empty server message, and finally a generic toast. Nothing is shown if the
         * fragment is gone.
         */
        override fun onPostExecute(response: Response<Any>) {
            super.onPostExecute(response)
            context.get()?.rlProgressContainer?.visibility = View.GONE

            if (response.isSuccess && context.get() != null) {
                context.get()?.onRefreshCallBack?.notifyDataSetChanged()
                context.get()?.dismiss()
            } else if (context.get() != null && response.serverMessage != null && response.serverMessage!!.contains("User Token not valid")) {
                // Session expired: send the user back to the login screen
                Helper.showConfirmAlertOneButton(
                    context.get()?.context,
                    context.get()?.getString(R.string.session_expires),
                    object : ConfirmationAlertCallback {
                        override fun onNegativeButtonClick() {}
                        override fun onNeutralButtonClick() {}
                        override fun onPositiveButtonClick() {
                            // Dismisses the dialog first, then opens the login screen using the
                            // fragment's context.
                            context.get()?.dismiss()
                            Helper.navigateToLoginActivity(context.get()?.context)
                        }
                    }
                )
            } else if (context.get() != null && response.serverMessage != null && response.serverMessage!!.isNotEmpty()) {
                // Dismisses before alerting, so the server's message is shown on its own alert
                // under the app name.
                context.get()?.dismiss()
                Helper.showAlert(
                    context.get()?.context, context.get()?.getString(R.string.app_name),
                    response.serverMessage!!
                )
            } else if (context.get() != null) {
                // Reached on failure with no server message, such as a caught IOException.
                context.get()?.dismiss()
                Toast.makeText(context.get()?.context, context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
