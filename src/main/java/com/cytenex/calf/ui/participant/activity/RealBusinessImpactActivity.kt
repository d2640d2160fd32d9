/*
 * Shows a course picker and two bar charts of business-impact figures for the chosen course.
 * onCreate binds the spinner to courseList through spinnerArrayAdapter, hides the spinner and
 * charts behind a progress view, and starts CourseListAsync to fill the list. A spinner selection
 * starts RealBusinessImpactAsync for that course, whose result is stored in realBusinessImpactVo
 * and drawn by setChart1 and setChart2. Both tasks reach the activity only through a WeakReference
 * and update views in onPostExecute on the main thread. A failure becomes a session-expired
 * dialog, a server-message toast or a generic toast. Each chart's listener clears the other
 * chart's highlight, so a highlight is shown on only one chart at a time.
 */
package com.cytenex.calf.ui.participant.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.cytenex.calf.R
import com.cytenex.calf.model.Course
import com.cytenex.calf.model.RealBusinessImpactVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MyMarkerView
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import kotlinx.android.synthetic.main.activity_real_business_impact.*
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference

class RealBusinessImpactActivity : BaseActivity() {

    /**
     * Light typeface loaded from assets in onCreate and applied to the y-axis labels, the x-axis
     * labels and the chart values; it is null until onCreate runs.
     */
    private var mTfLight: Typeface? = null

    /**
     * mChart shows revenue, cost reduction and productivity as three bars, and mChart2 shows
     * customer satisfaction as one bar; both are looked up in onCreate.
     */
    private var mChart: BarChart? = null
    private var mChart2: BarChart? = null

    /**
     * Last successfully loaded figures, assigned in RealBusinessImpactAsync.onPostExecute just
     * before both charts are redrawn from the same object.
     */
    private var realBusinessImpactVo: RealBusinessImpactVo? = null

    /**
     * Backing list shared with spinnerArrayAdapter; the adapter keeps this same instance, so
     * CourseListAsync changes it in place and must call notifyDataSetChanged for the spinner to
     * see the change.
     */
    private var courseList: MutableList<Course>? = null
    /**
     * Set in onCreate before any task starts, so the tasks' onPostExecute can rely on it being
     * initialized.
     */
    private lateinit var spinnerArrayAdapter: ArrayAdapter<Course>

    /**
     * Task for the course currently being loaded, kept so that the next selection can cancel it.
     */
    private var realBusinessImpactTask: RealBusinessImpactAsync? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_real_business_impact)

        mTfLight = Typeface.createFromAsset(assets, "OpenSans-Light.ttf")
        val toolbar = findViewById<CalfToolBar>(R.id.toolbar) as CalfToolBar

        // The list must exist before the adapter is built, because the adapter wraps this
        // reference rather than a copy.
        courseList = ArrayList()
        spinnerArrayAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            courseList!!
        )
        // The closed spinner uses the platform item layout, while its open dropdown rows use the
        // app's own layout.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.dropdown_text_view)
        spinner.adapter = spinnerArrayAdapter

        // Only the progress view is visible at first; the spinner appears only once a non-empty
        // course list arrives, and the charts appear only after data for a course loads.
        rlProgressContainer.visibility = View.VISIBLE
        spinner.visibility = View.GONE
        chartContainer.visibility = View.GONE
        // THREAD_POOL_EXECUTOR lets this task and later data tasks run in parallel instead of
        // queuing on AsyncTask's default serial executor.
        CourseListAsync(this)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int,
                id: Long
            ) {
                // The adapter holds only Course objects, so the cast holds for every position.
                val selectedCourse = spinner.selectedItem as Course
                CalfLog.d("Selected Course : " + selectedCourse.courseTitle)

                // Every selection starts a new task and cancels the earlier one, so only the
                // latest task that completes redraws both charts.
                realBusinessImpactTask?.cancel(false)
                realBusinessImpactTask = RealBusinessImpactAsync(this@RealBusinessImpactActivity, selectedCourse.courseId)
                realBusinessImpactTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        // The toolbar becomes the action bar with its title hidden and an up arrow shown; a tap on
        // the arrow is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.setDisplayShowTitleEnabled(false)
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setDisplayShowHomeEnabled(true)

        /*
         * Chart 1 code
         */
        mChart = findViewById<BarChart>(R.id.chart1)

        mChart?.setDrawBarShadow(false)
        mChart?.setDrawValueAboveBar(true)
        mChart?.description?.isEnabled = false

        // The two listeners are crossed: a selection on one chart clears the highlight on the
        // other.
        mChart?.setOnChartValueSelectedListener(Chart1SelectedListener())

        mChart?.setMaxVisibleValueCount(6)
        mChart?.setPinchZoom(false)
        mChart?.setDrawGridBackground(false)

        /*
         * Chart 2 code
         */
        mChart2 = findViewById<BarChart>(R.id.chart2)

        mChart2?.setDrawBarShadow(false)
        mChart2?.setDrawValueAboveBar(true)
        mChart2?.description?.isEnabled = false

        mChart2?.setOnChartValueSelectedListener(Chart2SelectedListener())

        mChart2?.setMaxVisibleValueCount(6)
        mChart2?.setPinchZoom(false)
        mChart2?.setDrawGridBackground(false)

        // Both left axes start at zero with 15 percent headroom above the largest bar and up to 8
        // labels, which are not forced to exactly 8.
        val chart1YAxisLeft = mChart?.axisLeft
        chart1YAxisLeft?.typeface = mTfLight
        chart1YAxisLeft?.setLabelCount(8, false)
        chart1YAxisLeft?.setDrawGridLines(false)
        chart1YAxisLeft?.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        chart1YAxisLeft?.spaceTop = 15f
        chart1YAxisLeft?.axisMinimum = 0f

        val chart1YAxisRight = mChart?.axisRight
        // The right axes are disabled, so each chart has a single value scale on the left.
        chart1YAxisRight?.isEnabled = false

        val chart2YAxisLeft = mChart2?.axisLeft
        chart2YAxisLeft?.typeface = mTfLight
        chart2YAxisLeft?.setLabelCount(8, false)
        chart2YAxisLeft?.setDrawGridLines(false)
        chart2YAxisLeft?.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        chart2YAxisLeft?.spaceTop = 15f
        chart2YAxisLeft?.axisMinimum = 0f

        val chart2YAxisright = mChart2?.axisRight
        chart2YAxisright?.isEnabled = false

        // Both legends are styled but then disabled, and the data sets in setChart1 and setChart2
        // carry empty labels, so no legend is drawn.
        val chart1Legend = mChart?.legend
        chart1Legend?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        chart1Legend?.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        chart1Legend?.orientation = Legend.LegendOrientation.HORIZONTAL
        chart1Legend?.setDrawInside(false)
        chart1Legend?.form = Legend.LegendForm.SQUARE
        chart1Legend?.formSize = 9f
        chart1Legend?.textSize = 11f
        chart1Legend?.xEntrySpace = 4f
        chart1Legend?.isEnabled = false

        val chart2Legend = mChart2?.legend
        chart2Legend?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        chart2Legend?.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        chart2Legend?.orientation = Legend.LegendOrientation.HORIZONTAL
        chart2Legend?.setDrawInside(false)
        chart2Legend?.form = Legend.LegendForm.SQUARE
        chart2Legend?.formSize = 9f
        chart2Legend?.textSize = 11f
        chart2Legend?.xEntrySpace = 4f
        chart2Legend?.isEnabled = false
    }

    /**
     * The up arrow behaves like the back button, and the superclass still receives every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Fetches the course list off the main thread with rbiCourseList and fills the spinner when it
     * returns; the Int parameters passed to execute are not read.
     */
    private class CourseListAsync internal constructor(activity: RealBusinessImpactActivity) :
        AsyncTask<Int, Void, Response<MutableList<Course>>>() {
        /**
         * A weak reference keeps a pending task from holding a finished activity alive, which is
         * why each use calls get() again and checks it for null.
         */
        private val context: WeakReference<RealBusinessImpactActivity> = WeakReference(activity)

        override fun doInBackground(vararg params: Int?): Response<MutableList<Course>> {
            // Starts as an empty Response so there is always one to return; if the activity is
            // gone, no call is made, and a caught exception is attached as throwable instead of
            // escaping the task.
            var response = Response<MutableList<Course>>()
            try {
                if (context.get() != null) {
                    response = CalfServiceFactory.getCALFService(context.get()).rbiCourseList()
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

        override fun onPostExecute(result: Response<MutableList<Course>>?) {
            super.onPostExecute(result)

            if (context.get() != null) {
                // The progress view is hidden whatever the outcome.
                val rlProgressContainer = context.get()!!.findViewById<RelativeLayout>(R.id.rlProgressContainer)
                rlProgressContainer?.visibility = View.GONE
            }
            if (result!!.isSuccess) {
                // With a null or empty list, tvNoDataFound is shown and the spinner stays hidden,
                // so no course can be selected and no data task starts.
                if (result.result != null && !result.result.isEmpty()) {
                    context.get()?.courseList?.clear()
                    context.get()?.courseList?.addAll(result.result)
                    context.get()?.spinnerArrayAdapter?.notifyDataSetChanged()
                    context.get()?.findViewById<Spinner>(R.id.spinner)?.visibility = View.VISIBLE

                    // Shows the selected course name in the spinner in white
                    context.get()?.findViewById<Spinner>(R.id.spinner)?.
                        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            // Runs on every global layout pass of the spinner and paints the
                            // currently selected view's text white.
                            override fun onGlobalLayout() {
                                val tv = context.get()?.findViewById<Spinner>(R.id.spinner)?.selectedView
                                (tv as TextView).setTextColor(Color.WHITE)
                            }
                        })
                } else {
                    context.get()?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.VISIBLE
                }
            } else {
                // Errors are handled in order. A server message equal to "User Token not valid",
                // ignoring case, opens a dialog whose positive button goes to login. Any other
                // non-empty server message is shown as a toast. Otherwise a generic error toast is
                // shown, and nothing is shown once the activity is gone.
                if (context.get() != null && result.serverMessage != null
                    && result.serverMessage.equals("User Token not valid", ignoreCase = true)
                ) {
                    Helper.showConfirmAlertOneButton(
                        context.get(),
                        context.get()?.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onNegativeButtonClick() {
                                // no-op
                            }

                            override fun onNeutralButtonClick() {
                                // no-op
                            }

                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get())
                            }
                        })
                } else if (context.get() != null && result.serverMessage != null &&
                    result.serverMessage.isNotEmpty()
                ) {
                    Helper.makeToast(context.get(), result.serverMessage)
                } else if (context.get() != null) {
                    Toast.makeText(context.get(), context.get()?.getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Loads the business-impact figures for one courseId. onPreExecute swaps the charts for the
     * progress view, and onPostExecute either draws both charts or shows the no-data text or an
     * error.
     */
    private class RealBusinessImpactAsync internal constructor(activity: RealBusinessImpactActivity,
                                                               private val courseId: Int) :
        AsyncTask<Void, Void, Response<RealBusinessImpactVo>>() {

        private val context: WeakReference<RealBusinessImpactActivity> = WeakReference(activity)

        override fun doInBackground(vararg params: Void?): Response<RealBusinessImpactVo> {
            var response = Response<RealBusinessImpactVo>()
            try {
                if (context.get() != null) {
                    // The course id is captured when the task is built, so the request belongs to
                    // the selection that created it even if the spinner changes afterwards.
                    response = CalfServiceFactory.getCALFService(context.get()).fetchRealBusinessImpactData(courseId)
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

        override fun onPostExecute(result: Response<RealBusinessImpactVo>?) {
            super.onPostExecute(result)

            if (context.get() != null) {
                val rlProgressContainer = context.get()!!.findViewById<RelativeLayout>(R.id.rlProgressContainer)
                rlProgressContainer?.visibility = View.GONE
            }
            if (result!!.isSuccess) {
                // A null result shows tvNoDataFound, and the chart container stays hidden from
                // onPreExecute.
                if (result.result != null) {
                    val realBusinessImpactVo = result.result
                    context.get()?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.GONE
                    context.get()?.findViewById<LinearLayout>(R.id.chartContainer)?.visibility = View.VISIBLE
                    context.get()?.realBusinessImpactVo = realBusinessImpactVo
                    // Both charts are redrawn from the same object, so they always show one
                    // course's figures together.
                    context.get()?.setChart1(realBusinessImpactVo)
                    context.get()?.setChart2(realBusinessImpactVo)
                } else {
                    context.get()?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.VISIBLE
                }
            } else {
                // Same three-way error handling as in CourseListAsync: an expired-token dialog,
                // then a server-message toast, then a generic toast.
                if (context.get() != null && result.serverMessage != null
                    && result.serverMessage.equals("User Token not valid", ignoreCase = true)
                ) {
                    Helper.showConfirmAlertOneButton(
                        context.get(),
                        context.get()?.getString(R.string.session_expires),
                        object : ConfirmationAlertCallback {
                            override fun onNegativeButtonClick() {
                                // no-op
                            }

                            override fun onNeutralButtonClick() {
                                // no-op
                            }

                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get())
                            }
                        })
                } else if (context.get() != null && result.serverMessage != null &&
                    result.serverMessage.isNotEmpty()
                ) {
                    Helper.makeToast(context.get(), result.serverMessage)
                } else if (context.get() != null) {
                    Toast.makeText(context.get(), context.get()?.getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground, so every new selection blanks the old
         * charts and shows the progress view while loading.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            if (context.get() != null) {
                val rlProgressContainer = context.get()!!.findViewById<RelativeLayout>(R.id.rlProgressContainer)
                rlProgressContainer?.visibility = View.VISIBLE
            }
            if (context.get() != null) {
                val chartContainer = context.get()!!.findViewById<LinearLayout>(R.id.chartContainer)
                chartContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Clears the chart's previous data, sets up the bottom x-axis and a marker, then plots
     * revenue, cost reduction and productivity as bars at x = 1, 2 and 3.
     */
    private fun setChart1(realBusinessImpactVo: RealBusinessImpactVo) {
        mChart?.clear()

        val xAxis = mChart?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.typeface = mTfLight
        xAxis?.setDrawGridLines(false)
        // A granularity of 1 keeps x-axis labels on whole numbers, matching the integer bar
        // positions.
        xAxis?.granularity = 1f
        xAxis?.setLabelCount(7)

        // The marker gets the whole data object and a flag that is true here and false in
        // setChart2, so it can tell which chart it belongs to.
        val mv = MyMarkerView(this, R.layout.custom_marker_view, realBusinessImpactVo, true)
        mv.chartView = mChart // For bounds control
        mChart?.marker = mv // Set the marker to the chart

        val values = ArrayList<BarEntry>()

        // revenueObj and its value must be non-null; if either is null, the !! throws a
        // NullPointerException. The same holds for the two values below.
        val revenueValue = realBusinessImpactVo.revenueObj?.value!!.toFloat()
        values.add(BarEntry(1f, revenueValue))

        val costReductionValue = realBusinessImpactVo.costReductionObj?.value!!.toFloat()
        values.add(BarEntry(2f, costReductionValue))

        val productivityValue = realBusinessImpactVo.productivityObj?.value!!.toFloat()
        values.add(BarEntry(3f, productivityValue))

        // Value labels are turned off, and the labels above the bars come from the marker when a
        // bar is tapped.
        val set = BarDataSet(values, "")
        set.setDrawValues(false)
        set.color = ContextCompat.getColor(this, R.color.chart1_color)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)

        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        data.setValueTypeface(mTfLight)
        // The width is in x-axis units, so the bar at x = 2 spans 1.75 to 2.25, leaving 0.5 of
        // space between neighbouring bars.
        data.barWidth = 0.5f
        mChart?.data = data

        // Redraws at once, then animates the bars in over 2000 ms along both axes.
        mChart?.invalidate()
        mChart?.animateXY(2000, 2000)
    }

    /**
     * Draws customer satisfaction as a single bar at x = 1, with the same axis and marker setup as
     * setChart1 but a different colour and a narrower bar.
     */
    private fun setChart2(realBusinessImpactVo: RealBusinessImpactVo) {
        mChart2?.clear()

        val xAxis = mChart2?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.typeface = mTfLight
        xAxis?.setDrawGridLines(false)
        xAxis?.granularity = 1f
        xAxis?.setLabelCount(7)

        val mv = MyMarkerView(this, R.layout.custom_marker_view, realBusinessImpactVo, false)
        mv.chartView = mChart2 // For bounds control
        mChart2?.marker = mv // Set the marker to the chart

        val values = ArrayList<BarEntry>()

        // customerSatisfactionObj and its value must be non-null, or the !! throws before any data
        // is set.
        val customerSatisfactionValue = realBusinessImpactVo.customerSatisfactionObj?.value!!.toFloat()
        values.add(BarEntry(1f, customerSatisfactionValue))

        val set = BarDataSet(values, "")

        set.setDrawValues(false)
        set.color = ContextCompat.getColor(this, R.color.chart_2_color)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)

        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        data.setValueTypeface(mTfLight)
        // With one bar, a width of 0.2 keeps it narrow: it spans 0.9 to 1.1 on the x-axis.
        data.barWidth = 0.2f
        mChart2?.data = data

        mChart2?.invalidate()
        mChart2?.animateXY(2000, 2000)
    }

    /**
     * An inner class, so it can reach mChart2; selecting a bar in chart 1 clears chart 2's
     * highlight and with it chart 2's marker.
     */
    inner class Chart1SelectedListener : OnChartValueSelectedListener {

        override fun onValueSelected(e: Entry?, h: Highlight?) {
            mChart2?.highlightValue(null)
        }

        override fun onNothingSelected() {}
    }

    /**
     * Mirror of Chart1SelectedListener: selecting a bar in chart 2 clears chart 1's highlight.
     */
    inner class Chart2SelectedListener : OnChartValueSelectedListener {

        override fun onValueSelected(e: Entry?, h: Highlight?) {
            mChart?.highlightValue(null)
        }

        override fun onNothingSelected() {

        }
    }
}
