// Stand-in for the view properties that the kotlin-android-extensions compiler plugin (no longer
// available) generated for layout fragment_interest_skills: each looks its view up by id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_interest_skills

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cytenex.calf.R

val Fragment.toolbar: Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.etInterestSkills: EditText
    get() = requireView().findViewById(R.id.etInterestSkills)

val Fragment.btnSave: Button
    get() = requireView().findViewById(R.id.btnSave)
