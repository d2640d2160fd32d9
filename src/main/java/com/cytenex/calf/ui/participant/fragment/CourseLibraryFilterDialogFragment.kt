/*
 * The caller seeds the current choice through the setters and registers the callback before the
 * dialog is shown. onViewCreated checks the radio button at the saved index, wires the buttons and
 * starts FilterDataAsync. That task loads categories and credits off the main thread, then stores
 * them on the fragment and fills both spinners behind a leading "All" entry. On Apply, spinner
 * positions are turned back into ids by stepping past that entry.
 */
package com.cytenex.calf.ui.participant.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.cytenex.calf.R
import com.cytenex.calf.model.CategoryVo
import com.cytenex.calf.model.CreditVo
import com.cytenex.calf.utilities.OnCourseLibraryFilterApplied
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Filter of the course library: training type (0 all, 1 self paced, 2 instructor led), category and
 * credit points (-1 for any). The categories and credits are fetched when the dialog opens; Apply
 * and Reset hand the choice back to the library.
 */
class CourseLibraryFilterDialogFragment : DialogFragment() {
    /**
     * Used directly as the child index of the radio group, so it must be within the group's child
     * count.
     */
    private var trainingType = 0
    private var selectedCredit = -1
    private var selectedCategory = -1
    /**
     * Only when true is trainingType shown; otherwise the first radio button is checked.
     */
    private var isFilterApplied = false
    private var onCourseLibraryFilterApplied: OnCourseLibraryFilterApplied? = null
    /**
     * Copies of the fetched lists; Apply indexes them with spinner position minus one.
     */
    private var categories: List<CategoryVo> = emptyList()
    private var credits: List<CreditVo> = emptyList()

    fun setTrainingType(trainingType: Int) {
        this.trainingType = trainingType
    }

    fun setSelectedCredit(selectedCredit: Int) {
        this.selectedCredit = selectedCredit
    }

    fun setSelectedCategory(selectedCategory: Int) {
        this.selectedCategory = selectedCategory
    }

    fun setFilterApplied(isFilterApplied: Boolean?) {
        // A null argument counts as false.
        this.isFilterApplied = isFilterApplied == true
    }

    fun setOnCourseLibraryFilterApplied(onCourseLibraryFilterApplied: OnCourseLibraryFilterApplied) {
        this.onCourseLibraryFilterApplied = onCourseLibraryFilterApplied
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_course_library_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val radioGroup = view.findViewById<RadioGroup>(R.id.rgTrainingType)
        radioGroup.check(radioGroup.getChildAt(if (isFilterApplied) trainingType else 0).id)

        view.findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnReset).setOnClickListener {
            // Argument order is type, credit, category: all types, any credit, any category.
            onCourseLibraryFilterApplied?.filterAppliedCallback(0, -1, -1)
            dismiss()
        }
        view.findViewById<View>(R.id.btnApply).setOnClickListener {
            // With no button checked, findViewById(-1) gives null and indexOfChild returns -1,
            // which maxOf below turns into 0.
            val type = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
            // selectedItemPosition is -1 while a spinner has no adapter; position 0 is "All", and
            // position n maps to item n-1, e.g. credit position 3 sends credits[2].id.
            val categoryPosition = view.findViewById<Spinner>(R.id.spinnerCategory).selectedItemPosition
            val creditPosition = view.findViewById<Spinner>(R.id.spinnerCredit).selectedItemPosition
            // A spinner left unfilled (its list could not be fetched) keeps the choice already made.
            onCourseLibraryFilterApplied?.filterAppliedCallback(
                maxOf(type, 0),
                if (creditPosition > 0) credits[creditPosition - 1].id else if (creditPosition < 0) selectedCredit else -1,
                if (categoryPosition > 0) categories[categoryPosition - 1].id else if (categoryPosition < 0) selectedCategory else -1
            )
            dismiss()
        }
        // Runs again for each new view; the task holds the fragment only weakly, so a dismissed
        // dialog can still be collected.
        FilterDataAsync(this).execute()
    }

    /** Fills a spinner with "All" and the items, selecting the one whose id is [selectedId]. */
    private fun populateSpinner(spinnerId: Int, items: List<Any>, ids: List<Int>, selectedId: Int) {
        // Returns when the view is already gone.
        val spinner = view?.findViewById<Spinner>(spinnerId) ?: return
        val entries = mutableListOf<Any>(getString(R.string.all))
        entries.addAll(items)
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, entries)
        // indexOf gives -1 for an id not in the list (including -1 for any), which selects 0, the
        // "All" entry; an id at index 2 selects position 3.
        spinner.setSelection(ids.indexOf(selectedId) + 1)
    }

    private class FilterDataAsync(fragment: CourseLibraryFilterDialogFragment) : AsyncTask<Void, Void, Boolean>() {
        private val context = WeakReference(fragment)
        private var categories: List<CategoryVo> = emptyList()
        private var credits: List<CreditVo> = emptyList()
        private var error: String? = null

        override fun doInBackground(vararg params: Void?): Boolean {
            // A false result from a lost fragment or context carries no error, so no toast is
            // shown.
            val fragment = context.get() ?: return false
            val calfService = CalfServiceFactory.getCALFService(fragment.context ?: return false)
            try {
                val categoryResponse = calfService.categories
                // An unsuccessful reply leaves that list empty yet still returns true, so its
                // spinner offers only "All".
                if (categoryResponse.isSuccess) categories = categoryResponse.result ?: emptyList()
                val creditResponse = calfService.credit
                if (creditResponse.isSuccess) credits = creditResponse.result ?: emptyList()
            } catch (e: IOException) {
                e.printStackTrace()
                error = e.localizedMessage ?: e.toString()
                return false
            } catch (e: CALFException) {
                e.printStackTrace()
                error = e.localizedMessage ?: e.toString()
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean) {
            val fragment = context.get() ?: return
            // A dialog dismissed before the reply arrived is left untouched.
            if (!fragment.isAdded) return
            // The loading indicator is hidden on both success and failure.
            fragment.view?.findViewById<View>(R.id.pbFilter)?.visibility = View.GONE
            if (!result) {
                error?.let { Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_LONG).show() }
                return
            }
            // Stored on the fragment so Apply can map spinner positions back to ids.
            fragment.categories = categories
            fragment.credits = credits
            fragment.populateSpinner(R.id.spinnerCategory, categories, categories.map { it.id }, fragment.selectedCategory)
            fragment.populateSpinner(R.id.spinnerCredit, credits, credits.map { it.id }, fragment.selectedCredit)
        }
    }
}
