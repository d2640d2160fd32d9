/*
 * Shows a form for adding an IDP entry: the user picks a type (education, experience or exposure),
 * then either a job role loaded from the server or free text, and a date, and the entry is sent to
 * the presenter for creation. The presenter is created once and attached to the view, and it
 * answers through populateJobRoleList and notifyAfterCreate. Two listeners share the
 * secondaryTypes list: the type spinner rebuilds it and the secondary spinner reads it by
 * position. The secondary spinner sets which of the role spinner and the free-text field is
 * visible, and the save handler reads that visibility to decide which value to send.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment

import com.cytenex.calf.R
import com.cytenex.calf.model.IdpJobRoleVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.PreferenceHelper
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey
import com.cytenex.calf.utilities.showAlert
import com.cytenex.calf.utilities.showToast
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.retrofit.NetworkFactory
import com.cytenex.calf.utilities.retrofit.NetworkService

import java.util.Locale

/**
 * The view side of AddIdpContract; the presenter reaches the token, network service, progress bar
 * and messages only through the overrides below.
 */
class AddIdpFragment : Fragment(), AddIdpContract.View {

    /**
     * Nullable because it is created in onCreate and released from the view in onDestroyView,
     * while the fragment instance itself survives.
     */
    private var presenter: AddIdpContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created only when absent, and attached here and again in onViewCreated, so a view
        // rebuilt after onDestroyView's detach is attached again.
        if (presenter == null)
            presenter = AddIdpPresenter()
        presenter?.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_idp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(this)
        initView()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun getAppToken(): String {
        // Throws if no token is stored, because of the non-null assertion.
        return PreferenceHelper.getString(requireContext(), PreferenceKey.AppToken.name)!!
    }

    override fun getNetworkService(): NetworkService {
        return NetworkFactory.getNetworkService(requireContext())
    }

    override fun showProgressBar() {
        (context as? BaseActivity)?.showProgress()
    }

    override fun hideProgressBar() {
        (context as? BaseActivity)?.hideProgress()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needed so the toolbar's home arrow reaches onOptionsItemSelected; the keyboard is then
        // hidden using the view's window token, which exists because this runs after onCreateView.
        setHasOptionsMenu(true)
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home is turned into a back press, but the superclass result is still returned rather
            // than true.
            activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initView() {
        val activity = activity as AppCompatActivity?
        activity?.setSupportActionBar(requireView().findViewById<CalfToolBar>(R.id.toolbar))
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setHomeButtonEnabled(true)

        // secondaryTypes is filled by the first listener and indexed by the second, so its
        // contents must always match the adapter currently set on secondaryTypeSpinner.
        val idpTypes: ArrayList<String> = ArrayList()
        val secondaryTypes: ArrayList<String> = ArrayList()
        idpTypes.add(getString(R.string.education))
        idpTypes.add(getString(R.string.experience))
        idpTypes.add(getString(R.string.exposure))

        val adapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_item, idpTypes)
        adapter.setDropDownViewResource(R.layout.dropdown_text_view)

        requireView().findViewById<Spinner>(R.id.idpTypeSpinner).adapter = adapter
        // A Spinner reports its initial selection, so this runs for position 0 (education) once
        // the layout is shown, and the secondary spinner is filled before any user input.
        requireView().findViewById<Spinner>(R.id.idpTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = idpTypes[position]
                val secondaryAdapter: ArrayAdapter<String>
                // Matching is done on the localized display text, so the three idpTypes strings
                // and these getString calls must use the same resources; for example, position 1
                // gives the experience list option plus other.
                if (item == context?.getString(R.string.education)) {
                    secondaryTypes.clear()
                    secondaryTypes.add(this@AddIdpFragment.context?.getString(R.string.select_from_course_library)!!)
                    secondaryTypes.add(this@AddIdpFragment.context?.getString(R.string.other)!!)
                    // A new adapter resets the secondary spinner to position 0, which fires its
                    // listener and so puts the form back in list mode with a fresh role request.
                    secondaryAdapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_item, secondaryTypes)
                } else if (item == context?.getString(R.string.experience)) {
                    secondaryTypes.clear()
                    secondaryTypes.add(this@AddIdpFragment.context?.getString(R.string.select_from_experience_list)!!)
                    secondaryTypes.add(this@AddIdpFragment.context?.getString(R.string.other)!!)
                    secondaryAdapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_item, secondaryTypes)
                } else if (item == context?.getString(R.string.exposure)) {
                    secondaryTypes.clear()
                    secondaryTypes.add(this@AddIdpFragment.context?.getString(R.string.select_from_exposure_list)!!)
                    secondaryTypes.add(this@AddIdpFragment.context?.getString(R.string.other)!!)
                    secondaryAdapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_item, secondaryTypes)
                } else
                    return
                secondaryAdapter.setDropDownViewResource(R.layout.dropdown_text_view)

                requireView().findViewById<Spinner>(R.id.secondaryTypeSpinner).adapter = secondaryAdapter
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        requireView().findViewById<Spinner>(R.id.secondaryTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The three list options show the role label and spinner, hide the free-text
                // field, and ask for roles of the matching ptype; other shows only the free-text
                // field and makes no request.
                val item = secondaryTypes[position]
                if (item == context?.getString(R.string.select_from_course_library)) {
                    requireView().findViewById<LinearLayout>(R.id.idpLabel)?.visibility = View.VISIBLE
                    requireView().findViewById<Spinner>(R.id.idpSpinner)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.freeTextLabel)?.visibility = View.GONE
                    requireView().findViewById<AppCompatEditText>(R.id.etFreeText)?.visibility = View.GONE
                    callJobListAPI("education")
                } else if (item == context?.getString(R.string.select_from_experience_list)) {
                    requireView().findViewById<LinearLayout>(R.id.idpLabel)?.visibility = View.VISIBLE
                    requireView().findViewById<Spinner>(R.id.idpSpinner)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.freeTextLabel)?.visibility = View.GONE
                    requireView().findViewById<AppCompatEditText>(R.id.etFreeText)?.visibility = View.GONE
                    callJobListAPI("experience")
                } else if (item == context?.getString(R.string.select_from_exposure_list)) {
                    requireView().findViewById<LinearLayout>(R.id.idpLabel)?.visibility = View.VISIBLE
                    requireView().findViewById<Spinner>(R.id.idpSpinner)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.freeTextLabel)?.visibility = View.GONE
                    requireView().findViewById<AppCompatEditText>(R.id.etFreeText)?.visibility = View.GONE
                    callJobListAPI("exposure")
                } else if (item == context?.getString(R.string.other)) {
                    requireView().findViewById<LinearLayout>(R.id.idpLabel)?.visibility = View.GONE
                    requireView().findViewById<Spinner>(R.id.idpSpinner)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.freeTextLabel)?.visibility = View.VISIBLE
                    requireView().findViewById<AppCompatEditText>(R.id.etFreeText)?.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The picker writes into tvDate in dd-MMM-yyyy form, which is the form the save handler
        // parses.
        requireView().findViewById<TextView>(R.id.tvDate)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Helper.showDate(requireView().findViewById<TextView>(R.id.tvDate), requireContext(), "dd-MMM-yyyy")
                    }
                }
        )

        requireView().findViewById<Button>(R.id.btnSave)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Checks run in order: role or free text first, then date, so an empty
                        // role list gives its alert before a missing date is reported.
                        val sDate = requireView().findViewById<TextView>(R.id.tvDate)?.text.toString().trim()
                        val idpTypeObject = requireView().findViewById<Spinner>(R.id.idpTypeSpinner)?.selectedItem
                        val idpTypeString = idpTypeObject as? String
                        var id = 0
                        var freeText = ""
                        // The branch follows the visibility set by the secondary listener; an
                        // empty or not yet loaded role list leaves selectedItem null and shows the
                        // please-select alert.
                        if (requireView().findViewById<Spinner>(R.id.idpSpinner) != null && requireView().findViewById<Spinner>(R.id.idpSpinner).visibility == View.VISIBLE) {
                            val idpType = requireView().findViewById<Spinner>(R.id.idpSpinner)?.selectedItem
                            if (idpType != null && idpType is IdpJobRoleVo)
                                id = (idpType as IdpJobRoleVo).id
                            else {
                                showAlert(this@AddIdpFragment.context?.getString(R.string.please_select_idp)!!)
                                return
                            }
                        } else if (requireView().findViewById<AppCompatEditText>(R.id.etFreeText) != null && requireView().findViewById<AppCompatEditText>(R.id.etFreeText).visibility == View.VISIBLE) {
                            freeText = requireView().findViewById<AppCompatEditText>(R.id.etFreeText)?.text.toString().trim()
                            if (freeText.isEmpty()) {
                                showAlert(this@AddIdpFragment.context?.getString(R.string.please_enter_free_text)!!)
                                return
                            }
                        }
                        if (sDate.isEmpty()) {
                            showAlert(this@AddIdpFragment.context?.getString(R.string.please_select_date)!!)
                            return
                        }
                        // Converts the displayed day, short month name and year into
                        // year-month-day form for the request.
                        val str = Helper.parseDate(sDate, "dd-MMM-yyyy", "yyyy-MM-dd")
                        CalfLog.d("Final Date : $str")

                        val params = HashMap<String, String>()
                        params["token"] = PreferenceHelper.getString(requireContext(), PreferenceKey.AppToken.name)!!
                        // The idp_type sent is the fixed server key at the selected position,
                        // independent of the displayed language.
                        params["idp_type"] = listOf("education", "experience", "exposure")[requireView().findViewById<Spinner>(R.id.idpTypeSpinner).selectedItemPosition]
                        // id is set only in role mode, so a request carries either type_id or
                        // free_text, never both.
                        if (id != 0)
                            params["type_id"] = id.toString()
                        else
                            params["free_text"] = freeText
                        params["date"] = str
                        presenter?.createUserIdp(params)
                    }
                }
        )
    }

    /**
     * The response is not returned here; the presenter delivers the roles later through
     * populateJobRoleList.
     */
    private fun callJobListAPI(type: String) {
        val params = HashMap<String, String>()
        params["token"] = PreferenceHelper.getString(requireContext(), PreferenceKey.AppToken.name)!!
        params["ptype"] = type
        presenter?.getIDPJobRoleList(params)
    }

    override fun populateJobRoleList(idpJobRoleVoList: List<IdpJobRoleVo>) {
        // Each role is shown through ArrayAdapter's use of toString, and the new adapter replaces
        // whatever list the previous type loaded.
        val adapter = ArrayAdapter<IdpJobRoleVo>(requireContext(), R.layout.simple_spinner_item, idpJobRoleVoList)
        adapter.setDropDownViewResource(R.layout.dropdown_text_view)
        requireView().findViewById<Spinner>(R.id.idpSpinner)?.adapter = adapter
    }

    override fun notifyAfterCreate() {
        // The activity result tells the caller through IsRefresh that its list should reload; the
        // fragment does not close itself here.
        showToast(R.string.idp_created_successfully, 0)
        val intent = Intent()
        intent.putExtra("IsRefresh", true)
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    override fun showToast(resId: Int, duration: Int) {
        // Does nothing once the view is gone, so presenter callbacks arriving after onDestroyView
        // are dropped quietly.
        view?.let { it.showToast(resId, duration) }
    }

    override fun showAlert(message: String) {
        // Same null guard as showToast; both showAlert overloads pass the message to a View
        // extension.
        view?.let { it.showAlert(message) }
    }

    override fun showAlert(msgId: Int) {
        view?.let { it.showAlert(msgId) }
    }
}
