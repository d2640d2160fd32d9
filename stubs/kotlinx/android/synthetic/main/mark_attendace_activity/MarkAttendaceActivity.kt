// The view properties that the kotlin-android-extensions compiler plugin (no longer available)
// generated for layout mark_attendace_activity, written by hand: each looks its view up by id in
// the activity.
package kotlinx.android.synthetic.main.mark_attendace_activity

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R

val Activity.recyclerView: RecyclerView
    get() = findViewById(R.id.recyclerView)

val Activity.horizontalRecyclerView: RecyclerView
    get() = findViewById(R.id.horizontalRecyclerView)

val Activity.listContainer: LinearLayout
    get() = findViewById(R.id.listContainer)

val Activity.rlProgressContainer: RelativeLayout
    get() = findViewById(R.id.rlProgressContainer)

val Activity.pbViewMore: ProgressBar
    get() = findViewById(R.id.pbViewMore)

val Activity.pb_listProgressBar: ProgressBar
    get() = findViewById(R.id.pb_listProgressBar)

val Activity.btnAttachAttendance: Button
    get() = findViewById(R.id.btnAttachAttendance)

val Activity.attachmentContainer: LinearLayout
    get() = findViewById(R.id.attachmentContainer)

val Activity.tvNoAttachments: TextView
    get() = findViewById(R.id.tvNoAttachments)

val Activity.tv_no_data_found: TextView
    get() = findViewById(R.id.tv_no_data_found)
