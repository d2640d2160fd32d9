/*
 * Shows a participant's personal profile and lets them replace the profile photo. onCreate creates
 * the presenter and reads the section id from the arguments. onViewCreated sets up the toolbar and
 * asks the presenter for personal data using the stored token; the presenter answers through
 * populatePersonalData, which fills the views and wires the edit button. Editing first checks the
 * storage permission, then picks a gallery image and crops it into temp.jpg from the host
 * activity. setCroppedImage later reads temp.jpg, Base64-encodes it and passes it to the
 * presenter's updateProfilePic.
 */
package com.cytenex.calf.ui.participant.careerpassport.profile

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cytenex.calf.R
import com.cytenex.calf.model.PersonalDataVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.PreferenceHelper
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey
import com.cytenex.calf.utilities.RoundedImageView
import com.cytenex.calf.utilities.showAlert
import com.cytenex.calf.utilities.showToast
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.retrofit.NetworkFactory
import com.cytenex.calf.utilities.retrofit.NetworkService
import com.soundcloud.android.crop.Crop

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class SGProfileFragment : Fragment(), ProfileContract.View {

    /**
     * Request code for the app-details settings screen; onActivityResult matches it to retry the
     * edit flow after the user returns.
     */
    private val APP_DETAIL_SETTINGS = 11
    /**
     * Request code for the storage permission request; onRequestPermissionsResult only handles
     * results carrying this code.
     */
    private val APP_PERMISSION = 10

    /**
     * Path of the last picked gallery image; setCroppedImage does nothing while it is null or
     * empty, and its file name becomes the uploaded filename.
     */
    private var realPath: String? = null
    /**
     * Read from the "cpId" argument and sent to the presenter as section_id.
     */
    private var sectionId = ""
    /**
     * Created once in onCreate and kept across view recreation, while attachView and detachView
     * follow the view's lifecycle.
     */
    private var presenter: ProfileContract.Presenter? = null

    companion object {
        fun newInstance() = SGProfileFragment()
    }

    /**
     * The !! operators throw if the fragment is detached or no token is stored.
     */
    override fun getAppToken(): String {
        return PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
    }

    override fun getNetworkService(): NetworkService {
        return NetworkFactory.getNetworkService(context!!)
    }

    override fun hideProgressBar() {
        (context as? BaseActivity)?.hideProgress()
    }

    /**
     * Needs the inflated view for the toolbar lookup, so it runs from onViewCreated; the data
     * request's answer arrives later in populatePersonalData.
     */
    override fun initView() {
        val activity = (activity as AppCompatActivity?)
        activity?.setSupportActionBar(view!!.findViewById<CalfToolBar>(R.id.toolbar))
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        val user = HashMap<String, String>()
        user["token"] = PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
        user["section_id"] = sectionId
        presenter?.getPersonalData(user)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the toolbar's home button.
        setHasOptionsMenu(true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing intent falls through to the settings-return branch below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 4: image picked from the gallery, crop it into temp.jpg
            if (requestCode == 4 && data.data != null) {
                val selectedImageUri = Uri.parse(data.dataString)
                // Resolves the content URI to a file path, because Crop is given a file URI built
                // from this path.
                realPath = Helper.getPath(context, selectedImageUri)
                CalfLog.d("REAL PATH : ${selectedImageUri}")
                val croppedImagePath = File(realPath)
                // The crop output is always the same temp.jpg in the app's external documents
                // directory, so each crop overwrites the previous one and setCroppedImage reads it
                // from there.
                val outputFile = File(context?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path,
                        "temp.jpg")
                val appCompatActivity = activity as AppCompatActivity
                val crop = Crop.of(Uri.fromFile(croppedImagePath), Uri.fromFile(outputFile))
                crop.asSquare()
                // The crop is started from the host activity, so its result is delivered to that
                // activity rather than to this fragment's onActivityResult.
                crop.start(appCompatActivity)
            }
        } else if (requestCode == APP_DETAIL_SETTINGS) {
            // If permission is now granted, clicking edit_profile reruns the pick flow; if it is
            // still denied, the check requests the permission again.
            if (isExternalStoragePermissionEnabled()) {
                if (view!!.findViewById<FrameLayout>(R.id.edit_profile) != null) {
                    val edit_profile = view!!.findViewById<FrameLayout>(R.id.edit_profile)
                    edit_profile?.performClick()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (presenter == null) {
            presenter = ProfilePresenter()
        }
        presenter?.attachView(this)
        if (arguments != null) {
            // The "" default makes the !! hold whenever arguments exist.
            sectionId = arguments?.getString("cpId", "")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sg_profile, container, false)
    }

    override fun onDestroyView() {
        // The presenter is detached before the view goes away so it stops calling into a destroyed
        // view.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
        }
        // Home navigates back, but the super result is still returned rather than true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Example: permissions [READ_EXTERNAL_STORAGE] with grantResults [DENIED] sets the message and
     * shows a non-cancelable dialog whose OK opens this app's settings page; with [GRANTED], the
     * message stays empty and edit_profile is clicked, so the gallery opens without a second tap.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == APP_PERMISSION) {
            var message = ""
            // Stops at the first denied storage permission; any other denied permission is
            // ignored.
            outer_loop@ for (i in permissions.indices) {
                val permission = permissions[i]
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && Manifest.permission.READ_EXTERNAL_STORAGE == permission) {
                    message = getString(R.string.storage_permission_needed)
                    break@outer_loop
                }
            }

            if (message != "") {
                val builder = AlertDialog.Builder(context!!)
                builder.setCancelable(false)
                builder.setMessage(message)
                builder.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, isPositive: Int) {
                        val i = Intent()
                        i.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        i.data = Uri.fromParts("package", context?.packageName, null)
                        startActivityForResult(i, APP_DETAIL_SETTINGS)
                    }
                })
                val dialog = builder.create()
                dialog.show()
                return
            } else {
                // The permission is rechecked instead of trusting grantResults, so an empty result
                // array (a cancelled request) simply does nothing here.
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (view!!.findViewById<FrameLayout>(R.id.edit_profile) != null) {
                        (view!!.findViewById<FrameLayout>(R.id.edit_profile))?.performClick()
                    }
                }
            }
        } else {
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches again because onDestroyView detached the presenter, which survives in the
        // fragment across view recreation.
        presenter?.attachView(this)
        initView()
    }

    override fun populatePersonalData(personalDataVo: PersonalDataVo) {
        view!!.findViewById<TextView>(R.id.tvEmployeeName)?.text = personalDataVo.fullName
        view!!.findViewById<TextView>(R.id.tvEducation)?.text = personalDataVo.education
        view!!.findViewById<TextView>(R.id.tvTenureInMax)?.text = personalDataVo.tenureInMax
        // Converts the server's yyyy-MM-dd joining date into the dd-MMM-yyyy display format.
        val parsedDOJ = Helper.parseDate(personalDataVo.dateOfJoining, "yyyy-MM-dd", "dd-MMM-yyyy")
        view!!.findViewById<TextView>(R.id.tvDOJ)?.text = parsedDOJ
        // Skips loading when the photo is null, empty or the literal text "null".
        if (personalDataVo.employeePhoto != null && personalDataVo.employeePhoto?.isNotEmpty()!! &&
                "null" != personalDataVo.employeePhoto) {
            // The photo loads only when the application object is a CalfApplication with a Picasso
            // instance; the user-shape drawable shows until the image arrives.
            activity?.applicationContext.let {
                (it as? CalfApplication)?.picasso?.load(personalDataVo.employeePhoto)
                        ?.let { picasso ->
                            picasso.placeholder(R.drawable.ic_user_shape)
                            picasso.into(view!!.findViewById<RoundedImageView>(R.id.iconProfile))
                        }
            }

        }
        // The edit listener is set only here, so tapping edit does nothing until personal data has
        // loaded.
        view!!.findViewById<FrameLayout>(R.id.edit_profile)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the permission is missing, this call requests it and the click stops;
                // onRequestPermissionsResult repeats the click once it is granted.
                if (isExternalStoragePermissionEnabled()) {
                    val intent = Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    // Request code 4 is the one onActivityResult treats as a gallery pick.
                    startActivityForResult(intent, 4)
                }
            }
        })
    }

    override fun populateProfilePic(profilePicUrl: String) {
        // Same guard as the personal-data photo: empty or "null" URLs leave the current image
        // unchanged.
        if (profilePicUrl.isNotEmpty() &&
                "null" != profilePicUrl) {
            activity?.applicationContext.let {
                (it as? CalfApplication)?.picasso?.load(profilePicUrl)
                        ?.let { picasso ->
                            picasso.placeholder(R.drawable.ic_user_shape)
                            picasso.into(view!!.findViewById<RoundedImageView>(R.id.iconProfile))
                        }
            }
        }
    }

    /**
     * Any failure from reading to upload is caught and printed, so callers never see an exception
     * and nothing is sent.
     */
    fun setCroppedImage() {
        try {
            if (realPath == null || realPath!!.isEmpty()) {
                return
            }
            // Decodes the cropped temp.jpg; if it cannot be decoded, the null bitmap makes
            // compress throw and the outer catch ends the upload.
            val savedBitmapPath = BitmapFactory.decodeFile(context?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path +
                    "/temp" + ".jpg")
            val file = File(realPath!!)
            val outputStream = ByteArrayOutputStream()
            // The bitmap is re-encoded as PNG; the quality value is ignored for this lossless
            // format.
            savedBitmapPath.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val byte = outputStream.toByteArray()
            var encodedImage = ""
            try {
                // On running out of memory a toast is shown and nothing is uploaded.
                encodedImage = Base64.encodeToString(byte, Base64.DEFAULT)
            } catch (e: OutOfMemoryError) {
                Toast.makeText(context, context?.getString(R.string.not_enough_memory), Toast.LENGTH_SHORT)
                        .show()
                e.printStackTrace()
                return
            }
            // Upload payload: the Base64 image under formfile, the picked file's name, and the
            // auth token.
            val hashMap = HashMap<String, String>()
            hashMap["formfile"] = encodedImage.toString()
            hashMap["filename"] = file.name!!
            hashMap["token"] = PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
            presenter?.updateProfilePic(hashMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted (status 0); otherwise it starts the
     * system request and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private fun isExternalStoragePermissionEnabled(): Boolean {
        val permissionStatus = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            permissionStatus.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (permissionStatus.size == 0) return true
        ActivityCompat.requestPermissions(activity!!, permissionStatus.toTypedArray(), APP_PERMISSION)
        return false
    }

    override fun showAlert(errorMessageId: Int) {
        // Delegates to the view extension and does nothing once the view is gone; the other alert
        // and toast overrides behave the same way.
        view?.showAlert(errorMessageId)
    }

    override fun showAlert(errorMessage: String) {
        view?.showAlert(errorMessage)
    }

    /**
     * Progress is shown only when the host is a BaseActivity; in any other host this call has no
     * effect.
     */
    override fun showProgressBar() {
        (context as? BaseActivity)?.showProgress()
    }

    override fun showToast(textColor: Int, messageId: Int) {
        view?.showToast(textColor, messageId)
    }
}
