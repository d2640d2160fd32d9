// Stand-in for the view properties that the kotlin-android-extensions compiler plugin (no longer
// available) generated for layout activity_real_business_impact: each looks its view up by id in
// the activity's content view.
package kotlinx.android.synthetic.main.activity_real_business_impact

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import com.cytenex.calf.R

val Activity.spinner: Spinner
    get() = findViewById(R.id.spinner)

val Activity.rlProgressContainer: RelativeLayout
    get() = findViewById(R.id.rlProgressContainer)

val Activity.chartContainer: LinearLayout
    get() = findViewById(R.id.chartContainer)
