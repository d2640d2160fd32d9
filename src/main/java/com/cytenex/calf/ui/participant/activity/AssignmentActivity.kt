/*
 * Loads one course assignment from the server and shows its description, any assessor feedback and
 * any file already uploaded. A participant can then attach a new file and either save it or submit
 * it. The file comes from the system content picker or, for Google Drive, from a
 * GoogleDriveService that copies it to a local File and calls back into this activity. Both routes
 * check the size in whole megabytes against the server limit and store the accepted path in
 * filePath. The upload task base64-encodes that file into the request, with final_submit_check 0
 * for a save and 1 for a submit. Buttons get their listeners only in initView, which runs after
 * the load task succeeds, so nothing can be uploaded before the assignment data arrives.
 */
package com.cytenex.calf.ui.participant.activity

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.chinalwb.are.render.AreTextView
import com.google.android.material.snackbar.Snackbar
import com.cytenex.calf.R
import com.cytenex.calf.model.AssignmentVo
import com.cytenex.calf.model.Comment
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity
import com.cytenex.calf.ui.participant.fragment.AssignmentGoogleDriveDialogFragment
import com.cytenex.calf.ui.participant.fragment.CongratulationDialogFragment
import com.cytenex.calf.ui.participant.fragment.LapCommentsDialogFragment
import com.cytenex.calf.utilities.CalfButton
import com.cytenex.calf.utilities.CalfTextView
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.DownloadManagerResolver
import com.cytenex.calf.utilities.GoogleDriveConfig
import com.cytenex.calf.utilities.GoogleDriveService
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.PreferenceHelper
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey
import com.cytenex.calf.utilities.ServiceListener
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.CalfUrl
import com.cytenex.calf.utilities.http.Response

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL

import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils
import org.json.JSONException

/**
 * Passes itself to GoogleDriveService.setServiceListener, so Drive results come back through the
 * overridden fileDownloaded, handleError, cancelled and loggedIn below. These callbacks run on the
 * same instance whose fields the upload buttons read.
 */
class AssignmentActivity : BaseActivity(), ServiceListener {

    /**
     * Request code for the READ_EXTERNAL_STORAGE request made before the local picker opens; a
     * grant under this code opens the picker from onRequestPermissionsResult.
     */
    private val appPermission = 10
    /**
     * Request code for the storage request made by isExternalStoragePermissionsEnabled before the
     * sample file download; a full grant under this code clicks btnTemplate again.
     */
    private val EXTERNAL_STORAGE_PERMISSION = 12
    /**
     * Request code for the app details settings screen opened after a denial; onActivityResult
     * tests it before it looks at resultCode.
     */
    private val appDetailSettings = 11
    /**
     * Ids read from the launching intent in onCreate; a missing extra leaves 0, which is still
     * sent to the server as the string "0".
     */
    private var courseId: Int = 0
    private var moduleId: Int = 0
    private var programId: Int = 0
    private var eventId: Int = 0
    /**
     * Upload limit in megabytes, copied from the assignment in initView. Picked files are compared
     * against it in whole megabytes after integer division, so any fraction of a megabyte is
     * ignored.
     */
    private var fileSize: Int = 0
    private var participantId: Int = 0
    private var assignmentVo: AssignmentVo? = null
    /**
     * Assignment file category from the server. Only "pdf", "word", "audio", "excel", "image" and
     * "video" map to picker and Drive MIME types; for any other value both upload buttons end
     * without opening anything.
     */
    private var fileType: String = ""
    /**
     * Set when the screen is opened for a facilitator. Together with isFromManager and isCompleted
     * it disables the upload buttons and hides save and submit in onCreate.
     */
    private var isFromFacilitator: Boolean = false
    private var isFromManager: Boolean = false
    /**
     * Selects the participant overview endpoint in AssignmentAsync and adds participant_id to the
     * request. isFromManager is tested first, so this flag only counts while that one is false.
     */
    private var isFromManagerPreview: Boolean = false
    /**
     * Also makes initView show the submitted date and the assessor block, and relabels the online
     * assignment button.
     */
    private var isCompleted: Boolean = false
    /**
     * Absolute path of the last file that passed the size check, whether a local file or a Drive
     * copy. While it is empty, save is refused unless the assignment is online.
     */
    private var filePath: String = ""
    /**
     * Set when accessType contains "online"; it lets save and submit run with an empty filePath,
     * so the request goes out without a file.
     */
    private var isOnLine: Boolean = false
    private var state: ButtonState = ButtonState.LOGGED_OUT
    /**
     * Created anew on each Drive button click with a known fileType. The Drive request codes
     * handled in onActivityResult call into it, so those results must follow such a click in this
     * activity instance.
     */
    private lateinit var googleDriveService: GoogleDriveService
    private var assignmentGoogleDriveDialogFragment: AssignmentGoogleDriveDialogFragment? = null
    /**
     * Shared with every GoogleDriveService created here; fileDownloaded hides it, and onDestroy
     * hides it and drops the reference.
     */
    private var progressBar: MessageBox? = null
    private var isModuleLocked: Boolean = false

    /**
     * Records which upload button was pressed last, since each click sets one flag true and the
     * other false. onActivityResult reads them to decide whether a Drive URI from the picker is
     * refused or handed to googleDriveService.
     */
    private var isLocalUploadClick: Boolean = false
    private var isGoogleDriveUploadclick: Boolean = false

    /**
     * The range is inclusive, so API 21 and API 25 both return without calling super, and every
     * other level passes the configuration on.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // The override configuration is not applied on API 21 to 25
        if (Build.VERSION.SDK_INT in 21..25)
            return
        else
            super.applyOverrideConfiguration(overrideConfiguration)

    }

    /**
     * Reads every id and role flag from the intent, then starts the assignment load; the views are
     * filled only later, in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // redefine the theme according your selection
        setTheme()

        setContentView(R.layout.activity_assignment)
        val toolbar = findViewById<CalfToolBar>(R.id.toolbarAssignment)
        setSupportActionBar(toolbar)
        val tvTitle = toolbar?.findViewById<CalfTextView>(com.cytenex.licious_academy.R.id.toolbar_title)
        val title = intent.getStringExtra("CourseTitle")
        courseId = intent.getIntExtra("CourseId", 0)
        moduleId = intent.getIntExtra("ModuleId", 0)
        eventId = intent.getIntExtra("EventId", 0)
        programId = intent.getIntExtra("ProgramId", 0)
        participantId = intent.getIntExtra("participantId", 0)
        isFromFacilitator = intent.getBooleanExtra("IsFromFacilitator", false)
        isFromManager = intent.getBooleanExtra("IsFromManager", false)
        isFromManagerPreview = intent.getBooleanExtra("IsFromManagerPreview", false)
        isCompleted = intent.getBooleanExtra("isCompleted", false)
        isModuleLocked = intent.getBooleanExtra("ModuleLocked", false)

        val ab = supportActionBar
        ab?.let {
            // The up arrow shown here is handled as android.R.id.home in onOptionsItemSelected,
            // which finishes with the exit transition.
            ab.setHomeButtonEnabled(false)
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowTitleEnabled(true)
            tvTitle?.text = title
        }

        // Runs before initView, which can only hide these views further. The online branch there
        // shows save and submit again only when none of these three flags is set.
        if (isFromFacilitator || isFromManager || isCompleted) {
            findViewById<Button>(R.id.btnUpload)?.isEnabled = false
            findViewById<Button>(R.id.btnUploadGoogleDrive)?.isEnabled = false
            findViewById<CalfButton>(R.id.btnSave)?.visibility = View.GONE
            findViewById<CalfButton>(R.id.btnSaveSubmit)?.visibility = View.GONE

        }
        // A locked module only produces this toast, and the load below still runs.
        if (isModuleLocked) {
            val message =
                getString(R.string.assignment_is_locked)
            Toast.makeText(
                this,
                message,
                Toast.LENGTH_LONG
            ).show()
        }

        // Created once here so the same dialog can be shown by the Drive service and hidden in
        // fileDownloaded and onDestroy.
        progressBar = MessageBox(
            this, resources.getString(R.string.processing_request),
            resources.getString(R.string.please_wait)
        )

        callAssignmentAsync()
    }

    /**
     * Starts AssignmentAsync on the thread pool executor when a connection exists. Without a
     * connection it shows a retry dialog whose positive button calls this method again, so the
     * check repeats on each retry until a connection is found or the dialog is dismissed. It is
     * also called after a successful save and when the online assignment page returns RESULT_OK,
     * and each time initView rebuilds the screen.
     */
    private fun callAssignmentAsync() {
        if (Helper.isConnected(this@AssignmentActivity))
            AssignmentAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        else {
            val alertBox = MessageBox(
                this@AssignmentActivity,
                getString(R.string.warning),
                getString(R.string.internet_warning)
            )
            alertBox.ShowMessageForRetry(DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE)
                    callAssignmentAsync()
                else
                    dialog.dismiss()
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_lap_commnent, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs again after initView calls invalidateOptionsMenu. Before the load finishes assignmentVo
     * is null and the menu stays as inflated, and the comment item is only ever made visible here,
     * never hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        assignmentVo?.assignmentCommentList?.let {
            if (assignmentVo!!.assignmentCommentList != null && !assignmentVo!!.assignmentCommentList!!.isEmpty()) {
                val action_comment = menu.findItem(R.id.action_comment)
                action_comment.isVisible = true
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            android.R.id.home -> finishAfterTransition()
            // The comments are copied into an ArrayList because putParcelableArrayList only
            // accepts that type. A missing or empty list makes the item do nothing, and the dialog
            // always receives IsFromSettings as true.
            R.id.action_comment -> {

                assignmentVo?.assignmentCommentList?.let {
                    if (assignmentVo!!.assignmentCommentList != null && !assignmentVo!!.assignmentCommentList!!.isEmpty()) {
                        val arrComments = ArrayList<Comment>()
                        arrComments.addAll(assignmentVo!!.assignmentCommentList!!)
                        val lapCommentsDialogFragment = LapCommentsDialogFragment()
                        val args = Bundle()
                        args.putParcelableArrayList(
                            "comments",
                            arrComments
                        )
                        args.putBoolean("IsFromSettings", true)
                        lapCommentsDialogFragment.arguments = args
                        lapCommentsDialogFragment
                            .show(
                                supportFragmentManager,
                                "LapCommentsDialogFragment"
                            )
                    }
                }
            }
        }

        // Both handled ids still reach the superclass, so it sees every selection.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the shared progress dialog before the window goes away. A Drive callback arriving
     * later finds progressBar null, so its safe call to hideProgress does nothing.
     */
    override fun onDestroy() {
        isLocalUploadClick = false
        isGoogleDriveUploadclick = false
        assignmentGoogleDriveDialogFragment = null
        if (progressBar != null) {
            progressBar?.hideProgress()
            progressBar = null
        }
        super.onDestroy()
    }

    /**
     * Called only from AssignmentAsync.onPostExecute after a successful load, and again after
     * every reload. It stores the assignment for the options menu, fills the texts, chooses online
     * or file mode and installs every button listener. Those listeners capture the assignmentVo
     * parameter of this call, so each reload replaces them with ones bound to the fresh data.
     */
    private fun initView(assignmentVo: AssignmentVo) {

        this.assignmentVo = assignmentVo
        invalidateOptionsMenu()

        findViewById<AppCompatTextView>(R.id.tvTitle)?.text = assignmentVo.title

        // The description is rendered as HTML, not shown as plain text.
        findViewById<AreTextView>(R.id.tvDesc)?.fromHtml(assignmentVo.description)
        // Both values are read later by the pickers, the Drive setup and the size checks, so they
        // must be set before any button can be clicked.
        fileType = assignmentVo.fileType
        fileSize = assignmentVo.fileSize
        var msgFileSize = ""
        // Online assignments are worked on a web page, so every file control is hidden and only
        // btnOnlineAssignment is shown.
        if (assignmentVo.accessType.contains("online")){
            isOnLine = true

            findViewById<Button>(R.id.btnUpload)?.visibility = View.GONE
            findViewById<Button>(R.id.btnUploadGoogleDrive)?.visibility = View.GONE
            findViewById<CalfButton>(R.id.btnSave)?.visibility = View.GONE
            findViewById<CalfButton>(R.id.btnSaveSubmit)?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvFileSize)?.visibility = View.GONE
            findViewById<Button>(R.id.btnOnlineAssignment)?.visibility = View.VISIBLE
            if(isCompleted){
                findViewById<Button>(R.id.btnOnlineAssignment)?.text = getString(R.string.view_assignment_file)
            }

            findViewById<Button>(R.id.btnOnlineAssignment)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The stored app token must exist; the not-null assertion throws when it does
                    // not.
                    val token = PreferenceHelper.getString(this@AssignmentActivity, PreferenceKey.AppToken.name)!!

                    // The ids follow the token as query parameters; with token abc, eventId 5,
                    // courseId 7 and moduleId 9 the tail reads
                    // token=abc&event_id=5&course_id=7&module_id=9.
                    val editURL = CalfUrl.assignmentOnline+"token=" + token +
                            "&event_id=" + eventId +
                            "&course_id=" + courseId +
                            "&module_id=" + moduleId
                    val onlineIntent = Intent(this@AssignmentActivity, ExternalLinkActivity::class.java)
                    onlineIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    onlineIntent.putExtra("FileUrl", editURL)
                    onlineIntent.putExtra("CourseTitle", assignmentVo.title)
                    // Uses request code 0. When the page returns RESULT_OK, onActivityResult
                    // reloads the assignment so lastUpdated and the buttons reflect the online
                    // work.
                    startActivityForResult(onlineIntent, 0)
                }
            })

            // A non-empty lastUpdated means work was saved online before, so save and submit
            // reappear, except in the facilitator, manager and completed cases already hidden in
            // onCreate.
            if (assignmentVo.lastUpdated != null && assignmentVo.lastUpdated!!.isNotEmpty()) {
                if (!isFromFacilitator && !isFromManager && !isCompleted) {
                    findViewById<CalfButton>(R.id.btnSave)?.visibility = View.VISIBLE
                    findViewById<CalfButton>(R.id.btnSaveSubmit)?.visibility = View.VISIBLE
                }
            }
        }
        else{
            // For file assignments, a non-empty sampleFile shows the template row, and its button
            // downloads that URL into the public Downloads folder.
            if (assignmentVo.sampleFile != null && assignmentVo.sampleFile!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.templateBtnLayout)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btnTemplate)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        downloadToDownloadFolder(assignmentVo.sampleFile!!)
                    }
                })
            }
        }


        // The submitted date appears only for a completed assignment with a lastUpdated value.
        // Helper.parseDate is given the server pattern yyyy-MM-dd HH:mm:ss and the display pattern
        // dd MMM yyyy HH:mm.
        if (isCompleted && (assignmentVo.lastUpdated != null && assignmentVo.lastUpdated!!.isNotEmpty())) {
            val submittedDate = getString(R.string.submitted_on) +
                    ": " +
                    Helper.parseDate(assignmentVo.lastUpdated, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm")
            findViewById<AppCompatTextView>(R.id.tvSubmittedDate)?.text = submittedDate
            findViewById<AppCompatTextView>(R.id.tvSubmittedDate)?.visibility = View.VISIBLE

            // The assessor block and its date appear only when assessment comments exist. The
            // result and score lines are set independently, each only when its own value is
            // non-empty.
            if (assignmentVo.assessmentComments != null && assignmentVo.assessmentComments!!.isNotEmpty()) {
                val assessedDate = getString(R.string.assessed_on) + ": " +
                        Helper.parseDate(assignmentVo.assessmentDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm")
                findViewById<TextView>(R.id.tvAssessedDate)?.text = assessedDate
                if (assignmentVo.assessmentResult != null && assignmentVo.assessmentResult!!.isNotEmpty()) {
                    val result =
                        getString(R.string.your_result_colon) + " " + assignmentVo.assessmentResult
                    findViewById<TextView>(R.id.tvYourResult)?.text = result
                    findViewById<TextView>(R.id.tvYourResult)?.visibility = View.VISIBLE
                }

                if (assignmentVo.assessmentScore != null && assignmentVo.assessmentScore!!.isNotEmpty()) {
                    val score =
                        getString(R.string.your_score_colon) + " " + assignmentVo.assessmentScore
                    findViewById<TextView>(R.id.tvYourScore)?.text = score
                    findViewById<TextView>(R.id.tvYourScore)?.visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.tvComment)?.text = assignmentVo.assessmentComments

                findViewById<LinearLayout>(R.id.llAssessor)?.visibility = View.VISIBLE
            }
        }


        // Shows the file already stored on the server. The name is the last segment of the URL
        // path, which is not percent-decoded, so a path of /files/my%20doc.pdf shows my%20doc.pdf.
        if (!assignmentVo.fileUrl.isNullOrEmpty()) {

            val fileUrl = assignmentVo.fileUrl

            val urlPath = (URL(fileUrl)).path

            val fileName = FilenameUtils.getName(urlPath)
            findViewById<AppCompatTextView>(R.id.tvFileName)?.text = fileName
            // Tag 1 marks that the label names the server file. Choosing a new file sets the tag
            // to 0, and the click listener below then does nothing.
            findViewById<AppCompatTextView>(R.id.tvFileName)?.tag = 1
            findViewById<AppCompatTextView>(R.id.tvFileName)?.setTextColor(ContextCompat.getColor(this, R.color.dark_blue))

            findViewById<AppCompatTextView>(R.id.tvFileName)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the server file in AttachmentDetailActivity only while the label still
                    // names it.
                    if (v.tag as Int == 1) {
                        val attachmentDetailIntent = Intent(
                            this@AssignmentActivity,
                            AttachmentDetailActivity::class.java
                        )
                        attachmentDetailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        attachmentDetailIntent.putExtra("FileName", fileName)
                        attachmentDetailIntent.putExtra("FileUrl", assignmentVo.fileUrl)
                        attachmentDetailIntent.putExtra("isFromCourseComponents", false)
                        startActivity(attachmentDetailIntent)


                    }
                }
            })

        }
        // Builds the upload hint from the type and the limit. For pdf with a limit of 5 it joins
        // the upload_file text, ":(", the pdf limit text and " 5 MB)". An unknown type leaves the
        // hint empty and tvFileSize unchanged.
        when (fileType) {
            "pdf" -> {
                msgFileSize =
                    getString(R.string.upload_file) + ":(" + getString(R.string.please_upload_pdf_file_less_than) + " " + fileSize + " MB)"
                findViewById<AppCompatTextView>(R.id.tvFileSize)?.text = msgFileSize

            }
            "word" -> {
                msgFileSize =
                    getString(R.string.upload_file)+ ":(" + getString(R.string.please_upload_word_file_less_than) + " " + fileSize + " MB)"
                findViewById<AppCompatTextView>(R.id.tvFileSize)?.text = msgFileSize
            }
            "audio" -> {
                msgFileSize =
                    getString(R.string.upload_file) +":(" +getString(R.string.please_upload_audio_file_less_than) + " " + fileSize + " MB)"
                findViewById<AppCompatTextView>(R.id.tvFileSize)?.text = msgFileSize

            }
            "excel" -> {
                msgFileSize =
                    getString(R.string.upload_file) + ":("+getString(R.string.please_upload_excel_file_less_than) + " " + fileSize + " MB)"
                findViewById<AppCompatTextView>(R.id.tvFileSize)?.text = msgFileSize

            }
            "image" -> {
                msgFileSize =
                    getString(R.string.upload_file) + ":("+getString(R.string.please_upload_image_file_less_than) + " " + fileSize + " MB)"
                findViewById<AppCompatTextView>(R.id.tvFileSize)?.text = msgFileSize

            }
            "video" -> {
                msgFileSize =
                    getString(R.string.upload_file) +":("+ getString(R.string.please_upload_video_file_less_than) + " " + fileSize + " MB)"
                findViewById<AppCompatTextView>(R.id.tvFileSize)?.text = msgFileSize
            }
        }
        // Kept in a val so the save and submit listeners show the same hint when no file has been
        // chosen.
        val finalMsgFileSize = msgFileSize

        findViewById<Button>(R.id.btnUpload)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Marks the local route for onActivityResult, which refuses Drive URIs picked this
                // way.
                isLocalUploadClick = true;
                isGoogleDriveUploadclick = false;

                // Without READ_EXTERNAL_STORAGE the picker does not open here;
                // onRequestPermissionsResult opens it after a grant.
                if (!isStoragePermissionGiven()) {
                    requestStoragePermission()
                } else {
                    chooseFileFromIntent(fileType)
                }

            }
        })
        findViewById<Button>(R.id.btnUploadGoogleDrive)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isGoogleDriveUploadclick = true;
                isLocalUploadClick = false;
                CalfLog.d("file type" + fileType)
                // Each type builds its own list of accepted Drive MIME types. The excel list also
                // accepts an OpenDocument spreadsheet type, which the local picker's excel branch
                // does not list.
                when (fileType) {
                    "pdf" -> {
                        var arrMimiType = arrayListOf<String>()
                        arrMimiType.add("application/pdf")
                        val driveConfig = GoogleDriveConfig(getString(R.string.source_google_drive), arrMimiType)
                        // Each click replaces any earlier service with a new one that shares
                        // progressBar and reports back to this activity.
                        googleDriveService = GoogleDriveService(
                            this@AssignmentActivity,
                            driveConfig,
                            progressBar
                        )
                        googleDriveService.setServiceListener(this@AssignmentActivity)

                    }
                    "word" -> {
                        var arrMimiType = arrayListOf<String>()
                        arrMimiType.add("application/msword")
                        arrMimiType.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                        val driveConfig = GoogleDriveConfig(getString(R.string.source_google_drive), arrMimiType)
                        googleDriveService = GoogleDriveService(
                            this@AssignmentActivity,
                            driveConfig,
                            progressBar
                        )
                        googleDriveService.setServiceListener(this@AssignmentActivity)

                    }
                    "audio" -> {
                        var arrMimiType = arrayListOf<String>()
                        arrMimiType.add("audio/mpeg")
                        val driveConfig = GoogleDriveConfig(getString(R.string.source_google_drive), arrMimiType)
                        googleDriveService = GoogleDriveService(
                            this@AssignmentActivity,
                            driveConfig,
                            progressBar
                        )
                        googleDriveService.setServiceListener(this@AssignmentActivity)

                    }
                    "excel" -> {
                        var arrMimiType = arrayListOf<String>()
                        arrMimiType.add("application/vnd.ms-excel")
                        arrMimiType.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                        arrMimiType.add("application/x-vnd.oasis.opendocument.spreadsheet")
                        val driveConfig = GoogleDriveConfig(getString(R.string.source_google_drive), arrMimiType)
                        googleDriveService = GoogleDriveService(
                            this@AssignmentActivity,
                            driveConfig,
                            progressBar
                        )
                        googleDriveService.setServiceListener(this@AssignmentActivity)

                    }
                    "image" -> {
                        var arrMimiType = arrayListOf<String>()
                        arrMimiType.add("application/vnd.google-apps.photo")
                        arrMimiType.add("image/png")
                        arrMimiType.add("image/jpeg")
                        arrMimiType.add("image/jpg")
                        val driveConfig = GoogleDriveConfig(getString(R.string.source_google_drive), arrMimiType)
                        googleDriveService = GoogleDriveService(
                            this@AssignmentActivity,
                            driveConfig,
                            progressBar
                        )
                        googleDriveService.setServiceListener(this@AssignmentActivity)

                    }
                    "video" -> {
                        var arrMimiType = arrayListOf<String>()
                        arrMimiType.add("video/mp4")
                        val driveConfig = GoogleDriveConfig(getString(R.string.source_google_drive), arrMimiType)
                        googleDriveService = GoogleDriveService(
                            this@AssignmentActivity,
                            driveConfig,
                            progressBar
                        )
                        googleDriveService.setServiceListener(this@AssignmentActivity)

                    }
                    else -> return
                }
                // A fresh dialog is made on every click; loggedIn refreshes it only while it is
                // added and visible.
                assignmentGoogleDriveDialogFragment = AssignmentGoogleDriveDialogFragment()
                assignmentGoogleDriveDialogFragment?.setObjValues(this@AssignmentActivity, googleDriveService)

                assignmentGoogleDriveDialogFragment?.show(supportFragmentManager, "AssignmentGoogleDriveDialogFragment")

            }
        })



        // Save sends final_submit_check 0.
        findViewById<CalfButton>(R.id.btnSave)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CalfLog.d("File Path : " + filePath)
                // A save needs a newly chosen file, or an online assignment where the page holds
                // the work. Otherwise the alert says no changes were made if the server already
                // has a file, or repeats the upload hint if it has none.
                if (filePath.isNotEmpty() || isOnLine) {
                    AssignmentUploadAsync(this@AssignmentActivity, filePath, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    var msg = getString(R.string.no_changes_done)
                    if (assignmentVo.fileUrl.isNullOrEmpty()) {
                        msg = finalMsgFileSize
                    }
                    Helper.showAlert(this@AssignmentActivity, getString(R.string.alert), msg)
                }
            }
        })



        // Submit sends final_submit_check 1.
        findViewById<CalfButton>(R.id.btnSaveSubmit)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                CalfLog.d("File Url : " + assignmentVo.fileUrl)
                // Unlike save, submit also goes ahead when only the server file exists. filePath
                // is then empty, and the request carries no file.
                if (filePath.isNotEmpty() || (assignmentVo.fileUrl != null && assignmentVo.fileUrl!!.isNotEmpty()) || isOnLine)
                    AssignmentUploadAsync(this@AssignmentActivity, filePath, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                else {
                    Helper.showAlert(this@AssignmentActivity, getString(R.string.alert), finalMsgFileSize)
                }
            }
        })




    }

    private fun chooseFileFromIntent(fileType: String) {
        var intent: Intent? = null

        when (fileType) {
            "pdf" -> {
                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                intent.type = "application/pdf"
            }
            "word" -> {
                var mimetypes = arrayOf(
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                )
                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
                startActivityForResult(intent, 22)
                return
            }
            "audio" -> {
                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "audio/mpeg"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
            "excel" -> {
                var mimetypes = arrayOf(
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                )
                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
                startActivityForResult(intent, 22)
                return
            }
            "image" -> {

                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
            "video" -> {
                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "video/mp4"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
            else -> return
        }

        // Reached only by the pdf, audio, image and video branches, so intent is never null here.
        startActivityForResult(
            intent,
            22
        )

    }

    /**
     * True only when READ_EXTERNAL_STORAGE is granted; the list is built only so it can be
     * counted.
     */
    private fun isStoragePermissionGiven(): Boolean {
        val arrRequiredPermission = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            arrRequiredPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return arrRequiredPermission.size == 0
    }





    /**
     * Returns false without asking when the permission is already held, and true after issuing the
     * request under appPermission. onActivityResult relies on false to go straight on to the
     * picker.
     */
    private fun requestStoragePermission(): Boolean {
        val arrRequiredPermission = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            arrRequiredPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (arrRequiredPermission.size == 0)
            return false

        ActivityCompat.requestPermissions(
            this,
            arrRequiredPermission.toTypedArray(),
            appPermission
        )

        return true
    }
    /**
     * Handles two request codes. For appPermission, a denial of READ_EXTERNAL_STORAGE shows a
     * dialog that cannot be cancelled, and its OK opens this app's details settings under
     * appDetailSettings; with no denial, the picker opens once the permission is confirmed. For
     * EXTERNAL_STORAGE_PERMISSION, only a non-empty result with every entry granted retries the
     * template download by clicking btnTemplate.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == appPermission) {
            var msg = ""
            for ((i, permission) in permissions.withIndex()) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (Manifest.permission.READ_EXTERNAL_STORAGE == permission)
                        msg = getString(R.string.storage_permission_needed)
                }
            }
            if (msg != "") {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(false)
                builder.setMessage(msg)
                builder.setPositiveButton(
                    getString(R.string.ok)
                ) { dialog, which ->
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, appDetailSettings)
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                // An interrupted request can return empty arrays, which leaves msg empty. This
                // recheck keeps the picker from opening unless the permission is really held.
                if ((ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    chooseFileFromIntent(fileType)
                }
            }
        }
        else if (requestCode == EXTERNAL_STORAGE_PERMISSION){
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                findViewById<Button>(R.id.btnTemplate)?.performClick()
        }
    }

    /**
     * Dispatches on the request code: the settings screen, the file picker (22), the Drive service
     * codes 900 and 901, and the online assignment page (0). Only the settings return is handled
     * whatever the resultCode; every other case needs RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == appDetailSettings) {
            CalfLog.d("OnActivity Result InfoActivity")
            // Back from settings, a permission that is still missing is requested again, and a
            // granted one opens the picker unless the activity is finishing.
            if (!requestStoragePermission()) {
                if (!isFinishing) {
                    chooseFileFromIntent(fileType)
                }
            }
        }
        else if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 22 && data != null) {

                data?.let {
                    CalfLog.d("File data.dataString: " + data.dataString)
                    // The display name is only logged; the label shows the name of the resolved
                    // file below.
                    val fileName = getNameFromContentUri(this, data?.data)
                    CalfLog.d("File Name: " + fileName)
                }
                CalfLog.d("File data.dataString: " + data.data)
                // Helper.getPath turns the content URI into a file path when it can. A null result
                // skips the local branch and falls through to the Drive checks at the end.
                val realPath = Helper.getPath(this@AssignmentActivity, data.data)
                CalfLog.d("File path: " + data.data)
                CalfLog.d("File realPath: " + realPath)
                realPath?.let {
                    // Drive URIs skip this block even when a path resolved, so they always reach
                    // the checks at the end.
                    if (!isGoogleDrive(data.data!!)) {
                        val file = File(realPath)
                        if (file.exists()) {
                            val fileSizeInBytes = file.length()
                            // Both divisions are on Long and truncate. 10,999,999 bytes gives
                            // 10742 KB and 10 MB, which passes a limit of 10, while 11,534,336
                            // bytes gives 11264 KB and 11 MB and is refused.
                            val fileSizeInKB = fileSizeInBytes / 1024
                            val fileSizeInMB = fileSizeInKB / 1024
                            CalfLog.d("File Length fileSizeInBytes: " + fileSizeInBytes)
                            CalfLog.d("File Length fileSizeInKB: " + fileSizeInKB)
                            CalfLog.d("File Length fileSizeInMB: " + fileSizeInMB)

                            if (fileSizeInMB > fileSize) {
                                var limitMsg = ""
                                when (fileType) {
                                    "pdf" -> {
                                        limitMsg = getString(R.string.please_upload_pdf_file_less_than) + " " + fileSize + " MB"
                                    }
                                    "word" -> {
                                        limitMsg = getString(R.string.please_upload_word_file_less_than) + " " + fileSize + " MB"
                                    }
                                    "audio" -> {
                                        limitMsg = getString(R.string.please_upload_audio_file_less_than) + " " + fileSize + " MB"
                                    }
                                    "excel" -> {
                                        limitMsg = getString(R.string.please_upload_excel_file_less_than) + " " + fileSize + " MB"
                                    }
                                    "image" -> {
                                        limitMsg = getString(R.string.please_upload_image_file_less_than) + " " + fileSize + " MB"
                                    }
                                    "video" -> {
                                        limitMsg = getString(R.string.please_upload_video_file_less_than) + " " + fileSize + " MB"
                                    }
                                }


                                // No space follows the period, so with a limit of 10 the message
                                // is the upload_limit text, then " 10 MB.", then the type text
                                // joined directly.
                                val msg = getString(R.string.upload_limit) + " " + fileSize + " MB.$limitMsg"


                                // The only button reopens the picker, and filePath keeps whatever
                                // file was accepted before.
                                Helper.showConfirmAlertOneButton(this, msg, object : ConfirmationAlertCallback {
                                    override fun onPositiveButtonClick() {
                                        chooseFileFromIntent(fileType)
                                    }

                                    override fun onNegativeButtonClick() {
                                    }

                                    override fun onNeutralButtonClick() {
                                    }
                                })
                                return
                            }
                            // Tag 0 stops the label from opening the server file.
                            findViewById<AppCompatTextView>(R.id.tvFileName)?.text = file.name
                            findViewById<AppCompatTextView>(R.id.tvFileName)?.tag = 0
                            findViewById<AppCompatTextView>(R.id.tvFileName)?.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.light_black_color
                                )
                            )
                            // filePath is set only after the size check passes, and save and
                            // submit read it from here.
                            filePath = realPath
                            return
                        } else {
                            // A path that resolves to no existing file is refused here with the
                            // same message used for unsupported sources.
                            Toast.makeText(
                                this,
                                getString(R.string.upload_only_supports_local_and_google_drive),
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                    }
                }
                // Reached when the path did not resolve or the URI belongs to Drive. Non-Drive
                // URIs are refused, and Drive URIs picked through the local button get a message
                // pointing to the Drive route. Only after a Drive button click is the result
                // passed to googleDriveService.
                if (!isGoogleDrive(data.data!!)) {
                    val errMessage = getString(R.string.upload_only_supports_local_and_google_drive)
                    Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show()
                } else if (isLocalUploadClick) {
                    val errMessage = getString(R.string.upload_drive_files_by_authenticate)
                    Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show()
                } else if (isGoogleDriveUploadclick){
                    googleDriveService.onActivityResult(requestCode, resultCode, data)
                }
            }
            else if (requestCode == 900 || requestCode == 901) {

                googleDriveService.onActivityResult(requestCode, resultCode, data)
            }
            else if (requestCode == 0) {
                callAssignmentAsync()
            }
        }

    }

    /**
     * Reads the DISPLAY_NAME column of the first row returned for the URI. A null uri or a null
     * cursor throws on the not-null assertions.
     */
    private fun getNameFromContentUri(context: Context, name: Uri?): String? {
        val returnCursor = context.contentResolver.query(name!!, null, null, null, null)
        val cursor = returnCursor
        val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor!!.moveToFirst()
        val fileName = nameIndex?.let { cursor.getString(it) }
        cursor.close()
        return fileName
    }

    /**
     * Compares the URI authority with the two Drive document provider authorities; any other
     * provider, local storage included, counts as not Drive.
     */
    private fun isGoogleDrive(uri: Uri): Boolean {
        return "com.google.android.apps.docs.storage" == uri.authority
                || "com.google.android.apps.docs.storage.legacy" == uri.authority
    }

    /**
     * Receives the local copy of a Drive file, hides the shared progress dialog and applies the
     * same whole-megabyte limit as the picker route. Over the limit, the dialog's button deletes
     * the copy and clicks the Drive button again, which builds a new service and reopens the Drive
     * dialog. Within the limit, the copy's absolute path becomes filePath and the label shows its
     * name with tag 0.
     */
    override fun fileDownloaded(file: File) {
        progressBar?.hideProgress()

        // The size is measured on the copied file in bytes, then truncated to KB and MB exactly as
        // in the picker route.
        val fileSizeInBytes = file.absolutePath.let { File(it).length() }
        val fileSizeInKB = fileSizeInBytes / 1024
        val fileSizeInMB = fileSizeInKB / 1024
        CalfLog.d("File Length fileSizeInBytes: " + fileSizeInBytes)
        CalfLog.d("File Length fileSizeInKB: " + fileSizeInKB)
        CalfLog.d("File Length fileSizeInMB: " + fileSizeInMB)

        if (fileSizeInMB > fileSize) {
            var limitMsg = ""
            when (fileType) {
                "pdf" -> {
                    limitMsg = getString(R.string.please_upload_pdf_file_less_than) + " " + fileSize + " MB"
                }
                "word" -> {
                    limitMsg = getString(R.string.please_upload_word_file_less_than) + " " + fileSize + " MB"
                }
                "audio" -> {
                    limitMsg = getString(R.string.please_upload_audio_file_less_than) + " " + fileSize + " MB"
                }
                "excel" -> {
                    limitMsg = getString(R.string.please_upload_excel_file_less_than) + " " + fileSize + " MB"
                }
                "image" -> {
                    limitMsg = getString(R.string.please_upload_image_file_less_than) + " " + fileSize + " MB"
                }
                "video" -> {
                    limitMsg = getString(R.string.please_upload_video_file_less_than) + " " + fileSize + " MB"
                }
            }


            val msg = getString(R.string.upload_limit) + " " + fileSize + " MB.$limitMsg"


            Helper.showConfirmAlertOneButton(this, msg, object : ConfirmationAlertCallback {
                override fun onPositiveButtonClick() {
                    file.delete()

                    // The click repeats the full Drive setup for the current fileType rather than
                    // reusing the old service.
                    findViewById<Button>(R.id.btnUploadGoogleDrive)?.performClick()
                }

                override fun onNegativeButtonClick() {

                }

                override fun onNeutralButtonClick() {
                }
            })

        } else {
            findViewById<AppCompatTextView>(R.id.tvFileName)?.text = file.name
            findViewById<AppCompatTextView>(R.id.tvFileName)?.tag = 0
            findViewById<AppCompatTextView>(R.id.tvFileName)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.light_black_color
                )
            )
            filePath = file.absolutePath
        }
    }

    /**
     * Reports a Drive error in a Snackbar on mainLayout, passing the exception message into the
     * upload_error format.
     */
    override fun handleError(ex: Exception) {
        val errMsg = getString(R.string.upload_error, ex.message)
        Snackbar.make(findViewById<LinearLayout>(R.id.mainLayout), errMsg, Snackbar.LENGTH_LONG).show()
    }

    override fun cancelled() {
        Snackbar.make(
            findViewById<LinearLayout>(R.id.mainLayout),
            R.string.status_user_cancelled,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Records the logged-in state, then refreshes the Drive dialog only while it is attached and
     * showing. Otherwise the login is only logged and the dialog is left alone.
     */
    override fun loggedIn() {
        state = ButtonState.LOGGED_IN

        CalfLog.d("********** Logged IN")
        val dialogFragment = assignmentGoogleDriveDialogFragment

        if (dialogFragment != null && dialogFragment.isAdded && dialogFragment.isVisible) {
            dialogFragment.updateView()
        } else {
            CalfLog.d("********** ELSE IN")
        }
    }

    /**
     * States the button can have.
     */
    enum class ButtonState {
        LOGGED_OUT, LOGGED_IN
    }

    /**
     * Loads the assignment off the main thread. The activity is held through a WeakReference, and
     * each step calls get() again and skips its work when the activity is gone. onPreExecute hides
     * the content and shows the progress container, and onPostExecute reverses that before it
     * handles the result.
     */
    private class AssignmentAsync(activity: AssignmentActivity) : AsyncTask<Void, Void, Response<AssignmentVo>>() {
        private val context = WeakReference(activity)
        override fun onPreExecute() {
            super.onPreExecute()
            val nsvDataContainer = context.get()?.findViewById<NestedScrollView>(R.id.dataContainer)
            if (nsvDataContainer != null) {
                nsvDataContainer.visibility = View.GONE
            }
            val rlProgressContainer = context.get()?.findViewById<RelativeLayout>(R.id.rlProgressContainer)
            if (rlProgressContainer != null) {
                rlProgressContainer.visibility = View.VISIBLE
            }
        }

        override fun doInBackground(vararg params: Void): Response<AssignmentVo> {
            val response = Response<AssignmentVo>()
            try {

                // If the activity has been collected, the empty response is returned and no
                // request is made.
                val activity = context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                val params = HashMap<String, String>()
                params["course_id"] = activity.courseId.toString()
                params["module_id"] = activity.moduleId.toString()
                params["event_id"] = activity.eventId.toString()
                params["program_id"] = activity.programId.toString()
                // isFromManager is tested before isFromManagerPreview, so with both set the
                // managerAssignmentPreview call is made and no participant_id is sent.
                if (activity.isFromManager){
                    return calfService.managerAssignmentPreview(params)
                }
                else if (activity.isFromManagerPreview){
                    params["participant_id"] = activity.participantId.toString()
                    return calfService.managerParticipantAssignmentOverview(params)
                }
                else{
                    return calfService.assignment(params)
                }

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

        override fun onPostExecute(response: Response<AssignmentVo>) {
            super.onPostExecute(response)
            val nsvDataContainer = context.get()?.findViewById<NestedScrollView>(R.id.dataContainer)
            if (nsvDataContainer != null) {
                nsvDataContainer.visibility = View.VISIBLE
            }
            val rlProgressContainer = context.get()?.findViewById<RelativeLayout>(R.id.rlProgressContainer)
            if (rlProgressContainer != null) {
                rlProgressContainer.visibility = View.GONE
            }
            val msg = response.serverMessage
            // Success with a live activity rebuilds the whole screen through initView.
            if (response.isSuccess && context.get() != null) {
                val assignmentVo = response.result
                context.get()?.initView(assignmentVo)
            }
            else if (context.get() != null && msg != null && msg.contains(
                    "User Token not valid",
                    true
                )
            ) {
                Helper.showConfirmAlertOneButton(context.get(), context.get()?.getString(R.string.session_expires),
                    object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get())

                        }
                        override fun onNegativeButtonClick() {
                        }

                        override fun onNeutralButtonClick() {
                        }
                    })
            }
            else {
                // Otherwise the server message is shown, or a generic error when the message is
                // null or empty.
                if (context.get() != null && msg != null && msg.isNotEmpty()) {
                    Helper.makeToast(context.get(), msg)
                } else if (context.get() != null) {
                    Toast.makeText(context.get(), context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    /**
     * Saves or submits the chosen file. isFinalSubmit is sent as final_submit_check, 0 from save
     * and 1 from submit. Each run creates and shows its own progress dialog and hides it in
     * onPostExecute.
     */
    private class AssignmentUploadAsync(activity: AssignmentActivity, val filePath: String, val isFinalSubmit: Int) :
        AsyncTask<Void, Void, Response<Any>>() {
        private val context = WeakReference(activity)
        private var progress: MessageBox? = null

        override fun onPreExecute() {
            progress = MessageBox(
                context.get(), context.get()?.getString(R.string.processing_request),
                context.get()?.getString(R.string.please_wait)
            )
            progress!!.showProgress()
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void): Response<Any> {
            val response = Response<Any>()
            try {
                val activity = context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                val params = HashMap<String, String>()
                params["final_submit_check"] = isFinalSubmit.toString()
                params["course_id"] = context.get()?.courseId.toString()
                params["module_id"] = context.get()?.moduleId.toString()
                params["event_id"] = context.get()?.eventId.toString()
                params["program_id"] = context.get()?.programId.toString()
                // The whole file is read into memory and encoded with Base64.DEFAULT, which
                // inserts line breaks, so a 3 MB file becomes a string of about 4 MB. With an
                // empty filePath, neither filename nor file is sent.
                if (filePath.isNotEmpty()) {
                    val file = File(filePath)
                    val fileName = file.name
                    val base64Encoded = Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.DEFAULT)
                    params["filename"] = fileName
                    params["file"] = base64Encoded
                }
                return calfService.assignmentUpload(params)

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

        override fun onPostExecute(response: Response<Any>) {
            super.onPostExecute(response)
            progress!!.hideProgress()
            val msg = response.serverMessage
            val success = response.isSuccess
            if (success && context.get() != null) {
                CalfLog.d("Final Submit: $isFinalSubmit")
                // A final submit reads the awarded points from metaData, which must then hold an
                // Int, because the cast throws otherwise.
                if (isFinalSubmit == 1) {
                    val gamificationPoint = response.metaData as Int
                    // Positive points show the congratulation dialog with the ids and keep this
                    // activity open. Zero or fewer points show a toast, set RESULT_OK with
                    // isRefresh true and finish.
                    if (gamificationPoint > 0) {
                        val congratulationsArgs = Bundle()
                        congratulationsArgs.putString("CourseType", context.get()?.getString(R.string.assignment))
                        congratulationsArgs.putInt("GamificationPoint", gamificationPoint)
                        congratulationsArgs.putInt("CourseId", context.get()?.courseId!!)
                        congratulationsArgs.putInt("ProgramId", context.get()?.programId!!)
                        congratulationsArgs.putInt("ModuleId", context.get()?.moduleId!!)
                        congratulationsArgs.putInt("EventId", context.get()?.eventId!!)
                        val congratulationDialogFragment = CongratulationDialogFragment()
                        congratulationDialogFragment.arguments = congratulationsArgs
                        context.get()?.let { congratulationDialogFragment.show(it.supportFragmentManager, "CongratulationDialog") }
                    } else {
                        Toast.makeText(
                            context.get(),
                            context.get()?.getString(R.string.assignment_submitted_successfully),
                            Toast.LENGTH_SHORT
                        ).show()

                        val i = Intent()
                        i.putExtra("isRefresh", true)
                        context.get()?.setResult(Activity.RESULT_OK, i)
                        context.get()?.finish()
                    }
                } else {
                    // A save reloads the assignment so the screen shows the stored file, and
                    // nothing happens when the activity is already finishing.
                    if (!context.get()?.isFinishing!!) {
                        Toast.makeText(
                            context.get(),
                            context.get()?.getString(R.string.attachment_uploaded_successfully),
                            Toast.LENGTH_SHORT
                        ).show()
                        context.get()?.callAssignmentAsync()
                    }
                }
            }
            else if (context.get() != null && msg != null && msg.contains(
                    "User Token not valid",
                    true
                )
            ) {
                Helper.showConfirmAlertOneButton(context.get(), context.get()?.getString(R.string.session_expires),
                    object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get())
                        }
                        override fun onNegativeButtonClick() {
                        }

                        override fun onNeutralButtonClick() {
                        }
                    })
            }
            else {
                // Any other failure shows the server message, or the generic error when the
                // message is missing or empty.
                if (context.get() != null && msg != null && msg.isNotEmpty())
                    Helper.makeToast(context.get(), msg)
                else if (context.get() != null) {
                    Toast.makeText(context.get(), context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Downloads the template at url into the public Downloads folder through DownloadManager.
     * Below Android Q without the storage permissions, it only requests them and returns, and a
     * full grant clicks btnTemplate to call it again.
     */
    private fun downloadToDownloadFolder(url: String) {

        DownloadManagerResolver.resolve(this)
        var download: Long = 0
        if (isExternalStoragePermissionsEnabled()) {
            val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val download_Uri = Uri.parse(url)
            // The name is everything after the last slash of the url, with %20 turned into a
            // space: a url ending in /Sample%20File.docx is saved as Sample File.docx with the
            // extension docx.
            val fileName = FilenameUtils.getName(url)
            val ext = FilenameUtils.getExtension(fileName)
            val finalName = fileName.replace("%20", " ")

            val request = DownloadManager.Request(download_Uri)

            //Setting title of request
            request.setTitle(finalName)
            request.setDescription(getString(R.string.download_in_progress))
            request.allowScanningByMediaScanner()
            request.addRequestHeader("Referer", Helper.getRefererHeader())
            // The system notification stays visible while downloading and after completion, and
            // the entry is kept out of the Downloads app list.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setVisibleInDownloadsUi(false)
            val folder = Environment.DIRECTORY_DOWNLOADS
            request.setDestinationInExternalPublicDir(folder, finalName)
            // The MIME type is application/ plus the extension, so docx gives application/docx and
            // pdf gives application/pdf.
            val fileType = "application/$ext"
            CalfLog.d("FILE PATH @ Download: " + (folder + "/" + finalName))
            CalfLog.d("FILE PATH @ Memetype: " + fileType)
            // enqueue returns the download id, and the toast below treats 0 as a failure.
            download = downloadManager.enqueue(request)
            // From Android Q, a row with the same name, type and Downloads relative path is also
            // inserted into MediaStore.Downloads; the returned uri is not kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val values: ContentValues = ContentValues()
                values.put(MediaStore.DownloadColumns.DISPLAY_NAME, finalName)
                values.put(MediaStore.DownloadColumns.MIME_TYPE, fileType)
                values.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)

                contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            }


            Toast.makeText(
                this,
                (if (download != (0).toLong()) getString(R.string.download_started) else getString(
                    R.string.something_went_wrong
                )), Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Returns true from Android Q, or when both storage permissions are held. Otherwise it requests both under
     * EXTERNAL_STORAGE_PERMISSION and returns false. The download then restarts from
     * onRequestPermissionsResult.
     */
    fun isExternalStoragePermissionsEnabled(): Boolean {
        // From Android Q, DownloadManager saves into the public Downloads folder without a
        // storage permission; WRITE is refused from R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        // Below Q, both READ and WRITE must be held; if either is missing, both are requested
        // together under EXTERNAL_STORAGE_PERMISSION.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) return true
        else{
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                EXTERNAL_STORAGE_PERMISSION
            )

        }
        // The request is still pending, so the caller skips the download this time.
        return false
    }

}
