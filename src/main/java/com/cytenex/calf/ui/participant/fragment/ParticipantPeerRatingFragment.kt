/*
 * Shows a peer-rating screen for one lap attempt. onCreateView reads the course and attempt
 * identifiers from the fragment arguments, starts a background fetch of peer lap submissions and
 * wires up the submit button. The fetch task fills in the course name, the question and the
 * submission list. The submit task runs only after validate passes; it sends the rating and
 * comment, and on success it broadcasts a refresh and finishes the host activity. Both tasks hold
 * the fragment through a WeakReference, show a progress box around the server call, and handle
 * failure the same way: a session-expired dialog that leads to login, a toast with the server
 * message, or a generic toast.
 */
package com.cytenex.calf.ui.participant.fragment

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.adapters.LapSubmissionListAdapter
import com.cytenex.calf.model.LapSubmissionVo
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.utilities.CalfButton
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap

import org.json.JSONException

class ParticipantPeerRatingFragment : BaseFragment() {
    /**
     * These request identifiers are copied from the fragment arguments in onCreateView and passed
     * by position to both background tasks; they stay null when no arguments were supplied.
     */
    var participantId: String? = null
    var attemptId: String? = null
    var moduleId: String? = null
    var eventId: String? = null
    var courseId: String? = null
    /**
     * courseName and question are only read by populateData, which dereferences both with !!, so
     * the arguments must contain them whenever a fetch succeeds.
     */
    var courseName: String? = null
    var question: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_participant_peer_rating_details, container, false)

        // The argument keys are case-sensitive and mixed: "participantId" starts lowercase while
        // every other key starts uppercase, so callers must use exactly these names.
        if (arguments != null) {
            participantId = arguments!!.getString("participantId")
            attemptId = arguments!!.getString("AttemptId")
            moduleId = arguments!!.getString("ModuleId")
            eventId = arguments!!.getString("EventId")
            courseId = arguments!!.getString("CourseId")
            courseName = arguments!!.getString("CourseName")
            question = arguments!!.getString("Question")
        }

        // The fetch runs while the view is still being created and delivers its result later in
        // onPostExecute. The argument order here must match the index reads in doInBackground: 0
        // participant, 1 attempt, 2 module, 3 event, 4 course.
        PeerSubmissionFetchAsync(this).execute(participantId, attemptId, moduleId, eventId, courseId)

        val buttonSubmit = view!!.findViewById<CalfButton>(R.id.buttonPeerRatingSubmit)
        // Each tap that passes validate starts a new submit task. The rating and comment are read
        // from the current view at tap time. The float rating becomes text, so 4 stars is sent as
        // "4.0" and 3.5 stars as "3.5".
        buttonSubmit.setOnClickListener {
            if (validate()) {
                val selfRatingCount = requireView().findViewById<RatingBar>(R.id.ratingbarPeerRating)
                        .rating.toString()
                val comment =
                    requireView().findViewById<EditText>(R.id.editTextPeerRatingComment).text.toString()
                PeerSubmissionSubmitAsync(this)
                    .execute(participantId, attemptId, moduleId, eventId, courseId,
                        selfRatingCount,
                        comment)
            }
        }


        return view
    }

    /**
     * The rating is checked before the comment, and only the first failing check shows an alert. A
     * rating of 0 means nothing was set, and a comment made only of whitespace counts as blank.
     */
    private fun validate(): Boolean {
        val rating = requireView().findViewById<RatingBar>(R.id.ratingbarPeerRating).rating

        if (rating==0f) {
            Helper.showAlert(context, "", "Please set the rating.")
            return false
        } else if (requireView().findViewById<EditText>(R.id.editTextPeerRatingComment).text.isBlank()) {
            Helper.showAlert(context, "", "Please enter the comment.")
            return false
        }

        return true
    }

    /**
     * Called after a successful submit. It returns silently if the fragment is no longer attached.
     * Any receiver registered for this action string is told to refresh, and then the host is
     * finished, which assumes the fragment's context is an Activity.
     */
    private fun processLapRatingSubmit() {
        val hostContext = context ?: return
        LocalBroadcastManager.getInstance(hostContext)
            .sendBroadcast(Intent("BroadCastParticipantHomeRefresh"))
        (context as Activity).finish()
    }

    /**
     * Runs on the main thread from the fetch task. The early return covers the case where the view
     * was destroyed before the fetch finished, since requireView would throw otherwise.
     */
    private fun populateData(list: List<LapSubmissionVo>) {
        if (view == null) return
        val textViewCourseName =
            requireView().findViewById<TextView>(R.id.textViewPeerRatingCourseName)
        textViewCourseName.text = courseName!!

        val textViewQuestion =
            requireView().findViewById<TextView>(R.id.textViewPeerRatingQuestion)
        // The question is treated as HTML markup rather than plain text.
        textViewQuestion.text =
            Helper.fromHtml(question!!)

        // Each call builds a new adapter, fills it with the fetched list and attaches it together
        // with a vertical LinearLayoutManager.
        val adapter = LapSubmissionListAdapter(context)
        adapter.swapList(list)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLapSubmissionList).run {
            layoutManager = LinearLayoutManager(this@ParticipantPeerRatingFragment.context)
            this.adapter = adapter
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Loads the peer submissions to rate. The WeakReference lets the fragment be collected if the
     * task outlives it; every later step checks get() for null first.
     */
    private class PeerSubmissionFetchAsync internal constructor(context: ParticipantPeerRatingFragment) :
        AsyncTask<String, Void?, Response<List<LapSubmissionVo>>>() {
        private val context: WeakReference<ParticipantPeerRatingFragment> = WeakReference(context)
        private var progress: MessageBox? = null
        override fun onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground. The !! on the fragment's
            // context requires the fragment to be attached when execute is called, which holds for
            // the call made in onCreateView.
            progress = MessageBox(context.get()?.context, context.get()?.context!!.getString(R.string.processing_request),
                context.get()?.context!!.getString(R.string.please_wait)
            )
            progress!!.showProgress()
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): Response<List<LapSubmissionVo>> {
            val response = Response<List<LapSubmissionVo>>()
            try {
                // If the fragment or its context is gone, the fresh Response is returned without
                // contacting the server.
                val fragmentContext = context.get()?.context ?: return response
                val calfService =
                    CalfServiceFactory.getCALFService(fragmentContext)
                val requestParams = HashMap<String, String>()
                requestParams["participant_id"] = params[0]
                requestParams["attempt_id"] = params[1]
                requestParams["module_id"] = params[2]
                requestParams["event_id"] = params[3]
                requestParams["course_id"] = params[4]

                // On success the service's own Response is returned as is. Only CALFException,
                // JSONException and IOException are caught and stored in throwable; any other
                // exception leaves the task.
                return calfService.fetchPeerLapSubmissionList(requestParams)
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
         * The progress box is hidden before any branch runs. On success the list is shown. A
         * serverMessage matching "User Token not valid" (case ignored) opens a one-button dialog
         * whose positive button goes to login. Otherwise a non-empty serverMessage is toasted,
         * else the generic something_went_wrong string.
         */
        override fun onPostExecute(response: Response<List<LapSubmissionVo>>) {
            super.onPostExecute(response)
            progress!!.hideProgress()
            if (response.isSuccess) {
                if (context.get() != null) {
                    context.get()?.populateData(response.result)
                }
            } else {
                if (context.get() != null && response.serverMessage != null
                    && response.serverMessage.equals("User Token not valid", ignoreCase = true)) {
                    Helper.showConfirmAlertOneButton(
                        context.get()?.context,
                        context.get()?.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get()?.context)
                            }

                            override fun onNegativeButtonClick() {}

                            override fun onNeutralButtonClick() {}
                        })
                } else {
                    if (context.get() != null && context.get()?.context != null && response.serverMessage != null
                            && response.serverMessage.isNotEmpty()) {
                        Helper.makeToast(
                            context.get()?.context, response.serverMessage
                        )
                    } else if (context.get() != null && context.get()?.context != null) {
                        Toast.makeText(
                            context.get()?.context,
                            context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Sends the peer rating. It expects seven parameters: the five identifiers in fetch order,
     * then the rating string at index 5 and the comment at index 6.
     */
    private class PeerSubmissionSubmitAsync internal constructor(context: ParticipantPeerRatingFragment) :
        AsyncTask<String, Void?, Response<Any>>() {
        private val context: WeakReference<ParticipantPeerRatingFragment> = WeakReference(context)
        private var progress: MessageBox? = null
        override fun onPreExecute() {
            progress = MessageBox(context.get()?.context, context.get()?.context!!.getString(R.string.processing_request),
                context.get()?.context!!.getString(R.string.please_wait)
            )
            progress!!.showProgress()
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): Response<Any> {
            val response = Response<Any>()
            try {
                // As in the fetch task, a detached fragment skips the server call and the empty
                // Response goes to onPostExecute.
                val fragmentContext = context.get()?.context ?: return response
                val calfService =
                    CalfServiceFactory.getCALFService(fragmentContext)
                val requestParams = HashMap<String, String>()
                requestParams["participant_id"] = params[0]
                requestParams["attempt_id"] = params[1]
                requestParams["module_id"] = params[2]
                requestParams["event_id"] = params[3]
                requestParams["course_id"] = params[4]
                // The peer rating bar value is sent under the "self_rating_count" key, and the
                // comment under "peer_comments".
                requestParams["self_rating_count"] = params[5]
                requestParams["peer_comments"] = params[6]
                return calfService.submitPeerRating(requestParams)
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
         * On success processLapRatingSubmit broadcasts the refresh and closes the screen. The
         * failure branches match the fetch task, so an expired token here also offers a path to
         * login.
         */
        override fun onPostExecute(response: Response<Any>) {
            super.onPostExecute(response)
            progress!!.hideProgress()
            if (response.isSuccess) {
                if (context.get() != null) {
                    context.get()?.processLapRatingSubmit()
                }
            } else {
                if (context.get() != null && response.serverMessage != null
                    && response.serverMessage.equals("User Token not valid", ignoreCase = true)) {
                    Helper.showConfirmAlertOneButton(
                        context.get()?.context,
                        context.get()?.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get()?.context)
                            }

                            override fun onNegativeButtonClick() {}

                            override fun onNeutralButtonClick() {}
                        })
                } else {
                    if (context.get() != null && context.get()?.context != null && response.serverMessage != null
                            && response.serverMessage.isNotEmpty()) {
                        Helper.makeToast(
                            context.get()?.context, response.serverMessage
                        )
                    } else if (context.get() != null && context.get()?.context != null) {
                        Toast.makeText(
                            context.get()?.context,
                            context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
