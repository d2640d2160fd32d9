/*
 * Shows a manager one participant's submitted metrics and lets them approve those metrics or ask
 * for a resubmission. onCreate reads the ids from the launching intent into fields and starts
 * ManagerMetricAsync, which reads those same fields on a worker thread and asks the service for
 * the details. On success the task calls initView, which fills the score card texts, builds one
 * card per answer group and wires the two action buttons. Each button opens
 * LapMetricApprovalDialogFragment with this activity as its refresh callback. When the dialog
 * reports a change through notifyDataSetChanged, the activity returns RESULT_OK with "isRefresh"
 * and closes so the caller can reload.
 */
package com.cytenex.calf.ui.manager.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView

import com.cytenex.calf.R
import com.cytenex.calf.model.MetricAnswer
import com.cytenex.calf.model.MetricAnswersList
import com.cytenex.calf.model.MetricResponse
import com.cytenex.calf.model.ScoreCardAnswer
import com.cytenex.calf.ui.manager.fragment.LapMetricApprovalDialogFragment
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap

import org.json.JSONException

class ManagerMetricDetailsActivity : AppCompatActivity(), OnRefreshCallBack {

    /**
     * Ids for the request and the dialog arguments; each falls back to 0 when its extra is absent,
     * and must be set before the background task starts because that task reads them from here.
     */
    private var eventId: Int? = 0
    private var programId: Int? = 0
    private var courseId: Int? = 0
    private var moduleId: Int? = 0

    private var participantId: Int? = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_metric_details)

        // Extra keys are case-sensitive; the participant key is "participantId" with a lower-case
        // first letter, unlike the others.
        eventId = this.intent?.getIntExtra("EventId", 0)
        programId = this.intent?.getIntExtra("ProgramId", 0)
        courseId = this.intent?.getIntExtra("CourseId", 0)
        moduleId = this.intent?.getIntExtra("ModuleId", 0)

        participantId = this.intent?.getIntExtra("participantId", 0)

        val m_courseName: String? = intent?.getStringExtra("CourseName")
        val toolbar = findViewById<CalfToolBar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setDisplayShowHomeEnabled(true)
            actionbar.subtitle = m_courseName
            actionbar.title = getString(R.string.metrics)
        }
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        ManagerMetricAsync(this@ManagerMetricDetailsActivity)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Fills the metric details views from the loaded response.
     * @param response the metric details returned by the service
     */
    private fun initView(response: MetricResponse) {
        // A "Type" of "approved" or "re-submission" hides the action buttons; any other value,
        // including a missing extra (String?.equals returns false on null), shows them.
        val type = intent?.getStringExtra("Type")
        if(type.equals("approved") || type.equals("re-submission")){
            findViewById<LinearLayout>(R.id.btnContainer)?.visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.btnContainer)?.visibility = View.VISIBLE
        }
        val txtRevenue = findViewById<TextView>(R.id.txt_revenue)
        val txtProductivity = findViewById<TextView>(R.id.txt_productivity)
        val txtCostReduction = findViewById<TextView>(R.id.txt_cost_reduction)
        val txtCustomerSatisfactionImpact = findViewById<TextView>(R.id.txt_customer_satisfaction_impact)

        // With no score card the four text views keep whatever the layout gives them.
        val scoreCardAnswer: ScoreCardAnswer? = response.scoreCardAnswer
        if (scoreCardAnswer != null){
            txtRevenue.text = scoreCardAnswer.revenue
            txtProductivity.text = scoreCardAnswer.productivity
            txtCostReduction.text = scoreCardAnswer.costReduction
            txtCustomerSatisfactionImpact.text = scoreCardAnswer.customerSatisfaction
        }

        // Each group becomes one card and each answer in it becomes a child row; for example, two
        // groups with three and one answers give two cards holding three and one rows.
        val answerList: List<MetricAnswersList> = response.answerList
        val mainContainer = findViewById<LinearLayout>(R.id.lay_metric_empty_container)
        for (metricAnswersList in answerList) {
            // Inflated with a null parent, so the row root's layout_ attributes from XML are not
            // applied when it is added to the container.
            val metricRow: CardView = LayoutInflater.from(this).inflate(R.layout.metric_answer_row,
                    null, false) as CardView
            val rowParentContainer =
                            metricRow.findViewById<LinearLayout>(R.id.lay_metric_row_parent_container)
            val tvDate: AppCompatTextView = metricRow.findViewById(R.id.tv_date)
            val ivEdit: View = metricRow.findViewById(R.id.iv_edit)
            val ivDelete: View = metricRow.findViewById(R.id.iv_delete)
            // Edit and delete are hidden here, although their tags are still set below.
            ivEdit.visibility = View.GONE
            ivDelete.visibility = View.GONE
            CalfLog.d("metricAnswersList.size() + " + metricAnswersList.size)
            for (j in 0 until metricAnswersList.size) {
                val metricAnswersListChild: MetricAnswer = metricAnswersList[j]
                // Only the first answer supplies the card's date and the icon tags; an empty group
                // yields a card with no date and no child rows.
                if (j == 0) {
                    ivEdit.tag = metricAnswersList
                    ivDelete.tag = metricAnswersListChild.msId
                    // The stored date in yyyy-MM-dd form is shown reordered as dd-MM-yyyy.
                    tvDate.text = Helper.parseDate(metricAnswersListChild.metricDate,
                                                                "yyyy-MM-dd", "dd-MM-yyyy")
                }
                val metricAnswerChild: LinearLayout = LayoutInflater.from(this)
                        .inflate(R.layout.metric_answer_child_row,
                                null, false) as LinearLayout
                val txtMetricDef = metricAnswerChild.findViewById<TextView>(R.id.txt_metric_definition)
                val txtMetricAns = metricAnswerChild.findViewById<TextView>(R.id.txt_metric_answer)
                // A definition "Revenue" with unit "USD" is shown as "Revenue ( in USD)".
                val metricValue: String = metricAnswersListChild.metricDefinition + " ( in " +
                                    metricAnswersListChild.metricUnit + ")"
                txtMetricDef.text = metricValue
                txtMetricAns.text = metricAnswersListChild.answer
                rowParentContainer.addView(metricAnswerChild)
            }
            mainContainer.addView(metricRow)
        }

        // Both buttons build the same arguments and differ only in "Type": "approval" here,
        // "re-submission" below.
        val btnLapApprove = findViewById<AppCompatButton?>(R.id.btnLapApprove)
        btnLapApprove?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val approvalDialogFragment = LapMetricApprovalDialogFragment()
                // Registering this activity lets the dialog call notifyDataSetChanged once the
                // action is done.
                approvalDialogFragment.setOnRefreshCallBack(this@ManagerMetricDetailsActivity)
                val bundle = Bundle()
                bundle.putString("Type", "approval")
                bundle.putInt("EventId", eventId!!)
                bundle.putInt("ProgramId", programId!!)
                bundle.putInt("CourseId", courseId!!)
                bundle.putInt("ModuleId", moduleId!!)
                bundle.putInt("participantId", participantId!!)
                bundle.putBoolean("IsFromList", false)
                // The participant's name, handed over by the queue row, is passed as "ProgramName".
                bundle.putString("ProgramName", intent?.getStringExtra("ParticipantName"))
                approvalDialogFragment.arguments = bundle
                approvalDialogFragment.show(supportFragmentManager, "LapMetricApprovalDialogFragment")
            }
        })

        val btnRequestResubmission = findViewById<AppCompatButton>(R.id.btnRequestResubmission)
        btnRequestResubmission?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val approvalDialogFragment = LapMetricApprovalDialogFragment()
                approvalDialogFragment.setOnRefreshCallBack(this@ManagerMetricDetailsActivity)
                val bundle = Bundle()
                bundle.putString("Type", "re-submission")
                bundle.putInt("EventId", eventId!!)
                bundle.putInt("ProgramId", programId!!)
                bundle.putInt("CourseId", courseId!!)
                bundle.putInt("ModuleId", moduleId!!)
                bundle.putInt("participantId", participantId!!)
                bundle.putBoolean("IsFromList", false)
                bundle.putString("ProgramName", intent?.getStringExtra("ParticipantName"))
                approvalDialogFragment.arguments = bundle
                approvalDialogFragment.show(supportFragmentManager, "LapMetricApprovalDialogFragment")
            }
        })
    }

    /**
     * Handles the toolbar home (back) button click.
     * @param item the selected menu item
     * @return super.onOptionsItemSelected true or false
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button ends the screen with its exit transition, then the call still falls
        // through to the superclass result.
        if (item.itemId == android.R.id.home) {
            finishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called back by the approval dialog; the "isRefresh" flag tells the launching screen to
     * reload its list.
     */
    override fun notifyDataSetChanged() {
        val intent = Intent()
        intent.putExtra("isRefresh", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Loads the manager metric details in the background.
     * @param context the calling activity instance.
     */
    private class ManagerMetricAsync(context: ManagerMetricDetailsActivity) :
            AsyncTask<String, Void, Response<MetricResponse>>() {
        private var progressBar: MessageBox? = null
        /**
         * Held weakly so a pending task does not keep a destroyed activity alive; every use calls
         * get() again and skips the work when it returns null.
         */
        private val context: WeakReference<ManagerMetricDetailsActivity?>

        init {
            this.context = WeakReference<ManagerMetricDetailsActivity?>(context)
        }

        /**
         * Runs on the main thread before loading: shows the progress container and hides the data
         * area until the result arrives.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            context.get()?.findViewById<RelativeLayout?>(R.id.rlProgressContainer)?.visibility =
                View.VISIBLE
            context.get()?.findViewById<NestedScrollView?>(R.id.dataContainer)?.visibility =
                View.GONE
        }

        override fun doInBackground(vararg params: String):
                Response<MetricResponse> {
            val response = Response<MetricResponse>()
            try {
                // The request map is built from the activity's id fields, read through the weak
                // reference on the worker thread.
                val calfService = CalfServiceFactory.getCALFService(context.get())
                val stringStringHashMap = HashMap<String, String>()
                stringStringHashMap["event_id"] = context.get()?.eventId?.toString()!!
                stringStringHashMap["program_id"] = context.get()?.programId?.toString()!!
                stringStringHashMap["course_id"] = context.get()?.courseId?.toString()!!
                stringStringHashMap["module_id"] = context.get()?.moduleId?.toString()!!
                stringStringHashMap["participant_id"] = context.get()?.participantId?.toString()!!
                // On success the service's own response is returned as is; the empty response
                // below is only used to carry an exception.
                return calfService.managerMetricDetails(stringStringHashMap)
            } catch (e: CALFException) {
                e.printStackTrace()
                response.setThrowable(e)
            } catch (e: JSONException) {
                e.printStackTrace()
                response.setThrowable(e)
            } catch (e: IOException) {
                e.printStackTrace()
                response.setThrowable(e)
            }
            return response
        }

        /**
         * Runs on the main thread; the progress and data containers are swapped back whatever the
         * outcome.
         */
        override fun onPostExecute(response: Response<MetricResponse>) {
            super.onPostExecute(response)
            progressBar?.hideProgress()
            context.get()?.findViewById<RelativeLayout?>(R.id.rlProgressContainer)?.visibility =
                View.GONE
            context.get()?.findViewById<NestedScrollView?>(R.id.dataContainer)?.visibility =
                View.VISIBLE
            // Views are built only when the call succeeded and the activity still exists.
            if (response.isSuccess && context.get() != null) {
                context.get()?.initView(response.getResult()!!)
            } else {
                val serverMessage = response.getServerMessage()
                // A server message containing "User Token not valid" is treated as an expired
                // session: a one-button alert whose positive action sends the user to login.
                if (context.get() != null && serverMessage != null
                        && serverMessage.contains("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context.get(),
                            context.get()?.getString(R.string.session_expires), object :
                            ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get())
                        }

                        override fun onNeutralButtonClick() {}
                        override fun onNegativeButtonClick() {}
                    })
                } else {
                    // Any other non-empty server message is shown in an alert titled with the app
                    // name; with no message a generic toast is shown instead.
                    if (context.get() != null && !response.serverMessage.isNullOrEmpty()) {
                        Helper.showAlert(context.get(),
                                context.get()?.getString(R.string.app_name),
                                response.serverMessage)
                    } else if (context.get() != null) {
                        Toast.makeText(context.get(),
                                context.get()?.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }
}
