/*
 * Lets a facilitator load, mark, save and execute attendance for one course event, and attach
 * picked files or camera photos to it. onCreate reads the course, event, date and type from the
 * launching intent, then initView starts CourseParticipantAsync, whose result fills the shared
 * attendance, attendanceSettings, adapter and attachmentAdapter fields and decides which menu
 * items and views are shown. The save and execute menu items, the upload path through
 * onActivityResult, and attachment removal each run their own AsyncTask, which holds the activity
 * only through a WeakReference and writes its result back into those same fields. Uploading,
 * saving and executing all expect the first load to have succeeded, because they read attendance
 * or its attendanceId. Each successful save, upload, removal or execute sets RESULT_OK with
 * "isRefresh" and "Date" extras, so the calling screen can reload.
 */
package com.cytenex.calf.ui.facilitator.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.cytenex.calf.R
import com.cytenex.calf.adapters.AttendanceAdapter
import com.cytenex.calf.adapters.AttendanceAttachmentAdapter
import com.cytenex.calf.model.Attendance
import com.cytenex.calf.model.Participant
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.PermissionUtil
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.mark_attendace_activity.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements AttendanceAttachmentAdapter.OnRemoveDelegate so that an attachment adapter built with
 * this activity can report a removal back through onRemoveAttachment.
 */
class MarkAttendanceActivity : BaseActivity(), AttendanceAttachmentAdapter.OnRemoveDelegate {

    /**
     * Compared case-insensitively with "Once" in initView, and sent as attendance_type in the list
     * request, where it is force-unwrapped.
     */
    private var attendanceType: String? = null
    /**
     * Shown as the action bar title, and becomes null if the extras hold no "DeliveryName" key.
     */
    private var deliveryName: String? = ""
    private var adapter: AttendanceAdapter? = null
    private var attachmentAdapter: AttendanceAttachmentAdapter? = null
    private var courseId: Int = 0
    private var eventId: Int = 0
    /**
     * Copied from the server's attendanceSetting after each successful load. The when blocks match
     * only "digital", "attachment", "digital_and_attachment" and "digital_or_attachment", so while
     * this is null no menu update runs.
     */
    private var attendanceSettings: String? = null
    private var courseStartDate: String? = null
    private var courseEndDate: String? = null
    /**
     * Comes from the "Date" extra, or is set to today as yyyy-MM-dd for the "Once" type. It is
     * sent with uploads, used as a save date and returned to the caller in every result Intent.
     */
    private var selectedDate: String? = null
    /**
     * Content Uri from FileProvider that the camera app writes the photo into.
     */
    private var fileUri: Uri? = null
    /**
     * Target file of the last camera capture, which onActivityResult reads for request code 15.
     */
    private var file: File? = null
    /**
     * Path of the file to upload; AttendanceAttachmentAsync reads it when its background work
     * starts, not when the task is constructed.
     */
    private var realPath: String? = null
    /**
     * Menu items stay null until onCreateOptionsMenu runs; the async callbacks reach them through
     * ?., so they change nothing if the menu does not exist yet.
     */
    private var saveMenu: MenuItem? = null
    private var doneMenu: MenuItem? = null
    /**
     * All three permissions are requested together under request code 0, and
     * onRequestPermissionsResult checks the grant for all of them.
     */
    private val permissionStorage = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var executeMenu: MenuItem? = null
    /**
     * Last attendance record returned by the server. callSavePublish returns early while it is
     * null, and SavePublishAsync replaces its attendanceId after a save.
     */
    private var attendance: Attendance? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.mark_attendace_activity)

        // Without extras, the ids stay 0 and selectedDate stays null. Any type other than "Once"
        // then needs a "Date" extra, because initView force-unwraps selectedDate.
        if (intent.extras != null) {
            attendanceType = intent.extras!!.getString("AttendanceType")
            deliveryName = intent.extras!!.getString("DeliveryName")
            courseId = intent.extras!!.getInt("CourseId", 0)
            eventId = intent.extras!!.getInt("EventId", 0)
            courseStartDate = intent.extras!!.getString("StartDate")
            courseEndDate = intent.extras!!.getString("EndDate")
            // The default "" is returned when the key is absent, so a missing date is empty rather
            // than null here.
            selectedDate = intent.extras!!.getString("Date","")
        }

        val toolbar = findViewById<Toolbar>(com.cytenex.licious_academy.R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(com.cytenex.licious_academy.R.id.toolbar_title)
        // The custom title view is hidden because the action bar's own title and subtitle show the
        // delivery name and the attendance label.
        toolbarTitle.visibility = View.GONE
        setSupportActionBar(toolbar)
        val ab: ActionBar? = supportActionBar
        ab?.let {
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true)
            // This runs after the extras are read, so the title shows deliveryName rather than
            // null.
            ab.title = deliveryName
            ab.subtitle = getString(R.string.attendance)
        }

        pbViewMore.visibility = View.GONE

        // indeterminateTintList exists only from Lollipop on, so older devices keep the default
        // spinner colour even with branding enabled.
        if (Helper.isAppBranding(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pb_listProgressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(this)))
            pbViewMore.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(this)))
        }

        initView()
    }


    private fun initView() {

        // The participant adapter is created before the first load so that CourseParticipantAsync
        // can call swapList on it.
        adapter = AttendanceAdapter(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The horizontal list holds attachments; it gets its adapter only once a load reports a
        // setting that includes attachments.
        horizontalRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()

        pbViewMore.visibility = View.GONE

        // For "Once", the list request is sent with an empty date and only the local selectedDate
        // becomes today, formatted as yyyy-MM-dd. For every other type, the stored selectedDate is
        // both sent and kept.
        val date = if (attendanceType.equals("Once", ignoreCase = true)) {
            listContainer.visibility = View.GONE
            rlProgressContainer.visibility = View.VISIBLE

            val c = Calendar.getInstance()
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            selectedDate = df.format(c.time)
            ""
        } else {
            this.selectedDate!!
        }

        // The first load passes isPagination false, so an empty participant list shows the no-data
        // label.
        startAsync(date, false)

        // Helper.checkCameraExternalStoragePermission decides between opening the chooser now and
        // asking for permissions through a snackbar.
        btnAttachAttendance.setOnClickListener {
            if (Helper.checkCameraExternalStoragePermission(this)) {
                showActionDialog()
            } else {
                requestStoragePermission()
            }
        }
    }

    /**
     * Does nothing when camera, read and write storage are all granted. If any one is missing, it
     * shows a snackbar that stays until its OK action requests all three.
     */
    private fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // LENGTH_INDEFINITE keeps the explanation on screen until the user acts, so the system
            // request never appears unprompted.
            val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.mainLayout) as LinearLayout, getString(R.string.storage_permission_needed), Snackbar.LENGTH_INDEFINITE)

            snackbar.setAction(getString(R.string.ok)) {
                ActivityCompat.requestPermissions(this@MarkAttendanceActivity, permissionStorage, 0)
            }

            // The action text is white in both cases; only the background switches between the
            // dark brand colour and colorAccent.
            if (Helper.isAppBranding(this)) {
                val color = Color.parseColor(Helper.getBrandColorCodeDark(this))

                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
                snackbar.view.setBackgroundColor(color)
            } else {
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
                snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            }

            snackbar.show()
        }
    }


    /**
     * Offers two choices whose positions match the types array: index 0 opens the file picker and
     * index 1 opens the camera.
     */
    private fun showActionDialog() {

        val b = AlertDialog.Builder(this)
        b.setTitle(getString(R.string.select_action))
        val types = arrayOf(getString(R.string.select_file_from_phone), getString(R.string.capture_photo_from_camera))
        b.setItems(types) { dialog, which ->
            when (which) {
                0 -> {
                    chooseFileFromPhone()
                }
                1 -> takePhotoFromCamera()
            }
        }
        b.show()
    }


    private fun takePhotoFromCamera() {
        // FEATURE_CAMERA_ANY covers both front and back cameras. Without it, a toast is shown
        // instead.
        if (this.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no installed app handles ACTION_IMAGE_CAPTURE, nothing happens and no message is
            // shown.
            if (cameraIntent.resolveActivity(this.packageManager) != null) {

                // Create the File where the photo should go

                val path = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/attachments")!!.path

                // The millisecond timestamp gives each capture its own name, so a new photo does
                // not overwrite an earlier one waiting in the folder.
                val fileName = System.currentTimeMillis().toString() + ".jpg"
                file = File(path, fileName)

                // The authority packageName + ".provider" must match a FileProvider declared for
                // this app, or getUriForFile throws.
                fileUri = FileProvider.getUriForFile(this, this.applicationContext.packageName + ".provider", file!!)

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)

                // On Lollipop and older, write access to the output Uri is granted explicitly
                // through the flag.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                // Request code 15 sends the result to the capture branch of onActivityResult.
                startActivityForResult(cameraIntent, 15)
            }
        } else {
            Toast.makeText(this, getString(R.string.camera_not_supported), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_attendance, menu)

        // The items are cached so the async tasks can show or hide them later without the menu
        // being passed around.
        this.doneMenu = menu.findItem(R.id.done)
        this.saveMenu = menu.findItem(R.id.save)
        this.executeMenu = menu.findItem(R.id.execute)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> supportFinishAfterTransition()
            // Collects only participants whose attended value is non-blank after trimming. For
            // example, marks "P", " " and "A" give two {user_id, attended} objects. Unlike save,
            // execute is sent even when the array is empty.
            R.id.execute -> {

                try {

                    val mList = adapter?.participantList

                    val participantArray = JSONArray()

                    // mList is force-unwrapped, so this relies on the adapter existing, which
                    // initView guarantees.
                    for (item in mList!!) {
                        if (item.attended!!.trim().isNotEmpty()) {
                            val participantObject = JSONObject()
                            participantObject.put("user_id", item.userId)
                            participantObject.put("attended", item.attended)
                            participantArray.put(participantObject)
                        }
                    }

                    startExecuteAsync(participantArray)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Builds the same array as execute, but refuses to save an empty one and shows
            // please_mark_attendance instead.
            R.id.save -> {

                try {

                    val mList = adapter?.participantList

                    val participantArray = JSONArray()

                    mList?.forEach { item ->
                        if (item.attended!!.trim().isNotEmpty()) {
                            val participantObject = JSONObject()
                            participantObject.put("user_id", item.userId)
                            participantObject.put("attended", item.attended)
                            participantArray.put(participantObject)
                        }
                    }

                    if (participantArray.length() > 0)
                        callSavePublish(participantArray, "save")
                    else
                        Helper.showAlert(this, getString(R.string.app_name), getString(R.string.please_mark_attendance))

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // Returns the superclass result even for handled items, which leaves the home item and the
        // others to the base handling.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Sends the marks through SavePublishAsync, with type "save" from the menu. It returns early
     * until a load has set attendance.
     */
    private fun callSavePublish(participantArray: JSONArray, type: String) {

        if (this.attendance == null) return

        val createdDate: String
        // Keeps the server's created date when it has one. Otherwise it uses selectedDate, or the
        // current time as yyyy-MM-dd HH:mm:ss if that is null or empty. Because "Once" always sets
        // selectedDate, that type sends a date-only string.
        if (this.attendance!!.createdDate!!.isEmpty()) {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val formattedDate = df.format(c.time)
            createdDate = if (this.selectedDate.isNullOrEmpty()) formattedDate else selectedDate!!
            CalfLog.d("createdDate $createdDate")
        } else {
            createdDate = this.attendance!!.createdDate!!
        }

        // Offline, the retry dialog calls this again with the same array and type; the other
        // button hides the list spinner and closes the dialog.
        if (Helper.isConnected(this)) {
            SavePublishAsync(this, this.courseId, this.eventId, createdDate, attendance!!.attendanceId, type, participantArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning)).ShowMessageForRetry(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callSavePublish(participantArray, type)
                } else {
                    rlProgressContainer.visibility = View.GONE
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Every request value is passed in at construction, so the background thread needs the
     * activity only to build the service.
     */
    private class SavePublishAsync(context: MarkAttendanceActivity, private val courseId: Int, private val eventId: Int, private val createdDate: String, private val aid: Int, private val type: String, private val attendanceArray: JSONArray) : AsyncTask<Void, Void, Response<Any>>() {
        /**
         * The WeakReference lets a closed activity be collected while the request runs, and every
         * later use goes through get(), which may return null.
         */
        private val context: WeakReference<MarkAttendanceActivity> = WeakReference(context)
        private lateinit var progressBar: MessageBox

        override fun onPreExecute() {
            super.onPreExecute()
            // A blocking progress dialog stays up until onPostExecute hides it.
            progressBar = MessageBox(this.context.get(), this.context.get()?.getString(R.string.processing_request), this.context.get()?.getString(R.string.please_wait))
            progressBar.showProgress()
        }

        override fun doInBackground(vararg params: Void): Response<Any> {

            val response = Response<Any>()
            var throwable: Throwable? = null
            try {
                // If the activity is already gone, the empty Response is returned and the request
                // is skipped.
                val activity = this.context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                val dataMap = HashMap<String, String>()

                dataMap["course_id"] = courseId.toString()
                dataMap["event_id"] = eventId.toString()
                dataMap["type"] = type
                dataMap["created_date"] = createdDate
                dataMap["aid"] = aid.toString()
                dataMap["user_attendnace_list"] = attendanceArray.toString()

                // A successful call returns the service's Response directly; the code below runs
                // only after one of the three caught exceptions.
                return calfService.markAttendance(dataMap)

            } catch (e: CALFException) {
                throwable = e
                e.printStackTrace()
            } catch (e: JSONException) {
                throwable = e
                e.printStackTrace()
            } catch (e: IOException) {
                throwable = e
                e.printStackTrace()
            }

            // The caught exception is attached to the otherwise empty Response, so onPostExecute
            // handles it through isSuccess.
            response.setThrowable(throwable)
            return response
        }

        /**
         * Runs on the main thread: it hides the progress dialog first, then on success reports a
         * refresh to the caller.
         */
        override fun onPostExecute(result: Response<Any>) {
            super.onPostExecute(result)
            progressBar.hideProgress()

            if (result.isSuccess) {
                val intent = Intent()
                intent.putExtra("isRefresh", true)
                intent.putExtra("Date", this.context.get()?.selectedDate)
                this.context.get()?.setResult(Activity.RESULT_OK, intent)

                Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.saved_success), Toast.LENGTH_SHORT).show()

                // The server's metaData is cast to Int and becomes the attendanceId, which later
                // executes and uploads send.
                this.context.get()?.attendance?.attendanceId = result.metaData as Int

                // Recomputes execute visibility from the stored setting. "digital" needs a marked
                // participant, "attachment" needs an attachment, "digital_and_attachment" needs
                // both and "digital_or_attachment" needs either; for example, no attachments and
                // one mark shows it only in the first and last cases.
                when (this.context.get()?.attendanceSettings) {
                    "digital" -> {
                        this.context.get()?.executeMenu?.isVisible = this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) > 0
                    }
                    "attachment" -> {
                        this.context.get()?.executeMenu?.isVisible = this.context.get()?.attachmentAdapter!!.attendanceAttachments().isNotEmpty()
                    }
                    "digital_and_attachment" -> {
                        this.context.get()?.executeMenu?.isVisible = this.context.get()?.attachmentAdapter!!.attendanceAttachments().isNotEmpty() && this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) > 0
                    }
                    "digital_or_attachment" -> {
                        this.context.get()?.executeMenu?.isVisible = this.context.get()?.attachmentAdapter!!.attendanceAttachments().isNotEmpty() || this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) > 0
                    }

                }

            } else {
                // Only the exact, case-sensitive message "User Token not valid" leads to the
                // session-expired dialog, whose positive button goes to login. Any other failure
                // shows a generic toast.
                if (this.context.get() != null && result.serverMessage != null && "User Token not valid".equals(result.serverMessage, ignoreCase = false)) {
                    Helper.showConfirmAlertOneButton(this.context.get(), this.context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(this@SavePublishAsync.context.get())
                        }

                        override fun onNeutralButtonClick() {

                        }

                        override fun onNegativeButtonClick() {

                        }

                    })
                } else if (this.context.get() != null) {
                    Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Starts the participant and attendance load, or offers a retry with the same date and flag
     * when offline.
     */
    private fun startAsync(date: String, isPagination: Boolean) {
        if (Helper.isConnected(this)) {
            CourseParticipantAsync(this, date, isPagination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning)).ShowMessageForRetry(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startAsync(date, isPagination)
                } else {
                    rlProgressContainer.visibility = View.GONE
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Loads the participant list, attachments and settings for the date it was given, then
     * arranges the screen to match.
     */
    private class CourseParticipantAsync(context: MarkAttendanceActivity, private val date: String, private val isPagination: Boolean) : AsyncTask<Void, Void, Response<Attendance>>() {

        private val context: WeakReference<MarkAttendanceActivity> = WeakReference(context)

        override fun onPreExecute() {
            super.onPreExecute()
            // Hides the list and the empty label and shows the spinner, so the previous state is
            // not visible during a reload.
            this.context.get()?.listContainer?.visibility = View.GONE
            this.context.get()?.tv_no_data_found?.visibility = View.GONE
            this.context.get()?.rlProgressContainer?.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: Void): Response<Attendance> {

            val response = Response<Attendance>()
            var throwable: Throwable? = null
            try {
                val activity = this.context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                val dataMap = HashMap<String, String>()

                dataMap["course_id"] = activity.courseId.toString()
                dataMap["event_id"] = activity.eventId.toString()
                // attendanceType is read from the activity here on the background thread, unlike
                // the date, which was captured at construction.
                dataMap["attendance_type"] = activity.attendanceType!!
                dataMap["date"] = date

                return calfService.getEventAttendanceList(dataMap)

            } catch (e: CALFException) {
                throwable = e
                e.printStackTrace()
            } catch (e: JSONException) {
                throwable = e
                e.printStackTrace()
            } catch (e: IOException) {
                throwable = e
                e.printStackTrace()
            }

            response.setThrowable(throwable)
            return response
        }

        override fun onPostExecute(listResponse: Response<Attendance>) {
            super.onPostExecute(listResponse)
            // The spinner is hidden and the list shown before the branches below, which may hide
            // the list again.
            this.context.get()?.rlProgressContainer?.visibility = View.GONE
            this.context.get()?.listContainer?.visibility = View.VISIBLE
            if (listResponse.isSuccess && listResponse.result != null) {

                // Stored first, so the save, upload and execute paths that read attendance see
                // this load's record.
                this.context.get()?.attendance = listResponse.result
                // The save item shows only while the record is unpublished; the attachment setting
                // hides it again below.
                this.context.get()?.saveMenu?.isVisible = !listResponse.result.isPublish
                this.context.get()?.adapter?.swapList(listResponse.result.participantList, listResponse.result.isPublish)

                // Only a first, non-pagination load with zero participants switches to the no-data
                // label.
                if (!isPagination && listResponse.result.participantList.size == 0) {
                    this.context.get()?.listContainer?.visibility = View.GONE
                    this.context.get()?.tv_no_data_found?.visibility = View.VISIBLE
                } else {
                    this.context.get()?.listContainer?.visibility = View.VISIBLE
                    this.context.get()?.tv_no_data_found?.visibility = View.GONE
                }

                // Stored before the per-setting branches, so later tasks decide menu visibility
                // from the same setting.
                this.context.get()?.attendanceSettings = listResponse.result.attendanceSetting

                if(listResponse.result.attendanceSetting == "attachment")
                    this.context.get()?.saveMenu?.isVisible = false

                // Once published, no more attachments can be added, so the attach button is
                // hidden.
                if (listResponse.result.isPublish)
                    this.context.get()?.btnAttachAttendance?.visibility = View.GONE
                else
                    this.context.get()?.btnAttachAttendance?.visibility = View.VISIBLE

                // Each setting chooses the layout. "attachment" hides the participant list,
                // "digital" hides the attachment area, and the two combined settings show both.
                when (listResponse.result.attendanceSetting) {

                    "attachment" -> {
                        this.context.get()?.saveMenu?.isVisible = false
                        this.context.get()?.attachmentContainer?.visibility = View.VISIBLE
                        this.context.get()?.recyclerView?.visibility = View.GONE
                        // Each load builds a new attachment adapter, passing the publish flag and
                        // this activity as the remove delegate.
                        this.context.get()?.attachmentAdapter = AttendanceAttachmentAdapter(this.context.get()!!, listResponse.result.isPublish, this.context.get())

                        this.context.get()?.horizontalRecyclerView?.adapter = this.context.get()?.attachmentAdapter

                        this.context.get()?.attachmentAdapter?.swapList(listResponse.result.attachmentList)

                        // With no attachments, the strip is hidden and the label shown; its text
                        // changes to no_attachment_found only for a published record.
                        if (listResponse.result.attachmentList.isEmpty()) {
                            this.context.get()?.horizontalRecyclerView?.visibility = View.GONE
                            if (listResponse.result.isPublish)
                                this.context.get()?.tvNoAttachments?.text = this.context.get()?.getString(R.string.no_attachment_found)
                            this.context.get()?.tvNoAttachments?.visibility = View.VISIBLE

                        } else {
                            // For the attachment-only setting, execute becomes available once at
                            // least one attachment exists on an unpublished record.
                            if(!listResponse.result.isPublish)
                                this.context.get()?.executeMenu?.isVisible = true
                        }

                    }

                    "digital_or_attachment" -> {
                        this.context.get()?.attachmentContainer?.visibility = View.VISIBLE
                        this.context.get()?.attachmentAdapter = AttendanceAttachmentAdapter(this.context.get()!!, listResponse.result.isPublish, this.context.get())

                        this.context.get()?.horizontalRecyclerView?.adapter = this.context.get()?.attachmentAdapter

                        this.context.get()?.attachmentAdapter?.swapList(listResponse.result.attachmentList)

                        if (listResponse.result.attachmentList.isEmpty()) {
                            this.context.get()?.horizontalRecyclerView?.visibility = View.GONE
                            if (listResponse.result.isPublish)
                                this.context.get()?.tvNoAttachments?.text = this.context.get()?.getString(R.string.no_attachment_found)
                            this.context.get()?.tvNoAttachments?.visibility = View.VISIBLE
                        }

                        // Visible when the record is unpublished and has an attachment or a marked
                        // participant. For example, zero attachments and two marks shows it, while
                        // a published record hides it whatever it holds.
                        this.context.get()?.executeMenu?.isVisible = if(!listResponse.result.isPublish)
                            if(listResponse.result.attachmentList.size > 0) true else this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) > 0
                        else
                            false
                    }
                    "digital_and_attachment" -> {
                        this.context.get()?.attachmentContainer?.visibility = View.VISIBLE
                        this.context.get()?.attachmentAdapter = AttendanceAttachmentAdapter(this.context.get()!!, listResponse.result.isPublish, this.context.get())

                        this.context.get()?.horizontalRecyclerView?.adapter = this.context.get()?.attachmentAdapter

                        this.context.get()?.attachmentAdapter?.swapList(listResponse.result.attachmentList)

                        if (listResponse.result.attachmentList.isEmpty()) {
                            this.context.get()?.horizontalRecyclerView?.visibility = View.GONE
                            if (listResponse.result.isPublish)
                                this.context.get()?.tvNoAttachments?.text = this.context.get()?.getString(R.string.no_attachment_found)
                            this.context.get()?.tvNoAttachments?.visibility = View.VISIBLE
                        } else {
                            // Set only when attachments exist: it needs a marked participant and
                            // an unpublished record. With no attachments the item keeps its
                            // earlier state.
                            this.context.get()?.executeMenu?.isVisible = this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) > 0 && !listResponse.result.isPublish
                        }
                    }

                    "digital" -> {
                        this.context.get()?.attachmentContainer?.visibility = View.GONE
                        this.context.get()?.recyclerView?.visibility = View.VISIBLE
                        // Digital mode only ever shows execute here, when at least one participant
                        // is marked; it never hides it in this branch.
                        if(!listResponse.result.isPublish){
                            val mCount = this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!)
                            if(mCount > 0)
                                this.context.get()?.executeMenu?.isVisible = true
                        }
                    }
                }

            } else if (listResponse.serverMessage.equals("No data found", ignoreCase = true)) {
                this.context.get()?.listContainer?.visibility = View.GONE
                this.context.get()?.tv_no_data_found?.visibility = View.VISIBLE
            } else if (this.context.get() != null && listResponse.serverMessage != null && "User Token not valid".equals(listResponse.serverMessage, ignoreCase = false)) {
                Helper.showConfirmAlertOneButton(this.context.get(), this.context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                    override fun onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(this@CourseParticipantAsync.context.get())
                    }

                    override fun onNeutralButtonClick() {

                    }

                    override fun onNegativeButtonClick() {

                    }

                })
            } else if (this.context.get() != null) {
                // Any other failure gets a generic toast, unless the activity is gone.
                Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // File pick and photo capture results
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and captures do nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 comes from chooseFileFromPhone.
            if (requestCode == 1) {
                CalfLog.d("Real Path PICK URI : ${data?.data}")

                val uri = Uri.parse(data?.dataString)

                // Helper.getPath tries to turn the content Uri into a file path. Drive Uris are
                // copied below even when a path is returned.
                realPath = Helper.getPath(this, uri)

                if (realPath != null && !Helper.isGoogleDrive(uri)) {
                    CalfLog.d("Real Path PICK : $realPath")
                    startUploadAsync()
                } else if (Helper.isGoogleDrive(uri)) {
                    // The copy runs off the main thread, so a large or remote file does not freeze
                    // the screen; its result is handled back on the main thread.
                    Thread {
                        try {
                            val driveFile = Helper.saveFileIntoExternalStorageByUri(this, uri)
                            runOnUiThread {
                                // The copy may finish after the screen has closed, so the upload
                                // starts only if the activity is still alive.
                                if (isFinishing || isDestroyed) return@runOnUiThread
                                CalfLog.d("Drive File Path : ${driveFile?.path}")
                                realPath = driveFile?.path
                                if (realPath != null) {
                                    startUploadAsync()
                                } else {
                                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {
                            // The message is shown on the main thread because this catch runs on
                            // the copying thread.
                            runOnUiThread { Toast.makeText(this, getString(R.string.unable_to_process_this_file), Toast.LENGTH_SHORT).show() }
                            e.printStackTrace()
                        }
                    }.start()
                } else {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            } else if (requestCode == 15) {
                // The file chosen in takePhotoFromCamera now holds the photo, so its path becomes
                // the upload path.
                realPath = this.file?.path

                CalfLog.d("Real Path CAPTURE PATH : ${this.file?.path}")
                // OutOfMemoryError is caught around the upload start and reported as
                // not_enough_memory.
                try {
                    startUploadAsync()
                } catch (e: OutOfMemoryError) {
                    Toast.makeText(this, getString(R.string.not_enough_memory), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        }
    }

    private fun chooseFileFromPhone() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        startActivityForResult(intent, 1)
    }


    /**
     * Needs selectedDate and a loaded attendance, both force-unwrapped; the retry dialog repeats
     * it when offline.
     */
    private fun startUploadAsync() {
        if (Helper.isConnected(this)) {
            AttendanceAttachmentAsync(this, selectedDate!!, attendance!!.attendanceId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning)).ShowMessageForRetry(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startUploadAsync()
                } else {
                    rlProgressContainer.visibility = View.GONE
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Uploads the file at the activity's realPath, Base64 encoded, and on success replaces the
     * attachment list with the one the server returns.
     */
    private class AttendanceAttachmentAsync(context: MarkAttendanceActivity, private val date: String, private val aid: Int) : AsyncTask<Void, Void, Response<List<Attendance.Attachment>>>() {
        private val context: WeakReference<MarkAttendanceActivity> = WeakReference(context)
        private lateinit var progressBar: MessageBox

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar = MessageBox(this.context.get(), this.context.get()?.getString(R.string.processing_request), this.context.get()?.getString(R.string.please_wait))
            progressBar.showProgress()
        }

        override fun doInBackground(vararg params: Void): Response<List<Attendance.Attachment>> {
            val response = Response<List<Attendance.Attachment>>()
            var throwable: Throwable? = null
            try {
                val activity = this.context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                val dataMap = HashMap<String, String>()

                // realPath is read from the activity here, when the background work starts.
                val file = File(activity.realPath!!)

                // The whole file is read into memory and Base64 encoded with DEFAULT flags, which
                // adds line breaks. Every 3 bytes become 4 characters, so a 3 MB photo becomes
                // about 4 MB of text.
                val encodedFile = try {
                    if (file.exists()) {
                        val fileBytes = file.readBytes()
                        Base64.encodeToString(fileBytes, Base64.DEFAULT)
                    } else {
                        ""
                    }
                } catch (e: OutOfMemoryError) {
                    this.context.get()?.runOnUiThread(object : Runnable {
                        override fun run() {
                            Toast.makeText(this@AttendanceAttachmentAsync.context.get(), this@AttendanceAttachmentAsync.context.get()?.getString(R.string.not_enough_memory), Toast.LENGTH_SHORT).show()
                            progressBar.hideProgress()
                        }
                    })
                    this.cancel(true)
                    e.printStackTrace()
                    ""
                }

                dataMap["course_id"] = activity.courseId.toString()
                dataMap["event_id"] = activity.eventId.toString()
                dataMap["attendance_type"] = "file_upload"
                dataMap["date"] = date
                dataMap["filename"] = file.name

                CalfLog.d("Attendance ID : $aid , ${aid.toString()}")

                // An attendanceId of 0 is sent as an empty string.
                dataMap["attendance_id"] = if (aid != 0) aid.toString() else ""

                // A missing file or a failed encoding leaves an empty string, so the service is
                // not called and the empty Response is returned.
                if (encodedFile.isNotEmpty()) {
                    dataMap["file"] = encodedFile

                    return calfService.attendanceAttachmentUpload(dataMap)
                }

                return response

            } catch (e: OutOfMemoryError) {
                this.context.get()?.runOnUiThread {
                    Toast.makeText(this@AttendanceAttachmentAsync.context.get(), this@AttendanceAttachmentAsync.context.get()?.getString(R.string.not_enough_memory), Toast.LENGTH_SHORT).show()
                    progressBar.hideProgress()
                }
                this.cancel(true)
                e.printStackTrace()
                return response
            } catch (e: CALFException) {
                throwable = e
                e.printStackTrace()
            } catch (e: JSONException) {
                throwable = e
                e.printStackTrace()
            } catch (e: IOException) {
                throwable = e
                e.printStackTrace()
            }

            response.setThrowable(throwable)
            return response
        }

        override fun onPostExecute(listResponse: Response<List<Attendance.Attachment>>) {
            super.onPostExecute(listResponse)
            // The dialog is hidden first in both outcomes.
            progressBar.hideProgress()

            if (listResponse.isSuccess && listResponse.result != null) {

                // After a successful upload, the local attachments folder, where camera photos are
                // written, is removed along with its contents.
                val file = File(this.context.get()?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/attachments")!!.path!!)
                this.context.get()?.deleteFolder(file)

                val intent = Intent()
                intent.putExtra("isRefresh", true)
                intent.putExtra("Date", this.context.get()?.selectedDate)
                this.context.get()?.setResult(Activity.RESULT_OK, intent)

                Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.attachment_uploaded_successfully), Toast.LENGTH_SHORT).show()

                // The server's list replaces the adapter contents, and the strip or the empty
                // label is shown to match it. The execute item is not changed here.
                this.context.get()?.attachmentAdapter?.swapList(listResponse.result)

                if (listResponse.result.isEmpty()) {
                    this.context.get()?.horizontalRecyclerView?.visibility = View.GONE
                    this.context.get()?.tvNoAttachments?.visibility = View.VISIBLE
                } else {
                    this.context.get()?.horizontalRecyclerView?.visibility = View.VISIBLE
                    this.context.get()?.tvNoAttachments?.visibility = View.GONE
                }
            } else {
                if (this.context.get() != null && listResponse.serverMessage != null && "User Token not valid".equals(listResponse.serverMessage, ignoreCase = false)) {
                    Helper.showConfirmAlertOneButton(this.context.get(), this.context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(this@AttendanceAttachmentAsync.context.get())
                        }

                        override fun onNeutralButtonClick() {

                        }

                        override fun onNegativeButtonClick() {

                        }

                    })
                } else if (this.context.get() != null) {
                    Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The request code is not checked, because this activity only ever requests permissions with
     * code 0.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val snackbar: Snackbar
        // PermissionUtil.verifyPermissions decides whether everything was granted, and the OK
        // action then opens the attachment chooser directly.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            snackbar = Snackbar.make(findViewById(R.id.mainLayout)!!, getString(R.string.permission_granted), Snackbar.LENGTH_SHORT)

            snackbar.setAction(getString(R.string.ok)) {
                showActionDialog()
            }

            if (Helper.isAppBranding(this)) {
                val color = Color.parseColor(Helper.getBrandColorCodeDark(this))
                snackbar.view.setBackgroundColor(color)
            } else {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            }

            snackbar.show()
        } else {
            // The rationale checks run only on API 23 and above. If all three still allow a
            // rationale, the explanation snackbar is shown again; otherwise the user is asked to
            // enable the permissions elsewhere.
            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                requestStoragePermission()

            } else {
                snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.mainLayout) as LinearLayout, getString(R.string.enable_storage_permission), Snackbar.LENGTH_SHORT)

                if (Helper.isAppBranding(this)) {
                    val color = Color.parseColor(Helper.getBrandColorCodeDark(this))
                    snackbar.view.setBackgroundColor(color)
                } else {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                }

                snackbar.show()
            }
        }
    }


    /**
     * Clears the attachments folder on every destroy, including a configuration change, before the
     * superclass teardown.
     */
    override fun onDestroy() {
        val file = File(this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/attachments")!!.path!!)
        deleteFolder(file)
        super.onDestroy()
    }

    /**
     * Deletes depth first: children are removed before their directory, because File.delete does
     * not remove a directory that still has entries. A path that does not exist is ignored.
     */
    private fun deleteFolder(file: File) {
        if (file.exists()) {
            CalfLog.d("Called isFolder: ", "${file.exists()} ${file.path}")
            if (file.isDirectory)
                for (childFile in file.listFiles()) {
                    deleteFolder(childFile)
                }
            file.delete()
        }
    }

    /**
     * Called by AttendanceAttachmentAdapter through OnRemoveDelegate; the removal runs on the
     * server, and the returned list replaces the local one.
     */
    override fun onRemoveAttachment(attachmentId: Int) {
        startRemoveAttachmentAsync(attachmentId)
    }

    /**
     * Offline, the retry dialog repeats the removal for the same attachmentId.
     */
    private fun startRemoveAttachmentAsync(attachmentId: Int) {
        if (Helper.isConnected(this)) {
            RemoveAttendanceAttachment(this, attachmentId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning)).ShowMessageForRetry(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startRemoveAttachmentAsync(attachmentId)
                } else {
                    rlProgressContainer.visibility = View.GONE
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Asks the service to remove one attachment and receives the remaining attachment list in
     * reply.
     */
    private class RemoveAttendanceAttachment(context: MarkAttendanceActivity, private val attachmentId: Int) : AsyncTask<Void, Void, Response<List<Attendance.Attachment>>>() {
        private val context: WeakReference<MarkAttendanceActivity> = WeakReference(context)
        private lateinit var progressBar: MessageBox

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar = MessageBox(this.context.get(), this.context.get()?.getString(R.string.processing_request), this.context.get()?.getString(R.string.please_wait))
            progressBar.showProgress()
        }

        override fun doInBackground(vararg params: Void): Response<List<Attendance.Attachment>> {
            val response = Response<List<Attendance.Attachment>>()
            var throwable: Throwable? = null
            try {
                val activity = this.context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                return calfService.removeAttendanceAttachment(attachmentId)

            } catch (e: CALFException) {
                throwable = e
                e.printStackTrace()
            } catch (e: JSONException) {
                throwable = e
                e.printStackTrace()
            } catch (e: IOException) {
                throwable = e
                e.printStackTrace()
            }

            response.setThrowable(throwable)
            return response
        }

        override fun onPostExecute(result: Response<List<Attendance.Attachment>>) {
            super.onPostExecute(result)
            progressBar.hideProgress()

            if (result.isSuccess) {

                val intent = Intent()
                intent.putExtra("isRefresh", true)
                intent.putExtra("Date", this.context.get()?.selectedDate)
                this.context.get()?.setResult(Activity.RESULT_OK, intent)

                Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.attachment_removed), Toast.LENGTH_SHORT).show()

                // result.result is used without a null check, unlike the load and upload tasks.
                this.context.get()?.attachmentAdapter?.swapList(result.result)

                if (result.result.isEmpty()) {
                    this.context.get()?.horizontalRecyclerView?.visibility = View.GONE
                    this.context.get()?.tvNoAttachments?.visibility = View.VISIBLE
                } else {
                    this.context.get()?.horizontalRecyclerView?.visibility = View.VISIBLE
                    this.context.get()?.tvNoAttachments?.visibility = View.GONE
                }

                // After a removal, the execute item is only ever hidden here, except in "digital",
                // where it is set from the marks. For example, "digital_or_attachment" with no
                // attachments left and one marked participant keeps its current state.
                when (this.context.get()?.attendanceSettings) {
                    "digital" -> {
                        this.context.get()?.executeMenu?.isVisible = this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) > 0
                    }
                    "attachment" -> {
                        val attachmentList = this.context.get()?.attachmentAdapter!!.attendanceAttachments()
                        if (attachmentList.isEmpty())
                            this.context.get()?.executeMenu?.isVisible = false
                    }
                    "digital_and_attachment" -> {
                        val attachmentList = this.context.get()?.attachmentAdapter!!.attendanceAttachments()
                        if (attachmentList.isEmpty() || this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) == 0)
                            this.context.get()?.executeMenu?.isVisible = false

                    }
                    "digital_or_attachment" -> {
                        val attachmentList = this.context.get()?.attachmentAdapter!!.attendanceAttachments()
                        if (attachmentList.isEmpty() && this.context.get()!!.getAttendanceArraySize(this.context.get()?.adapter?.participantList!!) == 0)
                            this.context.get()?.executeMenu?.isVisible = false

                    }
                }


            } else {
                if (this.context.get() != null && result.serverMessage != null && "User Token not valid".equals(result.serverMessage, ignoreCase = false)) {
                    Helper.showConfirmAlertOneButton(this.context.get(), this.context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(this@RemoveAttendanceAttachment.context.get())
                        }

                        override fun onNeutralButtonClick() {

                        }

                        override fun onNegativeButtonClick() {

                        }

                    })
                } else if (this.context.get() != null) {
                    Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * Requires attendance to be loaded, since its attendanceId is force-unwrapped. The retry
     * dialog resends the same participant array.
     */
    private fun startExecuteAsync(participantArray: JSONArray) {
        if (Helper.isConnected(this)) {
            ExecuteAttendanceAsync(this, attendance!!.attendanceId, participantArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning)).ShowMessageForRetry(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startExecuteAsync(participantArray)
                } else {
                    rlProgressContainer.visibility = View.GONE
                    dialog.dismiss()
                }
            })
        }

    }

    /**
     * Sends the final marks to executeAttendance; the attendance id and array are captured when
     * the task is created.
     */
    private class ExecuteAttendanceAsync(context: MarkAttendanceActivity, private val aid: Int, private val attendanceArray: JSONArray) : AsyncTask<Void, Void, Response<Any>>() {
        private val context: WeakReference<MarkAttendanceActivity> = WeakReference(context)
        private lateinit var progressBar: MessageBox

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar = MessageBox(this.context.get(), this.context.get()?.getString(R.string.processing_request), this.context.get()?.getString(R.string.please_wait))
            progressBar.showProgress()
        }

        override fun doInBackground(vararg params: Void): Response<Any> {

            val response = Response<Any>()
            var throwable: Throwable? = null
            try {
                val activity = this.context.get() ?: return response
                val calfService = CalfServiceFactory.getCALFService(activity)
                val dataMap = HashMap<String, String>()

                // The ids are read from the activity again through context.get() on the background
                // thread.
                dataMap["course_id"] = this.context.get()?.courseId.toString()
                dataMap["event_id"] = this.context.get()?.eventId.toString()
                dataMap["attendance_id"] = this.aid.toString()
                dataMap["user_attendance_list"] = attendanceArray.toString()

                return calfService.executeAttendance(dataMap)

            } catch (e: CALFException) {
                throwable = e
                e.printStackTrace()
            } catch (e: JSONException) {
                throwable = e
                e.printStackTrace()
            } catch (e: IOException) {
                throwable = e
                e.printStackTrace()
            }

            response.setThrowable(throwable)
            return response
        }

        override fun onPostExecute(listResponse: Response<Any>) {
            super.onPostExecute(listResponse)
            progressBar.hideProgress()

            if (listResponse.isSuccess) {
                // On success, both adapters switch to published. For "digital" the attachment
                // adapter may be null, and the safe call then skips it.
                this.context.get()?.adapter?.setPublish(true)
                when (this.context.get()?.attendanceSettings) {
                    "digital", "digital_and_attachment", "digital_or_attachment", "attachment" -> {
                        this.context.get()?.attachmentAdapter?.setPublish(true)
                    }
                }
                // A published record takes no more attachments, saves or executes, so the attach
                // button and both menu items are hidden.
                this.context.get()?.btnAttachAttendance?.visibility = View.GONE
                val intent = Intent()
                intent.putExtra("isRefresh", true)
                intent.putExtra("Date", this.context.get()?.selectedDate)
                this.context.get()?.setResult(Activity.RESULT_OK, intent)

                this.context.get()?.executeMenu?.isVisible = false
                this.context.get()?.saveMenu?.isVisible = false

                Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.executed_successfully), Toast.LENGTH_SHORT).show()
            } else {
                if (this.context.get() != null && listResponse.serverMessage != null && "User Token not valid".equals(listResponse.serverMessage, ignoreCase = false)) {
                    Helper.showConfirmAlertOneButton(this.context.get(), this.context.get()?.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(this@ExecuteAttendanceAsync.context.get())
                        }

                        override fun onNeutralButtonClick() {

                        }

                        override fun onNegativeButtonClick() {

                        }

                    })
                } else if (this.context.get() != null) {
                    Toast.makeText(this.context.get(), this.context.get()?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Counts participants whose attendance mark is not blank
    private fun getAttendanceArraySize(participantList: List<Participant>): Int {

        // Builds the same {user_id, attended} objects as the menu handlers, only to count them.
        // For example, marks "P", " " and "A" give 2, because " " trims to empty. A JSONException
        // returns 0.
        val attendanceArray = JSONArray()

        try {

            for (item in participantList) {
                // attended is force-unwrapped, so every participant must carry a non-null mark,
                // even an empty one.
                if (item.attended!!.trim().isNotEmpty()) {
                    val participantObject = JSONObject()
                    participantObject.put("user_id", item.userId)
                    participantObject.put("attended", item.attended)
                    attendanceArray.put(participantObject)
                }
            }

            return attendanceArray.length()

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return 0

    }
}
