/*
 * Shows a poll dialog that loads dashboard data in the background and then shows one of three
 * states: the first pending poll as an answerable form, a list of poll results drawn as percentage
 * bars when no poll is pending, or a no-data message. onCreateView shows a progress container and
 * starts DashBoardAsync. Its onPostExecute fills displayPol or displayPolGraphList and calls
 * initView, which picks a populate builder by questionType. Each builder adds answer widgets to
 * llQuestionLayout and sets the submit button's listener, which packs option_id, pol_id and type
 * into a map for SubmitPolAsync. A successful submit sets updateDashboard and reloads, so
 * onDismiss later notifies the refresh callback.
 */
package com.cytenex.calf.ui.participant.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.cytenex.calf.R
import com.cytenex.calf.model.DashBoardVo
import com.cytenex.calf.model.Pol
import com.cytenex.calf.model.PolOption
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.ToggleButtonGroupTableLayout
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException

/**
 * The view fields stay null until onCreateView fills them, so every use goes through a safe call.
 * The two tasks reach this fragment only through weak references.
 */
class PollDialogFragment : DialogFragment() {
    private var tvQuestion: TextView? = null
    private var llQuestionLayout: LinearLayout? = null
    private var btnSubmitPoll: AppCompatButton? = null
    private var rootView: View? = null
    private var answerContainer: LinearLayout? = null
    private var llAnswerLayout: LinearLayout? = null
    private var tvNoDataFound: TextView? = null
    private var questionContainer: View? = null
    private var mainContainer: View? = null
    private var rlProgressContainer: View? = null
    private var onRefreshCallBack: OnRefreshCallBack? = null
    /**
     * Set to true only by a successful SubmitPolAsync and read in onDismiss, so the host refreshes
     * only when at least one answer was accepted.
     */
    private var updateDashboard: Boolean = false
    /**
     * Cleared and refilled by DashBoardAsync only when the dashboard has no pending poll. initView
     * draws one result block for each entry.
     */
    private var displayPolGraphList: MutableList<Pol> = ArrayList()
    /**
     * The poll to answer. DashBoardAsync resets it to null before each load and then sets it to
     * the first pending poll. When it is non-null, initView shows the question form and not the
     * results.
     */
    var displayPol: Pol? = null
    /**
     * DashBoardAsync resets it together with displayPol and sets it to the first result entry
     * whenever it refills displayPolGraphList.
     */
    var displayPolGraph: Pol? = null

    /**
     * The callback is held strongly and is only called from onDismiss, so the host must set it
     * before the dialog closes to get the refresh.
     */
    fun setOnRefreshCallBack(onRefreshCallBack: OnRefreshCallBack) {
        this.onRefreshCallBack = onRefreshCallBack
    }

    /**
     * Starts a new load on the shared thread pool. It is called when the view is created and again
     * after each successful submit, so the dialog moves on to the next poll or to the results.
     */
    private fun fetchDashBoardData() {
        DashBoardAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The default dialog is adjusted before DialogFragment adds content to its window, which
        // requestFeature requires.
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog.window != null) {
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            // The keyboard stays hidden when the dialog opens, even if the layout holds a
            // focusable text area.
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view to the
        // dialog itself.
        rootView = inflater.inflate(R.layout.fragment_poll_dialog, container, false)
        val tvTitle = rootView?.findViewById<TextView>(com.cytenex.licious_academy.R.id.tvTitle)
        val ivClose = rootView?.findViewById<ImageView>(com.cytenex.licious_academy.R.id.ivClose)
        val ivTitleImg = rootView?.findViewById<ImageView>(R.id.ivTitleImg)
        this.tvQuestion = rootView?.findViewById(com.cytenex.licious_academy.R.id.tvQuestion)
        this.llQuestionLayout = rootView?.findViewById(R.id.ll_question_layout)
        this.btnSubmitPoll = rootView?.findViewById(R.id.btnSubmitPoll)
        this.answerContainer = rootView?.findViewById(R.id.answerContainer)
        this.questionContainer = rootView?.findViewById(R.id.questionContainer)
        this.llAnswerLayout = rootView?.findViewById(R.id.llAnswerLayout)
        this.tvNoDataFound = rootView?.findViewById(com.cytenex.licious_academy.R.id.tvNoDataFound)
        this.mainContainer = rootView?.findViewById(R.id.mainContainer)
        this.rlProgressContainer = rootView?.findViewById(com.cytenex.licious_academy.R.id.rlProgressContainer)
        // The fragment is attached while onCreateView runs, so context is non-null here.
        ivTitleImg?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.poll_new))
        tvTitle?.text = context?.getString(R.string.poll)
        ivClose?.setOnClickListener { dismiss() }

        // The form stays hidden until data arrives. DashBoardAsync.onPostExecute reverses both
        // visibilities on success and on failure.
        mainContainer?.visibility = View.GONE
        rlProgressContainer?.visibility = View.VISIBLE

        // A fresh load runs each time the view is created, so a recreated dialog shows current
        // data.
        fetchDashBoardData()
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super runs first so the dialog is closed before the host is told to refresh. No call is
        // made if nothing was submitted.
        if (updateDashboard) onRefreshCallBack?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            if (dialog.window != null) {
                // The window is set to full width and a height that follows the content, centred
                // horizontally, each time the dialog starts.
                dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.window!!.setGravity(Gravity.CENTER_HORIZONTAL)
            }
        }
    }

    /**
     * Builds a Spinner over the poll's options with a placeholder of id -1 at index 0. Because the
     * Spinner starts on index 0, submitting without picking anything lands on the placeholder and
     * shows a prompt.
     */
    private fun populateDropDown(llQuestionLayout: LinearLayout?, btnSubmitPoll: AppCompatButton?) {
        val options = displayPol?.options
        val context = this.context
        // It needs a non-empty option list and an attached context. Otherwise no widget is added
        // and the submit button's listener is not set here.
        if (options != null && options.size > 0 && context != null) {
            val pollOption = PolOption()
            pollOption.title = getString(R.string.select_from_list)
            pollOption.id = -1
            // The placeholder entry is inserted into the poll's own option list
            if (!options.contains(pollOption)) {
                // Whether a later call finds the placeholder already present depends on how
                // PolOption defines equality.
                options.add(0, pollOption)
            }
            val answerDropDown = LayoutInflater.from(context).inflate(R.layout.spinner_layout, null, false) as Spinner
            // ArrayAdapter renders each PolOption with its toString(), so the entries show
            // whatever that returns.
            val dataAdapter = ArrayAdapter<PolOption>(context, android.R.layout.simple_spinner_item, options)
            dataAdapter.setDropDownViewResource(R.layout.dropdown_text_view)

            answerDropDown.adapter = dataAdapter
            llQuestionLayout?.addView(answerDropDown)

            btnSubmitPoll?.setOnClickListener {
                val selectedDropDownItem = answerDropDown.selectedItem as PolOption
                val itemId = selectedDropDownItem.id
                // An id of -1 means the placeholder is still selected, so the answer is rejected.
                if (itemId != -1) {
                    try {
                        val params = HashMap<String, String>()
                        // For drop-down polls, option_id carries the numeric option id, for
                        // example "12".
                        params["option_id"] = selectedDropDownItem.id.toString()
                        params["pol_id"] = displayPol?.polId.toString()
                        // questionType must be non-null. The catch only handles JSONException, so
                        // a null here is not caught.
                        params["type"] = displayPol?.questionType!!
                        SubmitPolAsync(this@PollDialogFragment, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.please_select_your_choice), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Adds a multi-line text field. The poll's options are only checked for null, and the typed
     * text is sent as option_id.
     */
    private fun populateFreeText(llQuestionLayout: LinearLayout?, btnSubmitPoll: AppCompatButton?) {
        val options = displayPol?.options
        if (options != null) {
            val context = this.context
            val answerEditText = LayoutInflater.from(context!!).inflate(R.layout.text_area_layout, null, false) as AppCompatEditText
            // While a finger is down on the field, the parent is asked not to take over the touch,
            // so the text area can scroll inside a scrolling container. ACTION_UP hands control
            // back. Returning false lets the EditText still handle the event as usual.
            answerEditText.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (v.id == answerEditText.id) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        // ACTION_MASK removes the pointer-index bits, so multi-touch events are
                        // compared by their action alone.
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    return false
                }
            })
            llQuestionLayout?.addView(answerEditText)
            btnSubmitPoll?.setOnClickListener {
                val answer = answerEditText.text.toString().trim()
                // The answer is trimmed first, so whitespace-only input counts as empty and shows
                // the "not answered" message.
                if (answer.isNotEmpty()) {
                    try {
                        val params = HashMap<String, String>()
                        params["option_id"] = answer
                        params["pol_id"] = displayPol?.polId.toString()
                        params["type"] = displayPol?.questionType!!
                        SubmitPolAsync(this@PollDialogFragment, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Picks the button labels by scaleType, tested in order. A value containing "Poor" gives
     * Poor/Excellent, one containing "Strength" gives Strength/Opportunity, and any other value
     * gives a numeric scale. A scaleType containing both words matches "Poor" first.
     */
    private fun populateLikert(llQuestionLayout: LinearLayout?, btnSubmitPoll: AppCompatButton?, rootView: View?) {
        val options = displayPol?.options
        if (options != null) {
            val context = this.context
            val optionsRadioGroup = RadioGroup(context!!)
            optionsRadioGroup.layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            optionsRadioGroup.orientation = RadioGroup.HORIZONTAL
            // scaleType must be non-null, or the !! throws before any widget is built.
            val scaleType = displayPol?.scaleType!!
            when {
                scaleType.contains("Poor") -> {
                    for (i in 0..1) {
                        val likertOption: String = if (i == 0) getString(R.string.poor) else getString(R.string.excellent)
                        val optionRadioButton = LayoutInflater.from(context).inflate(R.layout.likert_radio_button, null, false) as AppCompatRadioButton
                        optionRadioButton.text = likertOption
                        // Button ids are the loop index, 0 or 1. The submit handler finds the
                        // checked button by this id through rootView.findViewById, which returns
                        // the first view in the tree with that id.
                        optionRadioButton.id = i
                        // A weight of 1 on every button shares the group's width equally between
                        // them.
                        optionRadioButton.layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                        optionsRadioGroup.addView(optionRadioButton)
                    }
                    llQuestionLayout?.addView(optionsRadioGroup)
                }
                scaleType.contains("Strength") -> {
                    for (i in 0..1) {
                        val likertOption: String = if (i == 0) "Strength" else "Opportunity"
                        val optionRadioButton = LayoutInflater.from(context).inflate(R.layout.likert_radio_button, null, false) as AppCompatRadioButton
                        optionRadioButton.text = likertOption
                        optionRadioButton.id = i
                        optionRadioButton.layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                        optionsRadioGroup.addView(optionRadioButton)
                    }
                    llQuestionLayout?.addView(optionsRadioGroup)
                }
                else -> {
                    // The number of buttons defaults to 5 and is overridden when scaleType parses
                    // as an integer. For example, "7" gives buttons labelled 1 to 7 with ids 0 to
                    // 6, and "ten" fails to parse and keeps 5. "0" adds no buttons, so every
                    // submit shows the prompt.
                    var likertRange = 5
                    val scaleType = displayPol?.scaleType
                    if (scaleType != null) {
                        try {
                            likertRange = Integer.parseInt(scaleType)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    for (i in 0 until likertRange) {
                        val optionRadioButton = LayoutInflater.from(context).inflate(R.layout.likert_radio_button, null, false) as AppCompatRadioButton
                        optionRadioButton.text = (i + 1).toString()
                        optionRadioButton.id = i
                        optionRadioButton.layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                        optionsRadioGroup.addView(optionRadioButton)
                    }
                    llQuestionLayout?.addView(optionsRadioGroup)
                }
            }

            // Scans llQuestionLayout for a RadioGroup but only acts on the last child. initView
            // clears the layout first, so the group is normally the only child: at i = 0, i + 1
            // equals a childCount of 1, so it either submits or warns exactly once.
            btnSubmitPoll?.setOnClickListener {
                val childCount = llQuestionLayout!!.childCount
                for (i in 0 until childCount) {
                    val childView = llQuestionLayout.getChildAt(i)
                    if (childView is RadioGroup) {
                        val likertGroup = childView
                        val selectedId = likertGroup.checkedRadioButtonId
                        if (selectedId != -1) {
                            val optionRadioButton = rootView?.findViewById<RadioButton>(selectedId)!!
                            if (i + 1 == llQuestionLayout.childCount) {
                                try {
                                    val params = HashMap<String, String>()
                                    // The label text of the checked button is sent, for example
                                    // "3" on a numeric scale or the localized "Poor" text.
                                    params["option_id"] = optionRadioButton.text.toString()
                                    params["pol_id"] = displayPol?.polId.toString()
                                    params["type"] = displayPol?.questionType!!
                                    SubmitPolAsync(this@PollDialogFragment, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                break
                            }
                        } else {
                            if (i + 1 == llQuestionLayout.childCount) {
                                Toast.makeText(context, context.getString(R.string.please_select_your_choice), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for "Agree" scales. It inflates a ToggleButtonGroupTableLayout from a layout and calls
     * setChecked(null) before adding it. The text of the checked button is sent as option_id, and
     * null or empty text shows the prompt.
     */
    private fun populateLikertAgree(llQuestionLayout: LinearLayout?, btnSubmitPoll: AppCompatButton?) {
        val options = displayPol?.options
        if (options != null) {
            val context = this.context
            val optionsRadioGroup = LayoutInflater.from(context!!).inflate(R.layout.toogle_group_button_layout, null, false) as ToggleButtonGroupTableLayout
            optionsRadioGroup.setChecked(null)
            llQuestionLayout?.addView(optionsRadioGroup)
            btnSubmitPoll?.setOnClickListener {
                val checkedText = optionsRadioGroup.checkedRadioButtonText
                if (checkedText != null && checkedText.isNotEmpty()) {
                    try {
                        val params = HashMap<String, String>()
                        params["option_id"] = checkedText
                        params["pol_id"] = displayPol?.polId.toString()
                        params["type"] = displayPol?.questionType!!
                        SubmitPolAsync(this@PollDialogFragment, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.please_select_your_choice), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Adds one checkbox per option, with the list index as its view id and the option id as its
     * tag. The submit handler collects the tags of the checked boxes in order.
     */
    private fun populateMultiple(llQuestionLayout: LinearLayout?, btnSubmitPoll: AppCompatButton?) {
        val options = displayPol?.options
        if (options != null && options.size > 0) {
            val context = this.context
            for (a in options.indices) {
                val option = options[a]
                val optionCheckBox = LayoutInflater.from(context!!).inflate(R.layout.checkbox_layout, null, false) as AppCompatCheckBox
                optionCheckBox.id = a
                // The id is stored as the tag so the click handler can read it back with the cast
                // to Int.
                optionCheckBox.tag = option.id
                optionCheckBox.text = option.title
                llQuestionLayout?.addView(optionCheckBox)
            }

            btnSubmitPoll?.setOnClickListener {
                val selectedOptions = ArrayList<Int>()
                val childCount = llQuestionLayout!!.childCount
                var childCounter = 0
                while (childCounter < childCount) {
                    val childView = llQuestionLayout.getChildAt(childCounter)
                    if (childView is CheckBox) {
                        if (childView.isChecked) {
                            selectedOptions.add(childView.getTag() as Int)
                        } else {
                            // The prompt appears only when the last child is unchecked and nothing
                            // before it was checked. With three unchecked boxes, it shows once, at
                            // index 2.
                            if (childCounter + 1 == llQuestionLayout.childCount && selectedOptions.isEmpty()) {
                                Toast.makeText(context, context?.getString(R.string.please_select_your_choice), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    childCounter += 1
                    // Runs after the increment, so it fires once, on the last child, and only if
                    // anything was checked. Boxes tagged 4, 7 and 9 with the first and third
                    // checked send option_id "[4, 9]", the list's toString().
                    if (childCounter == llQuestionLayout.childCount && selectedOptions.isNotEmpty()) {
                        try {
                            val params = HashMap<String, String>()
                            params["option_id"] = selectedOptions.toString()
                            params["pol_id"] = displayPol?.polId.toString()
                            params["type"] = displayPol?.questionType!!
                            SubmitPolAsync(this@PollDialogFragment, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a RadioGroup with one button per option, with the list index as its id and the option
     * id as its tag. Submit sends the checked button's tag.
     */
    private fun populateSingle(llQuestionLayout: LinearLayout?, btnSubmitPoll: AppCompatButton?, rootView: View?) {
        val options = displayPol?.options
        if (options != null && options.size > 0) {
            val context = this.context
            val optionsRadioGroup = RadioGroup(context!!)
            for (a in options.indices) {
                val option = options[a]
                val optionRadioButton = LayoutInflater.from(context).inflate(R.layout.radio_button_layout, null, false) as AppCompatRadioButton
                optionRadioButton.id = a
                optionRadioButton.tag = option.id
                optionRadioButton.text = option.title
                optionsRadioGroup.addView(optionRadioButton)
            }
            llQuestionLayout?.addView(optionsRadioGroup)

            btnSubmitPoll?.setOnClickListener {
                val childCount = llQuestionLayout!!.childCount
                var childCounter = 0
                while (childCounter < childCount) {
                    val childView = llQuestionLayout.getChildAt(childCounter)
                    if (childView is RadioGroup) {
                        val radioGroup = childView
                        val checkedRadioButtonId = radioGroup.checkedRadioButtonId
                        if (checkedRadioButtonId != -1) {
                            // The checked id is a list index, resolved to a view through
                            // rootView.findViewById.
                            val selectedRadioButton = rootView?.findViewById<RadioButton>(checkedRadioButtonId)
                            if (childCounter + 1 == llQuestionLayout.childCount) {
                                try {
                                    val params = HashMap<String, String>()
                                    // The tag holds the option id, so option id 12 is sent as
                                    // "12". If no view is found, the safe call makes this the
                                    // string "null".
                                    params["option_id"] = selectedRadioButton?.tag.toString()
                                    params["pol_id"] = displayPol?.polId.toString()
                                    params["type"] = displayPol?.questionType!!
                                    SubmitPolAsync(this@PollDialogFragment, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                break
                            }
                        } else {
                            if (childCounter + 1 == llQuestionLayout.childCount) {
                                Toast.makeText(context, context.getString(R.string.please_select_your_choice), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    childCounter += 1
                }
            }
        }
    }

    /**
     * Called by DashBoardAsync after the data fields are set, and it needs the view fields from
     * onCreateView. A pending poll wins. Otherwise a non-empty graph list shows results, and with
     * neither the no-data message shows.
     */
    fun initView() {
        if (displayPol != null) {
            this.questionContainer?.visibility = View.VISIBLE
            this.tvQuestion?.visibility = View.VISIBLE
            this.answerContainer?.visibility = View.GONE
            this.tvNoDataFound?.visibility = View.GONE
            this.tvQuestion?.text = displayPol?.question
            // Clearing first keeps a reload after a submit from stacking the old question's
            // widgets. The submit handlers also depend on the answer widget being the last child.
            llQuestionLayout?.removeAllViews()
            // The match is exact and case-sensitive. Any other value adds no widgets and sets no
            // submit listener.
            when (displayPol?.questionType) {
                "Single" -> populateSingle(llQuestionLayout, btnSubmitPoll, rootView)
                "Multiple Choice" -> populateMultiple(llQuestionLayout, btnSubmitPoll)
                "Dropdown" -> populateDropDown(llQuestionLayout, btnSubmitPoll)
                "Likert" -> {
                    // scaleType must be non-null. A value containing "Agree" uses the toggle
                    // layout, and everything else goes to populateLikert.
                    val scaleType = displayPol?.scaleType!!
                    if (scaleType.contains("Agree")) {
                        populateLikertAgree(llQuestionLayout, btnSubmitPoll)
                    } else {
                        populateLikert(llQuestionLayout, btnSubmitPoll, rootView)
                    }
                }
                "Free Text" -> populateFreeText(llQuestionLayout, btnSubmitPoll)
            }
        } else if (displayPolGraphList.size > 0) {
            this.tvQuestion?.visibility = View.GONE
            this.answerContainer?.visibility = View.VISIBLE
            this.questionContainer?.visibility = View.GONE
            this.tvNoDataFound?.visibility = View.GONE
            val size = displayPolGraphList.size
            for (i in 0 until size) {
                // Each result entry gets its own inflated block, which is added to answerContainer
                // at the end of each loop pass.
                val pollAnswerContainer = LayoutInflater.from(context!!).inflate(R.layout.pol_answer_container, null, false)
                val tvQuestion = pollAnswerContainer.findViewById<TextView>(com.cytenex.licious_academy.R.id.tvQuestion)
                val llAnswerLayout = pollAnswerContainer.findViewById<LinearLayout>(R.id.llAnswerLayout)
                val pollGraph = displayPolGraphList[i]
                tvQuestion.text = pollGraph.question
                if (pollGraph.options.size > 0) {
                    val size = pollGraph.options.size
                    for (a in 0 until size) {
                        val polAnswer = pollGraph.options[a]
                        val pollAnswerLayout = LayoutInflater.from(context!!).inflate(R.layout.pol_answer_layout, null, false)
                        val tvOption = pollAnswerLayout.findViewById<TextView>(R.id.tvOption)
                        val tvPercentage = pollAnswerLayout.findViewById<TextView>(R.id.tvPercentage)
                        val progressBar = pollAnswerLayout.findViewById<ProgressBar>(R.id.progressBar)
                        tvOption.text = polAnswer.title
                        // The same integer drives the label and the bar. For example, 40 shows
                        // "40%" and sets progress to 40 against the bar's maximum from the layout.
                        tvPercentage.text = polAnswer.percentage.toString() + "%"
                        progressBar.invalidate()
                        // mutate() gives this bar its own drawable state, so changing it does not
                        // affect other bars inflated from the same resource.
                        progressBar.progressDrawable.mutate()
                        progressBar.setOnClickListener(null)
                        progressBar.progress = polAnswer.percentage
                        progressBar.secondaryProgress = 0
                        llAnswerLayout.addView(pollAnswerLayout)
                    }
                }
                answerContainer?.addView(pollAnswerContainer)
            }
        } else {
            // Reached when there is no pending poll and no result entries.
            this.answerContainer?.visibility = View.GONE
            this.questionContainer?.visibility = View.GONE
            this.tvQuestion?.visibility = View.GONE
            this.tvNoDataFound?.visibility = View.VISIBLE
        }
    }

    /**
     * Loads the dashboard on the thread pool. The fragment is held through a WeakReference, so a
     * running task does not keep a closed dialog alive, and every access re-reads it and accepts
     * null.
     */
    private class DashBoardAsync internal constructor(context: PollDialogFragment) : AsyncTask<Void, Void, Response<DashBoardVo>>() {
        private val context: WeakReference<PollDialogFragment> = WeakReference(context)
        /**
         * Created in onPreExecute and hidden in onPostExecute, both on the main thread.
         */
        private var progress: com.cytenex.calf.utilities.MessageBox? = null

        override fun doInBackground(vararg params: Void?): Response<DashBoardVo> {
            val response = Response<DashBoardVo>()
            try {
                // If the fragment is gone or detached, no request is made and the fresh Response
                // is returned with no result and no throwable.
                val fragmentContext = context.get()?.context
                if (fragmentContext != null) {
                    val calfService = CalfServiceFactory.getCALFService(fragmentContext)
                    // The service's Response is returned as it is. The three caught exception
                    // types are instead stored as the throwable of a fresh Response.
                    return calfService.dashBoardDetails
                }
            } catch (calfException: CALFException) {
                calfException.printStackTrace()
                response.throwable = calfException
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
         * Runs on the main thread. It hides both progress indicators and then, on success, sets
         * the poll fields and redraws. On failure it shows either a session-expiry prompt or a
         * toast.
         */
        override fun onPostExecute(response: Response<DashBoardVo>) {
            super.onPostExecute(response)
            if (progress != null) {
                progress!!.hideProgress()
            }
            // These run whether the load succeeded or not, so a failure does not leave the
            // progress container on screen.
            context.get()?.mainContainer?.visibility = View.VISIBLE
            context.get()?.rlProgressContainer?.visibility = View.GONE
            if (response.isSuccess) {
                val dashBoardVo = response.result
                if (context.get()?.context != null) {
                    // Both are reset so a poll from an earlier load is not shown again when the
                    // new data has none.
                    context.get()?.displayPol = null
                    context.get()?.displayPolGraph = null
                    // On success, the result and its displayPol list must be non-null, or the !!
                    // throws.
                    val displayPolList = dashBoardVo?.displayPol!!
                    // A pending poll takes priority, and the result list is only replaced when
                    // there is none. If both lists are empty, displayPolGraphList keeps what an
                    // earlier load put there.
                    if (displayPolList.size > 0) {
                        context.get()?.displayPol = displayPolList[0]
                    } else if (dashBoardVo.displayPolGraph.size > 0) {
                        context.get()?.displayPolGraphList?.clear()
                        context.get()?.displayPolGraphList?.addAll(dashBoardVo.displayPolGraph)
                        context.get()?.displayPolGraph = dashBoardVo.displayPolGraph[0]
                    }
                    context.get()?.initView()
                }
            } else {
                // The server message prefix is compared ignoring case. A match offers one button
                // that leads to the login screen.
                if (context.get()?.context != null && response.serverMessage != null && response.serverMessage!!.startsWith("User Token not valid", true)) {
                    Helper.showConfirmAlertOneButton(context.get()?.context, context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {

                        /**
                         * The callback method when user clicks on Ok/Positive button
                         */
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get()?.context)
                        }

                        /**
                         * The callback method when user clicks on Cancel/Negative button
                         */
                        override fun onNegativeButtonClick() {
                        }

                        override fun onNeutralButtonClick() {
                        }
                    })
                } else if (context.get()?.context != null) {
                    // The server message is preferred, then the exception message.
                    Toast.makeText(context.get()?.context!!, response.serverMessage ?: response.throwable?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onPreExecute() {
            // Runs on the main thread before doInBackground. The fragment must still be attached
            // when the task starts, or the context!! throws.
            progress = com.cytenex.calf.utilities.MessageBox(context.get()?.context!!, context.get()?.context!!.getString(R.string.processing_request), context.get()?.context!!.getString(R.string.please_wait))
            progress!!.showProgress()
            super.onPreExecute()
        }
    }

    /**
     * Sends one poll answer. The constructor's params map is what gets posted. doInBackground's
     * vararg of the same name shadows it, so the call uses this.params.
     */
    private class SubmitPolAsync internal constructor(context: PollDialogFragment, private val params: HashMap<String, String>) : AsyncTask<Void, Void, Response<List<Pol>>>() {
        private val context: WeakReference<PollDialogFragment> = WeakReference(context)
        private var progress: com.cytenex.calf.utilities.MessageBox? = null

        override fun doInBackground(vararg params: Void?): Response<List<Pol>> {
            val response = Response<List<Pol>>()
            try {
                // If the fragment is gone or detached, the empty Response is returned without
                // sending the answer.
                val fragment = context.get() ?: return response
                val ctx = fragment.context ?: return response
                return CalfServiceFactory.getCALFService(ctx).submitPoll(this.params)

            } catch (calfException: CALFException) {
                calfException.printStackTrace()
                response.throwable = calfException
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
         * On success it marks updateDashboard, thanks the user and reloads, which replaces the
         * answered question with the next poll or with the results.
         */
        override fun onPostExecute(response: Response<List<Pol>>) {
            super.onPostExecute(response)
            if (progress != null) {
                progress!!.hideProgress()
            }
            if (response.isSuccess) {
                context.get()?.updateDashboard = true
                if (context.get()?.context != null) {
                    Toast.makeText(context.get()?.context, context.get()?.getString(R.string.thank_you_for_submitting_response), Toast.LENGTH_SHORT).show()
                    context.get()?.fetchDashBoardData()
                }
            } else {
                // Unlike the dashboard task, this prefix must match with exact case to show the
                // session prompt.
                if (context.get()?.context != null && response.serverMessage != null && response.serverMessage!!.startsWith("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context.get()?.context, context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {

                        /**
                         * The callback method when user clicks on Ok/Positive button
                         */
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get()?.context)
                        }

                        /**
                         * The callback method when user clicks on Cancel/Negative button
                         */
                        override fun onNegativeButtonClick() {

                        }

                        override fun onNeutralButtonClick() {
                        }
                    })
                } else {
                    if (context.get()?.context != null) {
                        // Other failures show a fixed message and not the server text.
                        Toast.makeText(context.get()?.context!!, context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            // Same precondition as the dashboard task: the fragment must be attached when
            // execution starts.
            progress = com.cytenex.calf.utilities.MessageBox(context.get()?.context!!, context.get()?.context!!.getString(R.string.processing_request), context.get()?.context!!.getString(R.string.please_wait))
            progress!!.showProgress()
            super.onPreExecute()
        }
    }
}
