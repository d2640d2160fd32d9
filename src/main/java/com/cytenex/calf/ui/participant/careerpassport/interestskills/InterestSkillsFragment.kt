/*
 * Loads and saves one free-text field of a career-passport section, treating it as the interests
 * text when the "Title" argument matches the interests_aspirations string and as the skills text
 * otherwise. onCreate reads the section id and title from the arguments and attaches a presenter.
 * onViewCreated attaches it again and runs initView, which sets up the toolbar and asks the
 * presenter for the section's data. The presenter answers through populateInterestSkills, which
 * fills the field and wires the save button and the keyboard Done key to send the edited text
 * back. onDestroyView detaches the presenter.
 */
package com.cytenex.calf.ui.participant.careerpassport.interestskills

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cytenex.calf.R
import com.cytenex.calf.model.InterestSkillsVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.PreferenceHelper
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey
import com.cytenex.calf.utilities.retrofit.NetworkFactory
import com.cytenex.calf.utilities.retrofit.NetworkService
import com.cytenex.calf.utilities.showAlert
import com.cytenex.calf.utilities.showToast
import kotlinx.android.synthetic.main.fragment_interest_skills.*

class InterestSkillsFragment : Fragment(), InterestSkillsContract.View {

    // Created in onCreate only if still null, so an existing presenter is kept.
    private var presenter: InterestSkillsContract.Presenter? = null
    // Taken from the "cpId" argument and sent as "section_id" when loading; stays empty when there
    // are no arguments.
    private var sectionId = ""
    // Taken from the "Title" argument; it is the toolbar title and also picks interest or skills
    // mode by comparison with a string resource.
    private var title: String? = ""

    // Read from preferences on every access; the `!!` calls throw if the fragment has no context
    // or no token is stored.
    override val appToken: String
        get() = PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!

    override val networkService: NetworkService
        get() = NetworkFactory.getNetworkService(context!!)


    // These three forward to the view extensions and do nothing once the view is gone, for example
    // after onDestroyView.
    override fun showToast(@StringRes messageRes: Int, duration: Int) {
        view?.showToast(messageRes, duration)
    }

    override fun showAlert(@StringRes messageRes: Int) {
        view?.showAlert(messageRes)
    }

    override fun showAlert(message: String) {
        view?.showAlert(message)
    }

    // Runs from onViewCreated after attachView, so the presenter's replies reach a live view.
    override fun initView() {
        val appCompatActivity = activity as? AppCompatActivity
        toolbar.setTitle(title)
        appCompatActivity?.setSupportActionBar(toolbar)
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity?.supportActionBar?.setHomeButtonEnabled(true)
        // The load request sends only the stored token and the section id.
        val parameters = hashMapOf<String, String>()
        parameters["token"] =
            PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
        parameters["section_id"] = sectionId
        presenter?.getInterestSkills(parameters)
    }

    // Progress shows only when the host context is a BaseActivity; otherwise both calls do
    // nothing.
    override fun showProgressBar() {
        (context as? BaseActivity)?.showProgress()
    }

    override fun hideProgressBar() {
        (context as? BaseActivity)?.hideProgress()
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // Without this the fragment would not receive the home (up) tap in onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = presenter ?: InterestSkillsPresenter()
        presenter?.attachView(this)

        if (arguments != null) {
            // Falls back to "" when "cpId" is absent.
            sectionId = arguments?.getString("cpId", "")!!
            title = arguments?.getString("Title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_interest_skills, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow hides the keyboard before going back; the result of super is still
        // returned.
        if (item.itemId == android.R.id.home) {
            Helper.hideSoftKeyboard(context, etInterestSkills)
            activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(this)
        initView()


    }

    override fun onDestroyView() {
        // Detached before the view goes, so a reply that arrives later touches no view.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun populateInterestSkills(interestSkillsVo: InterestSkillsVo) {

        // If title equals the interests_aspirations text, the interest value is shown; any other
        // title shows skills.
        if (title.equals(context?.getString(R.string.interests_aspirations))) {

            etInterestSkills?.setText(interestSkillsVo.interest)
        } else {
            etInterestSkills?.setText(interestSkillsVo.skills)
        }
        try {
            // Puts the cursor after the last character; an exception here is printed and does not
            // stop the listener setup below.
            etInterestSkills?.setSelection(etInterestSkills.text?.length!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Listeners are set only after data arrives, and they capture this interestSkillsVo's id;
        // a later populate call replaces them.
        btnSave?.setOnClickListener {
            val value: String = etInterestSkills?.text.toString().trim()
            val parameters = hashMapOf<String, String>()
            parameters["token"] =
                PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
            // The update request sends the token, the record id, and one of "interest" or "skills"
            // holding the trimmed text.
            parameters["id"] = interestSkillsVo.id.toString()
            Helper.hideSoftKeyboard(context, etInterestSkills)
            if (title.equals(context?.getString(R.string.interests_aspirations))) {
                parameters["interest"] = value
                presenter?.updateInterests(parameters)
            } else {
                parameters["skills"] = value
                presenter?.updateSkills(parameters)

            }

        }

        // The Done key sends the same request as the save button; returning true consumes Done,
        // false leaves other actions to the default handling.
        etInterestSkills?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val value: String = etInterestSkills?.text.toString().trim()
                val parameters = hashMapOf<String, String>()
                parameters["token"] =
                    PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
                parameters["id"] = interestSkillsVo.id.toString()
                Helper.hideSoftKeyboard(context, etInterestSkills)
                if (title.equals(context?.getString(R.string.interests_aspirations))) {
                    parameters["interest"] = value
                    presenter?.updateInterests(parameters)
                } else {
                    parameters["skills"] = value
                    presenter?.updateSkills(parameters)

                }
                true
            } else {
                false
            }
        }

    }
}
