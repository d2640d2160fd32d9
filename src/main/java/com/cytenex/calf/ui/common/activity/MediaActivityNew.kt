/*
 * Plays a course video inside a custom controller view. The video comes either from a direct URL
 * or from a Vimeo video id, which is resolved to the link of its first file. onCreate reads the
 * intent extras and the saved resume position, then calls initView right away, or, when proctoring
 * is required, only once the camera permission is granted; the permission and settings callbacks
 * re-enter initView. playVideo builds the MediaPlayer and controller and registers for surface
 * events; surfaceCreated prepares asynchronously and onPrepared seeks and starts. surfaceDestroyed
 * releases the player and the next surfaceCreated rebuilds it. The activity is the controller's
 * control listener, so play, pause, seek and ad pauses all route through it, and the controller's
 * ad runnable is started and stopped alongside playback.
 */
package com.cytenex.calf.ui.common.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.cytenex.calf.R
import com.cytenex.calf.model.CalfFilesVo
import com.cytenex.calf.model.VideoPositionVo
import com.cytenex.calf.utilities.AutoFitTextureView
import com.cytenex.calf.utilities.CalfTextView
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.CameraControllerV2WithPreview
import com.cytenex.calf.utilities.DownloadService
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.ResizeSurfaceView
import com.cytenex.calf.utilities.VideoControllerView
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfService
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.callbacks.ModelCallback
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoFile
import com.vimeo.networking.model.error.VimeoError

import java.io.IOException
import java.lang.ref.WeakReference

import org.json.JSONException

@Suppress("DEPRECATION")
class MediaActivityNew : BaseActivity(), SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControlListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, OnVideoAssessmentDismiss {

    private var mContentView: View? = null
    private var controller: VideoControllerView? = null
    private var mLoadingView: View? = null
    /**
     * Null before playVideo runs and again between resetPlayer and the next surfaceCreated, which
     * is why every control method checks it first.
     */
    private var mMediaPlayer: MediaPlayer? = null
    private var mVideoSurface: ResizeSurfaceView? = null
    /**
     * Filled by onVideoSizeChanged; onConfigurationChanged resizes the surface only once both
     * width and height are above zero.
     */
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0
    private var mApiClient: VimeoClient? = null
    private var toolbar: CalfToolBar? = null
    private var actionOfflineDownload: MenuItem? = null
    /**
     * Link of the first Vimeo file; it is the data source when the player is rebuilt for a Vimeo
     * video, and the DonwloadAsync task posts it to the server.
     */
    private var videoDownloadLink: String? = null
    private var videoName: String? = null
    private var isFromTraining: Boolean = false
    private var courseId: Int = 0
    private var courseName: String? = null
    private var eventId: Int = 0
    private var moduleId: Int = 0
    /**
     * A playable URL when isFromDirectURL is set, otherwise a Vimeo video id; in both cases it is
     * the key for the resume position and for the downloaded-file check.
     */
    private var videoUrl: String? = null
    private var defaultVideoViewParams: LinearLayout.LayoutParams? = null
    private var fullScreen: ImageButton? = null
    private var defaultScreenOrientationMode: Int = 0
    private var isVideoCompleted: Boolean = false
    /**
     * Set true by onCompletion and cleared whenever playback starts; the controller reads it
     * through isComplete.
     */
    private var isCompleted: Boolean = false
    /**
     * Milliseconds read once in onCreate; it is never updated afterwards, so every prepare,
     * including after a rebuild, seeks back to this same position.
     */
    private var resumedPosition: Int = 0
    private var isFromDirectURL: Boolean = false

    /** Variables for proctoring use */
    private var isProctoringRequired: Boolean = false
    /**
     * Created in initView only when proctoring is required.
     */
    private var ccv2WithPreview: CameraControllerV2WithPreview? = null
    private var proctoringCountDownTimer: CountDownTimer? = null
    private var textureView: AutoFitTextureView? = null

    /**
     * Must run only after the camera permission is granted when proctoring is required; it is
     * reached from onCreate, onRequestPermissionsResult and onActivityResult.
     */
    private fun initView() {
        if (isProctoringRequired) {
            textureView = findViewById(R.id.autoTextureView)
            ccv2WithPreview = CameraControllerV2WithPreview(this, textureView, eventId, moduleId, courseId, 0, 0, 0, "video")
        }

        if (Helper.isAppBranding(this)) {
            Color.parseColor(Helper.getBrandColorCodeDark(this))
        }

        when (isFromDirectURL) {
            true -> playVideo(videoUrl)
            false -> {
                // Getting media file details from vimeo
                val url = "/videos/$videoUrl"
                // If VimeoClient.getInstance threw in onCreate, mApiClient is null and the safe
                // call skips the fetch, so no player is ever built.
                mApiClient?.fetchNetworkContent(url, object : ModelCallback<Video>(Video::class.java) {
                    // When the model is returned
                    override fun success(video: Video?) {
                        videoName = video?.name
                        Log.d("VideoName ::", video?.name + " Te")
                        // The video may be null here; playVimeoVideo treats a null video like an
                        // empty file list.
                        playVimeoVideo(video)
                    }

                    // On failure only a toast is shown; no player or controller is created.
                    override fun failure(error: VimeoError) {
                        Toast.makeText(this@MediaActivityNew, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                        Log.e("VimeoError : ", error.toString())
                    }
                })
            }
        }
    }

    /**
     * Requests the camera permission if it is not granted yet
     * @return - true if the camera permission is already granted
     */
    private fun isCameraPermissionsEnabled(): Boolean {
        // Returns true only when CAMERA is already granted; otherwise it fires an asynchronous
        // request whose answer arrives in onRequestPermissionsResult under APP_PERMISSION.
        val permissionsToRequest = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        if (permissionsToRequest.isEmpty())
            return true
        else
            ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), APP_PERMISSION)

        return false
    }

    /**
     * Start playing video based on url
     * @param - video url
     */
    private fun playVideo(videoUrl: String?) {
        // The views are looked up here rather than in onCreate, so they stay null until a video is
        // played, and the listener methods reach them through safe calls.
        mVideoSurface = findViewById(R.id.videoSurface)
        mContentView = findViewById(R.id.video_container)
        mLoadingView = findViewById(R.id.loading)

        // surfaceCreated fires later on the main thread, after this method has returned, so the
        // data source set below is already in place when prepareAsync runs there.
        mVideoSurface?.holder?.addCallback(this)

        mMediaPlayer = MediaPlayer()
        mMediaPlayer?.setOnVideoSizeChangedListener(this)

        // Two ad points, at 10 000 ms and 15 000 ms; the controller uses them to call showAd,
        // which pauses playback.
        val adIntervals: MutableList<Int>? = ArrayList()
        adIntervals?.add(10 * 1000)
        adIntervals?.add(15 * 1000)

        // The title falls back to "Buck Bunny" whenever videoName is null, which is always the
        // case on the direct-URL path because only the Vimeo callback sets it.
        controller = VideoControllerView.Builder(this, this)
                .withVideoTitle(videoName ?: "Buck Bunny")
                .withVideoSurfaceView(mVideoSurface)
                .canControlBrightness(true)
                .canControlVolume(true)
                .canSeekVideo(true)
                .exitIcon(R.drawable.video_top_back)
                .pauseIcon(R.drawable.ic_media_pause)
                .playIcon(R.drawable.ic_media_play)
                .shrinkIcon(R.drawable.ic_media_fullscreen_shrink)
                .stretchIcon(R.drawable.ic_media_fullscreen_stretch)
                .setAdIntervals(adIntervals)
                .build(findViewById<View>(R.id.videoSurfaceContainer) as FrameLayout)

        // The loading view stays visible until onPrepared hides it.
        mLoadingView?.visibility = View.VISIBLE
        // Failures are only printed; the player is left in its idle state without a source, so the
        // later prepareAsync in surfaceCreated throws and is caught there with a toast.
        try {
            // Set the data source to the remote URI
            mMediaPlayer?.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            mMediaPlayer?.setDataSource(videoUrl)
            mMediaPlayer?.setOnPreparedListener(this)
            mMediaPlayer?.setOnCompletionListener(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Returning false lets the touch event keep propagating after the controller has been
        // toggled.
        mVideoSurface?.setOnTouchListener { v, event ->
            controller?.toggleControllerView()
            false
        }
    }

    /**
     * @param - Vimeo video object
     */
    private fun playVimeoVideo(video: Video?) {
        val videoFiles: MutableList<VideoFile>? = video?.files

        if (videoFiles == null) {
            Log.d("VidoFiles : ", " is null")
        } else if (videoFiles.isEmpty()) {
            Log.d("VidoFiles : ", " is empty")
        }

        if (videoFiles == null || videoFiles.isEmpty()) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            return
        }

        // Index 0 is taken as-is; the list is not sorted or filtered by quality.
        val hdUrl = videoFiles[0]
        CalfLog.d("Video link :: " + hdUrl.licenseLink)
        CalfLog.d("Video Format :: " + hdUrl.type)
        videoDownloadLink = hdUrl.link
        // Forces onCreateOptionsMenu to run again, which re-inflates the menu, including the
        // download action.
        invalidateOptionsMenu()
        Log.d("VideoFileSize :: ", videoFiles.size.toString() + " T")
        Log.d("VideoLink :: ", videoDownloadLink + " Te")

        // This loop only logs each file's link and quality; it changes no state.
        for (obj in videoFiles.indices) {
            val file = videoFiles[obj]
            file.md5
            CalfLog.d("Video licencelink :: " + file.licenseLink + " ::: " + file.quality)
            Log.d("link :: ", file.link + " " + obj + " Te")
        }

        playVideo(videoDownloadLink)
    }

    /**
     * Reset media player
     */
    private fun resetPlayer() {
        // Nulling the field makes surfaceCreated build a fresh player through rebuildPlayer and
        // makes getCurrentPosition and getDuration return 0 in the meantime.
        if (mMediaPlayer != null) {
            mMediaPlayer?.reset()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }

    /**
     * Builds a new player for the current video after the previous one was released
     */
    private fun rebuildPlayer(): MediaPlayer {
        // Repeats playVideo's player setup, but reuses the existing controller and views;
        // setDataSource can throw, and surfaceCreated, its only caller, catches that.
        val player = MediaPlayer()
        mMediaPlayer = player
        player.setOnVideoSizeChangedListener(this)
        player.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        player.setDataSource(if (isFromDirectURL) videoUrl else videoDownloadLink)
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        return player
    }

    /**
     * VideoControllerView.MediaPlayerControlListener
     */
    override fun exit() {
        controller?.removeAdRunnable()
        resetPlayer()
        finish()
    }

    /**
     * Buffering is not tracked, so the controller always sees 0.
     */
    override fun getBufferPercentage(): Int {
        return 0
    }

    override fun getCurrentPosition(): Int {
        return if (mMediaPlayer != null) {
            mMediaPlayer?.currentPosition!!
        } else 0

    }

    override fun getDuration(): Int {
        return if (mMediaPlayer != null) {
            mMediaPlayer?.duration!!
        } else 0
    }

    fun setComplete(isCompleted : Boolean){
        this.isCompleted = isCompleted
    }

    override fun isComplete(): Boolean {
        return isCompleted
    }

    /**
     * Full screen means the requested orientation is landscape, not the actual display state;
     * toggleFullScreen flips between portrait and landscape.
     */
    override fun isFullScreen(): Boolean {
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun isPlaying(): Boolean {
        return mMediaPlayer?.isPlaying ?: false
    }

    /**
     * Resumes playback after an assessment closes, then flips the controller's play/pause icon and
     * its visibility to match.
     */
    override fun onVideoAssessmentDismiss() {
        start()
        controller!!.togglePausePlay()
        controller!!.toggleControllerView()
    }

    /**
     * Removing the ad runnable stops further showAd calls while paused; start adds it back.
     */
    override fun pause() {
        if (mMediaPlayer != null) {
            controller?.removeAdRunnable()
            mMediaPlayer?.pause()
        }
    }

    override fun seekTo(pos: Int) {
        mMediaPlayer?.seekTo(pos)
    }

    /**
     * Pauses only when playing, then flips the controller icon so it shows the paused state.
     */
    override fun showAd() {
        if (isPlaying()) {
            pause()
            controller!!.togglePausePlay()
        }
    }

    override fun start() {
        if (mMediaPlayer != null) {
            controller?.startAdRunnable()
            mMediaPlayer?.start()
            setComplete(false)
        }
    }

    override fun toggleFullScreen() {
        requestedOrientation = if (isFullScreen()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * MediaPLayer.OnCompletion
     */
    override fun onCompletion(mp: MediaPlayer?) {
        controller?.removeAdRunnable()
        setComplete(true)
    }

    /**
     * MediaPLayer.OnPreparedListener
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mLoadingView?.visibility = View.GONE
        mVideoSurface?.visibility = View.VISIBLE
        if (resumedPosition > 0) mMediaPlayer?.seekTo(resumedPosition)
        controller?.startAdRunnable()
        mMediaPlayer?.start()
        setComplete(false)
    }

    /**
     * MediaPlayer.OnVideoSizeChangedListener
     */
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        // Reads the size from the player instead of using the width and height arguments, then
        // fits the surface into the container, but only once both sizes are known (above zero).
        mVideoHeight = mp!!.videoHeight
        mVideoWidth = mp.videoWidth
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mVideoSurface!!.adjustSize(mContentView?.width!!, mContentView?.height!!, mMediaPlayer?.videoWidth!!, mMediaPlayer?.videoHeight!!)
        }
    }

    /**
     * SurfaceHolder.Callback
     */
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
    }

    /**
     * The first time, this uses the player built in playVideo; after surfaceDestroyed has released
     * it, a new one is built. Any exception from setup or prepareAsync ends in a toast.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {
        try {
            val player = mMediaPlayer ?: rebuildPlayer()
            player.setDisplay(holder)
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The player is released with its surface; the next surfaceCreated rebuilds it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        resetPlayer()
    }


    /**
     * Life Cycles & Overrides
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so it applies to the inflated layout.
        setTheme()
        setContentView(R.layout.activity_media_new)

        // If getInstance throws, mApiClient stays null and the Vimeo path does nothing.
        try {
            mApiClient = VimeoClient.getInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val title = toolbar?.findViewById<CalfTextView>(R.id.toolbar_title)
        val actionbar = supportActionBar

        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(false)
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setDisplayShowHomeEnabled(true)

            if (title != null) {
                title.text = getString(R.string.media)
            }
        }

        // Missing extras leave the defaults: 0 for the ids and false for the flags.
        if (intent != null && intent.extras != null) {
            videoUrl = intent.getStringExtra("video_url")
            courseId = intent.getIntExtra("CourseId", 0)
            courseName = intent.getStringExtra("CourseTitle")
            eventId = intent.getIntExtra("EventId", 0)
            moduleId = intent.getIntExtra("ModuleId", 0)
            isProctoringRequired = intent.getBooleanExtra("proctoring_required", false)
            isFromTraining = intent.getBooleanExtra("isFromTraining", false)
            isFromDirectURL = intent.getBooleanExtra("isFromDirectUrl", false)
        }
        resumedPosition = VideoPositionVo.getResumedPosition(this, videoUrl, courseId)
        // Replaces the "media" title set above with the course name, which may be null.
        title?.text = courseName

        // If the module is proctoring activity and proctoring needs to be activated
        if (((isProctoringRequired && isCameraPermissionsEnabled()) || !isProctoringRequired)) {
            initView()
        }
    }

    /**
     * Keeps the download item so DonwloadAsync can show it again after a failure; the item named
     * downLoadBtn is actually the fullscreen action, and it is hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.media_menu, menu)
        actionOfflineDownload = menu.findItem(R.id.action_offline_download)

        val downLoadBtn = menu.findItem(R.id.action_fullscreen)
        if (downLoadBtn != null) {
            downLoadBtn.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The player itself is released in surfaceDestroyed or exit, not here.
     */
    override fun onDestroy() {
        super.onDestroy()
        controller?.removeAdRunnable()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.action_offline_download -> {
                // The downloaded check is keyed by videoUrl, while the download request uses
                // videoDownloadLink; the item is hidden while the request runs.
                if (!CalfFilesVo.isDownloaded(this, videoUrl)) {
                    DonwloadAsync(this, videoDownloadLink).execute()
                    actionOfflineDownload?.isVisible = false
                } else {
                    Helper.showAlert(this, "", getString(R.string.video_downloaded_already))
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        controller?.removeAdRunnable()
    }

    /**
     * Returning false leaves activity-level touches unhandled; the surface's own touch listener
     * toggles the controller.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Uses the device size for the new orientation, the surface's current size for the video size,
     * and clears the controller's ad markers.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoSurface!!.adjustSize(getDeviceWidth(this), getDeviceHeight(this), mVideoSurface!!.width, mVideoSurface!!.height)
        }
        controller?.removeAllAdMarker()
    }

    /**
     * A CAMERA result of PERMISSION_DENIED (-1) shows a dialog that cannot be cancelled; its OK
     * button opens this app's settings page, and returning from it lands in onActivityResult with
     * APP_DETAIL_SETTINGS.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode != APP_PERMISSION) return
        var permissionStatus = ""

        for (i in permissions.indices) {
            if (grantResults[i] == -1 && Manifest.permission.CAMERA == permissions[i]) {
                permissionStatus = getString(R.string.camera_permission_info)
                break
            }
        }

        if (permissionStatus != "") {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setMessage(permissionStatus)
            builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                val changePermission = Intent().also {
                    it.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri = Uri.fromParts("package", packageName, null)
                    it.data = uri
                }

                startActivityForResult(changePermission, APP_DETAIL_SETTINGS)
            }

            val alert = builder.create()
            alert.show()
        } else {
            // An empty result, as when the request is cancelled, leaves permissionStatus "" and
            // the permission ungranted, so nothing happens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                initView()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the camera is still denied, this asks again, which loops back through
        // onRequestPermissionsResult.
        if (requestCode == APP_DETAIL_SETTINGS && isCameraPermissionsEnabled()) {
            initView()
        }
    }


    /**
     * Inner Class
     */

    /** Async task  to get the video download url */
    private class DonwloadAsync(context: MediaActivityNew?, private val vidUrl: String?) : AsyncTask<Void, Void, Response<String>>() {
        private val context: WeakReference<MediaActivityNew?>
        private var progressBar: MessageBox? = null

        /**
         * Only CALFException, JSONException and IOException are caught; each is stored as the
         * throwable on an empty Response, which onPostExecute checks.
         */
        override fun doInBackground(vararg voids: Void?): Response<String> {
            var response = Response<String>()
            try {
                val calfService: CalfService = CalfServiceFactory.getCALFService(context.get())
                response = calfService.downloadLink(vidUrl)
            } catch (e: CALFException) {
                e.printStackTrace()
                response.throwable = e
            } catch (e: JSONException) {
                e.printStackTrace()
                response.throwable = e
            } catch (io: IOException) {
                io.printStackTrace()
                response.throwable = io
            }
            return response
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar = MessageBox(context.get(), context.get()?.getString(R.string.processing_request), context.get()?.getString(R.string.please_wait))
            progressBar?.showProgress()
        }

        /**
         * On error the download item is shown again with a toast; otherwise DownloadService
         * receives videoUrl as the key, the resolved link, the app's documents directory, a file
         * name of the video name plus ".mp4", and the course details.
         */
        override fun onPostExecute(response: Response<String>) {
            super.onPostExecute(response)
            progressBar?.hideProgress()
            CalfLog.d("Download Response: " + response.result)
            if (response.throwable != null) {
                val activity = context.get() ?: return
                activity.actionOfflineDownload?.isVisible = true
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                return
            }

            DownloadService.startDownload(context.get(), context.get()?.videoUrl, response.result, context.get()?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path,
                    context.get()?.videoName + ".mp4", CalfFilesVo.FILETYPE.VIDEO.name, context.get()?.courseId, context.get()?.courseName)
        }

        init {
            this.context = WeakReference(context)
        }
    }

    /** Async task to update the video seek time */
    private class VideoSeekUpdateAsync(context: MediaActivityNew?, private val courseId: Int, private val videoId: Int, private val eventId: Int, private val seekTime: String?) : AsyncTask<Void, Void, Response<*>>() {
        private val context: WeakReference<MediaActivityNew?>
        private var progress: MessageBox? = null

        override fun doInBackground(vararg lessonVos: Void?): Response<*> {
            var response: Response<*> = Response<Any?>()
            try {
                val calfService: CalfService = CalfServiceFactory.getCALFService(this.context.get())
                val map: HashMap<String, String?> = HashMap()
                map.put("course_id", courseId.toString())
                map.put("video_id", videoId.toString())
                map.put("event_id", eventId.toString())
                map.put("seek_time", seekTime)
                response = calfService.videoSeekTimeUpdate(map)
            } catch (e: CALFException) {
                e.printStackTrace()
                response.throwable = e
            } catch (e: JSONException) {
                e.printStackTrace()
                response.throwable = e
            } catch (io: IOException) {
                io.printStackTrace()
                response.throwable = io
            }
            return response
        }

        override fun onPreExecute() {
            // The progress box is shown before super.onPreExecute, the reverse of DonwloadAsync's
            // order.
            progress = MessageBox(context.get(), context.get()?.resources?.getString(R.string.processing_request), context.get()?.resources?.getString(R.string.please_wait))
            progress?.showProgress()
            super.onPreExecute()
        }

        override fun onPostExecute(response: Response<*>) {
            super.onPostExecute(response)
            progress?.hideProgress()
            // On failure the progress box is hidden and the activity stays open with no message.
            if (response.isSuccess) {
                val i = Intent()
                i.putExtra("isRefresh", true)
                i.putExtra("CourseType", "Media")
                context.get()?.setResult(Activity.RESULT_OK, i)
                context.get()?.finish()
            }
        }

        init {
            this.context = WeakReference(context)
        }
    }


    /**
     * Static Members
     */
    companion object {
        /** Request codes for the app settings screen and the camera permission request */
        private const val APP_DETAIL_SETTINGS = 11
        /**
         * Distinct request codes keep the permission result and the settings-screen result apart.
         */
        private const val APP_PERMISSION = 10

        /**
         * Reads the default display's current pixel metrics, so the width and height swap when the
         * orientation changes.
         */
        fun getDeviceWidth(context: Context): Int {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }

        fun getDeviceHeight(context: Context): Int {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }
    }
}
