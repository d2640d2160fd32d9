// Stand-in for the view properties that the kotlin-android-extensions compiler plugin (no longer
// available) generated for layout fragment_individual_goal: each looks its view up by id in the
// fragment's view. The ones the code calls with ?. are null while the fragment has no view.
package kotlinx.android.synthetic.main.fragment_individual_goal

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

val Fragment.recyclerViewGoals: RecyclerView
    get() = requireView().findViewById(R.id.recyclerViewGoals)

val Fragment.fabCreate: FloatingActionButton
    get() = requireView().findViewById(R.id.fabCreate)

val Fragment.dataContainer: View?
    get() = view?.findViewById(R.id.dataContainer)

val Fragment.rlProgressContainer: View?
    get() = view?.findViewById(R.id.rlProgressContainer)

val Fragment.tvNoDataFound: TextView?
    get() = view?.findViewById(R.id.tvNoDataFound)
