/*
 * Plays one remote audio file in a MediaPlayer, records how long the learner has listened, and
 * reports that time and the playback position to the server. onCreate reads the intent extras and
 * registers the focus, volume, noisy-output and call listeners. After a 500 ms delay, and camera
 * permission when proctoring is on, initView prepares the source and hooks up the controls, and
 * onPrepared starts the progress ticker, the time-taken timer, optional camera capture and the
 * resume prompt. A 2 s timer keeps the ids, elapsed seconds and seek time in shared preferences.
 * Back press and completion read those values back and upload them through AudioTimerSaveAsync,
 * which clears them on success and finishes the screen with an isRefresh result. Every pause and
 * resume goes through pausePlayer and playPlayer, which also stop and restart the proctoring
 * capture.
 */
package com.cytenex.calf.ui.facilitator.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.cytenex.calf.R
import com.cytenex.calf.model.VideoPositionVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.AutoFitTextureView
import com.cytenex.calf.utilities.CalfTextView
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.CameraControllerV2WithPreview
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.http.CalfService
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response

import java.io.IOException
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import org.json.JSONException

/**
 * Also acts as its own audio focus listener, so focus changes from the focus request or the legacy
 * API arrive in onAudioFocusChange.
 */
class AudioPlayerActivity : BaseActivity(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Seek time from the "seek_time" extra, in the "HH:mm:ss" form that getMilliSeconds parses.
     */
    private var seekTime: String? = null
    private var toolbar: CalfToolBar? = null
    private var mp: MediaPlayer? = null
    private var courseId: Int = 0
    private var eventId: Int = 0
    private var videoUrl: String? = null
    private var courseName: String? = null
    /**
     * Created once in initProctoring and reused. It takes a picture every 20 s and is cancelled,
     * with the preview hidden, on every pause, completion, noisy event and destroy.
     */
    private var proctoringCountDownTimer: CountDownTimer? = null
    private var textureView: AutoFitTextureView? = null
    private var ccv2WithPreview: CameraControllerV2WithPreview? = null
    /**
     * Created in setAudioProgress to repost the one-second progress runnable, whose callbacks are
     * removed in onDestroy.
     */
    private var handler: Handler? = null
    /**
     * Saved playback offset in milliseconds from VideoPositionVo; any value above 0 makes
     * onPrepared show the resume prompt instead of starting playback.
     */
    private var resumedPosition: Int = 0
    private var mAudioManager: AudioManager? = null
    private var isOnCall: Boolean = false // set while playback is paused for a phone call
    private var phoneStateListener: PhoneStateListener? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Ticks every 2 s from onPrepared until onDestroy, whether or not audio is playing.
     */
    private var audioTimeTakenTimer: CountDownTimer? = null
    /**
     * Whole seconds since the time-taken timer started, including paused time, e.g. 6 after the
     * tick at 6 s.
     */
    private var totalTimeSpent: Long = 0
    private var isFromTraining: Boolean = false
    private var isFromDirectURL: Boolean = false
    /**
     * Set on completion; afterwards onPause stops saving positions and onBackPressed finishes
     * without uploading.
     */
    private var isVideoCompleted: Boolean = false
    /**
     * From the "isCompleted" extra; lifts the forward-seek limit and makes completion send "-1"
     * instead of "1".
     */
    private var isCompleted: Boolean = false
    private var mPlaybackAttributes: AudioAttributes? = null
    /**
     * Built only on API 26+; stays null on older releases, where the legacy focus calls are used
     * instead.
     */
    private var mFocusRequest: AudioFocusRequest? = null
    private var moduleId: Int = 0
    private var isProctoringRequired: Boolean = false
    /**
     * Shown as the toolbar title and appended to the completion toast.
     */
    private var fileName: String? = null
    private var runnable: Runnable? = null

    /**
     * The neutral choice leaves the prepared player unstarted, so the user must press play. The
     * negative choice restarts from 0 and the positive one resumes at the saved offset, both
     * through playPlayer so audio focus is requested.
     */
    private fun askForResume(resumedPosition: Int) {
        Helper.askForResume(this, object : ConfirmationAlertCallback {
            override fun onNegativeButtonClick() {
                mp?.apply{
                    seekTo(0)
                    playPlayer()
                }
            }

            override fun onNeutralButtonClick() {

            }

            override fun onPositiveButtonClick() {
                mp?.apply {
                    seekTo(resumedPosition)
                    playPlayer()
                }
            }

        })
    }

    /**
     * Before completion the values come from the preferences that the time-taken timer writes, not
     * from the fields. A zero in any of them means nothing has been recorded yet, or the entries
     * were cleared after a successful upload, so the screen just finishes. Otherwise the task
     * uploads and finishes the screen itself.
     */
    override fun onBackPressed() {

        if (!isVideoCompleted) {
            val courseIdTemp = Helper.getIntFromPreference(this, "AudioCourseId")
            val moduleIdTemp = Helper.getIntFromPreference(this, "AudioModuleId")
            val eventIdTemp = Helper.getIntFromPreference(this, "AudioEventId")
            val totalTimeSpent = Helper.getLongFromPreference(this, "AudioTimeTaken")
            val audioSeekTime = Helper.getStringFromPreference(this, "AudioSeekTime")

            // The first tick happens when the timer starts and stores an elapsed time of 0, so a
            // back press before the next tick, at about 2 s, finishes without uploading.
            if ((totalTimeSpent != null && totalTimeSpent == 0.toLong())
                    || (courseIdTemp != null && courseIdTemp == 0)
                    || (moduleIdTemp != null && moduleIdTemp == 0)
                    || (eventIdTemp != null && eventIdTemp == 0)) {

                val intent = Intent()
                intent.putExtra("isRefresh", true)
                setResult(Activity.RESULT_OK, intent)
                finish()

            } else {

                // "-1" matches neither completion value, so the upload leaves out the "completed"
                // key and only reports time and position.
                val timer = AudioTimerSaveAsync(this, courseIdTemp, moduleIdTemp, eventIdTemp, totalTimeSpent, "-1", audioSeekTime)
                timer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

        } else {
            val intent = Intent()
            intent.putExtra("isRefresh", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Sends the ids and seek time through audioSeekTimeUpdate behind a progress dialog. Only a
     * successful response finishes the screen, with isRefresh and CourseType "Media".
     */
    private class AudioSeekUpdateAsync(context: AudioPlayerActivity, private val courseId: Int, private val moduleId: Int, private val eventId: Int, private val seekTime:String) : AsyncTask<Void, Void, Response<Nothing?>>() {

        private var progress: MessageBox? = null
        /**
         * Holding the activity weakly keeps a finished screen from being retained by the
         * background task; every get() may therefore return null.
         */
        private val context: WeakReference<AudioPlayerActivity> = WeakReference(context)

        override fun onPreExecute() {
            progress = MessageBox(this.context.get(), this.context.get()?.resources?.getString(R.string.processing_request), this.context.get()?.resources?.getString(R.string.please_wait))
            progress!!.showProgress()
            super.onPreExecute()
        }

        /**
         * Runs off the main thread; any of the three caught exceptions is stored on a fresh
         * Response that is returned instead of the service's result.
         */
        override fun doInBackground(vararg voids: Void?): Response<Nothing?> {
            val response = Response<Nothing?>()
            try {

                val calfService: CalfService = CalfServiceFactory.getCALFService(this.context.get())
                val hashMap = HashMap<String, String>()
                hashMap["course_id"] = this.courseId.toString()
                hashMap["module_id"]= moduleId.toString()
                hashMap["event_id"]=eventId.toString()
                hashMap["seek_time"]=seekTime

                return calfService.audioSeekTimeUpdate(hashMap) as Response<Nothing?>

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

        /**
         * On failure only the dialog is hidden and the screen stays open.
         */
        override fun onPostExecute(response: Response<Nothing?>) {
            super.onPostExecute(response)
            progress?.hideProgress()


            if (response.isSuccess) {
                val intent = Intent()
                intent.putExtra("isRefresh", true)
                intent.putExtra("CourseType", "Media")
                context.get()?.setResult(Activity.RESULT_OK, intent)
                context.get()?.finish()
            }
        }
    }

    /**
     * Uploads time spent, seek time and optional completion through audioTimeSpendUpdate, then
     * always finishes the screen with an isRefresh result, whether or not the call succeeded.
     */
    private class AudioTimerSaveAsync(context: AudioPlayerActivity, private val courseId: Int, private val moduleId: Int, private val eventId: Int, private val secondsSpent: Long, private val completed: String, private val seekTime: String) : AsyncTask<Void, Void, Response<Nothing?>>() {

        private var progress: MessageBox? = null
        private val context: WeakReference<AudioPlayerActivity> = WeakReference(context)

        override fun onPreExecute() {
            progress = MessageBox(this.context.get(), this.context.get()?.resources?.getString(R.string.processing_request), this.context.get()?.resources?.getString(R.string.please_wait))
            progress!!.showProgress()
            super.onPreExecute()
        }

        override fun doInBackground(vararg voids: Void?): Response<Nothing?> {
            val response = Response<Nothing?>()
            try {
                val calfService: CalfService = CalfServiceFactory.getCALFService(this.context.get())
                val hashMap = HashMap<String, String>()
                hashMap["course_id"] = this.courseId.toString()
                hashMap["module_id"]=moduleId.toString()
                hashMap["event_id"]=eventId.toString()

                // "0" and "1" map to "false" and "true"; any other value, such as "-1", leaves the
                // key out of the request.
                if (completed == "0") {
                    hashMap["completed"] = false.toString()
                } else if (completed == "1") {
                    hashMap["completed"] = true.toString()
                }

                hashMap["seek_time"] = seekTime

                // Whole seconds are turned into the text form that Helper.getSeekFormatFromSeconds
                // produces before sending.
                val timeSpend = Helper.getSeekFormatFromSeconds(secondsSpent.toInt())
                hashMap["timespent"] = timeSpend

                return calfService.audioTimeSpendUpdate(hashMap) as Response<Nothing?>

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

        override fun onPostExecute(response: Response<Nothing?>?) {
            super.onPostExecute(response)
            progress?.hideProgress()
            var sharedPreferences: SharedPreferences? = null
            var editor: SharedPreferences.Editor? = null

            // The preference reset happens only on success, so after a failed upload the stored
            // values remain for the next back press or completion to send again.
            if (response?.isSuccess!! && context.get() != null) {

                if (completed == "1") {
                    // The congratulation toast appears only for a first-time completion, which is
                    // the only case that sends "1".
                    Toast.makeText(context.get(), this.context.get()?.getString(R.string.congratulations) + " " + context.get()?.getString(R.string.you_have_completed) + " " + context.get()?.fileName, Toast.LENGTH_SHORT).show()
                }
                sharedPreferences = context.get()?.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE)
                editor = sharedPreferences?.edit()
                // These zeros are exactly what onBackPressed and onCompletion test for, so a later
                // exit takes the no-upload path until the timer writes new values.
                editor?.putInt("AudioCourseId", 0)
                editor?.putInt("AudioModuleId", 0)
                editor?.putInt("AudioEventId", 0)
                editor?.putString("AudioCompleted", "")
                editor?.putString("AudioSeekTime", "")
                editor?.putLong("AudioTimeTaken", 0)
                editor?.apply()
            }

            val intent = Intent()
            intent.putExtra("isRefresh", true)
            context.get()?.setResult(Activity.RESULT_OK, intent)
            context.get()?.finish()
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed so it saves progress the same way as the
     * hardware back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_audio_player)

        // Created here and set to null in onDestroy, which is why every later use is null-checked.
        mp = MediaPlayer()
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        callStateListener()

        // With setWillPauseWhenDucked(true) the system leaves ducking to the app, which lowers the
        // volume itself in the default branch of onAudioFocusChange. The Handler created here on
        // the main thread is where focus callbacks are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val mAudioFocusChangeListener = Handler()
            mPlaybackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()

            if (mPlaybackAttributes != null) {
                mFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(mPlaybackAttributes!!)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this, mAudioFocusChangeListener)
                        .build()
            }
        }

        // Any broadcast with this custom action runs updateVolume; both receivers must stay
        // registered until onDestroy unregisters them.
        registerReceiver(mMessageReceiver, IntentFilter("VolumeBroadCastReceiver"))

        val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // The "becoming noisy" broadcast fires when audio output switches away from headphones and
        // pauses playback.
        registerReceiver(mNoisyReceiver, filter)

        toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar) as CalfToolBar?
        setSupportActionBar(toolbar)

        val title = toolbar?.findViewById<CalfTextView>(com.cytenex.licious_academy.R.id.toolbar_title)
        val actionBar = this.supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }

        val intent = intent
        // When no extras are present, the ids stay 0, the flags false and the strings null.
        if (intent != null && intent.extras != null) {
            videoUrl = intent.getStringExtra("video_url")
            courseId = intent.getIntExtra("CourseId", 0)
            courseName = intent.getStringExtra("CourseTitle")
            eventId = intent.getIntExtra("EventId", 0)
            moduleId = intent.getIntExtra("ModuleId", 0)
            isProctoringRequired = intent.getBooleanExtra("proctoring_required", false)
            isFromTraining = intent.getBooleanExtra("isFromTraining", false)
            isFromDirectURL = intent.getBooleanExtra("isFromDirectUrl", false)
            isCompleted = intent.getBooleanExtra("isCompleted", false)
            seekTime = intent.getStringExtra("seek_time")
            fileName = intent.getStringExtra("FileName")
            title?.text = fileName
        }
        
        // The saved offset is looked up by URL and course id, the same pair onPause stores and
        // onCompletion deletes.
        resumedPosition = VideoPositionVo.getResumedPosition(this, videoUrl, courseId)

        // The loader stays up and the player area hidden until onPrepared swaps them, so a source
        // that never prepares leaves the loader showing.
        val rlProgressContainer = findViewById(R.id.rlProgressContainer) as RelativeLayout?
        rlProgressContainer?.visibility = View.VISIBLE

        val nestedScrollView = findViewById(R.id.videoContainer) as RelativeLayout?
        nestedScrollView?.visibility = View.GONE

        Handler().postDelayed( {
            // When the camera permission still has to be requested, the check returns false and
            // initView is called from onRequestPermissionsResult once it is granted.
            if (( isProctoringRequired && isCameraPermissionsEnabled() ) || ( !isProctoringRequired )) {
                initView()
            }
        }, 500L)
    }

    /**
     * The granted state is checked directly rather than through grantResults; if the camera is
     * denied, initView never runs and the loader stays up.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == APP_PERMISSION && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initView()
        }
    }

    /**
     * The run order matters: the runnable is removed before release so no further tick reads the
     * released player, and mp is set to null so the remaining null checks skip it.
     */
    override fun onDestroy() {
        phoneStateListener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
        unregisterReceiver(mMessageReceiver)
        unregisterReceiver(mNoisyReceiver)

        proctoringCountDownTimer?.let{
            it.cancel()
            findViewById<View>(R.id.autoTextureView).visibility = View.GONE
        }

        audioTimeTakenTimer?.cancel()
        mp?.let {
            if (it.isPlaying) {
                // pausePlayer also cancels the proctoring timer and hides its preview.
                pausePlayer()
            }
        }

        handler?.removeCallbacks(runnable)
        mp?.release()
        mp = null

        super.onDestroy()
    }

    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateVolume()
        }
    }

    /**
     * Unmutes the music stream, using adjustStreamVolume on API 23+ and setStreamMute before that,
     * then passes the stream's current index to the player as both channel volumes.
     */
    private fun updateVolume() {
        if (mp != null) {
            val currentVolume = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAudioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
            } else {
                mAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, false)
            }

            if (mp != null) {
                mp?.setVolume(currentVolume!!.toFloat(), currentVolume.toFloat())
            }
        }
    }

    /**
     * The pause is saved as a resume offset. For example, pausing at 95,000 ms of a 300,000 ms
     * file stores position 95000 and total 300000, which the next onCreate reads back into
     * resumedPosition.
     */
    override fun onPause() {
        super.onPause()
        mp?.apply {
            if (isPlaying) {
                pausePlayer()
            }

            CalfLog.d("VideoPos OnPause : $currentPosition")
            CalfLog.d("VideoPos OnPause total: $duration")
            val pos = currentPosition
            // Inside this block "this" is the position Int, while duration still comes from the
            // player of the outer apply.
            pos?.apply {
                if (this > 0 && !isVideoCompleted) {
                    val videoPositionVo = VideoPositionVo()
                    videoPositionVo.position = this
                    videoPositionVo.courseId = courseId
                    videoPositionVo.videoId = videoUrl
                    videoPositionVo.totalDuration = duration
                    VideoPositionVo.insertVideoPosition(this@AudioPlayerActivity, videoPositionVo)
                }
            }
        }
    }

    /**
     * Pauses the player directly rather than through pausePlayer and leaves isOnCall untouched, so
     * unplugging headphones never triggers an automatic resume.
     */
    private val mNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mp?.run {
                if (isPlaying) {
                    pause()

                    val playpauseImg = findViewById(R.id.ivPlay) as ImageView?
                    playpauseImg?.setImageResource(R.drawable.ic_play_button)

                    proctoringCountDownTimer?.let{
                        it.cancel()
                        findViewById<View>(R.id.autoTextureView).visibility = View.GONE
                    }
                }
            }
        }

    }

    /**
     * Ringing or an active call pauses playback, but only if it was playing, and sets isOnCall.
     * Idle resumes only when isOnCall is set. isOnCall is cleared only on an AUDIOFOCUS_GAIN, and
     * until then the play button does nothing.
     */
    private fun callStateListener() {

        // Get the telephony manager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Starting listening for PhoneState changes
        val phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {

                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> {

                        if (isOnCall) {
                            CalfLog.d("ChantNow incoming call resume")
                            playPlayer()
                        }
                    }
                    // isPlaying can throw when the player is in an invalid state, which is why the
                    // check sits in a try.
                    TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> if (mp != null) {

                        try {
                            if (mp?.isPlaying!!) {
                                isOnCall = true
                                CalfLog.d("ChantNow incoming call pause")
                                pausePlayer()
                            }

                        } catch (ignored: Exception) {
                            ignored.printStackTrace()
                        }
                    }
                }
            }
        }

        this.phoneStateListener = phoneStateListener
        // The listener is kept in a field so onDestroy can detach it with LISTEN_NONE.
        telephonyManager?.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     * Called once from onPrepared. It labels the total and current time, sizes the seek bar in
     * milliseconds, and starts a runnable that reposts itself every second.
     */
    private fun setAudioProgress() {
        var totalTime = mp?.duration?.toDouble()
        var currentTime = mp?.currentPosition?.toDouble()

        val tvTotalTime = findViewById(R.id.tvTotalTime) as TextView?
        tvTotalTime?.text = timeConversion(totalTime!!.toLong())
        
        val tvCurrentTime = findViewById(R.id.tvCurrentTime) as TextView?
        tvCurrentTime?.text = timeConversion(currentTime!!.toLong())

        val seekbar = findViewById(R.id.seekBar) as AppCompatSeekBar?
        seekbar?.max = totalTime!!.toInt()
        
        handler = Handler()

        runnable = object : Runnable {
            override fun run() {

                // The repost comes last inside the try, so a null player or an
                // IllegalStateException from currentPosition ends the one-second chain for good.
                try{
                    if (mp == null){
                        return
                    }

                    currentTime = mp?.currentPosition?.toDouble()

                    val tvCurrentTime = findViewById(R.id.tvCurrentTime) as TextView?
                    tvCurrentTime?.text = timeConversion(currentTime!!.toLong())

                    val seekbar = findViewById(R.id.seekBar) as AppCompatSeekBar
                    seekbar.progress = currentTime!!.toInt()

                    // Records where playback was at this tick; the forward-seek limit compares
                    // drags against it. For example, after the tick at 42,300 ms the value is
                    // 42300.
                    lastSeekbarVal = currentTime!!.toInt()
                    handler?.postDelayed(this, 1000)

                } catch (exception: IllegalStateException) {
                    exception.printStackTrace()
                }
            }
        }

        handler?.postDelayed(runnable, 1000)

        val seekbar1 = findViewById(R.id.seekBar) as AppCompatSeekBar
        seekbar1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Unless the audio is opened from training or already completed, a drag beyond the
            // last tick position is rejected and the player seeks back to it. For example, a drag
            // to 60,000 from 42,300 returns to 42,300, and the bar follows at the next tick.
            // Backward drags always seek.
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                val seekPosition = seekBar.progress
                CalfLog.d("SEEKBAR  POSTIION Progress", " : $seekPosition")
                CalfLog.d("SEEKBAR  POSTIION lastSeekbarVal", " : $lastSeekbarVal")

                if (!isFromTraining && !isCompleted) {

                    if (seekPosition > lastSeekbarVal) {
                        Log.d("SEEKBAR POSTIION", "Moved to Right ")

                        Toast.makeText(this@AudioPlayerActivity, getString(R.string.you_cant_forward_audio_please_watch_full), Toast.LENGTH_SHORT).show()

                        mp?.seekTo(lastSeekbarVal)
                        return
                    } else {
                        Log.d("SEEKBAR POSTIION", "Moved to Left ")
                        currentTime = seekBar.progress.toDouble()
                        mp?.seekTo(currentTime!!.toInt())
                    }
                }else {
                    currentTime = seekBar.progress.toDouble()
                    mp?.seekTo(currentTime!!.toInt())
                }
            }
        })
    }

    /**
     * Turns milliseconds into "mm:ss", or "HH:mm:ss" from one hour up. For example, 3,725,000 ms
     * gives 3725 s, hr 1, min 2, sec 5 and "01:02:05", while 65,000 ms gives "01:05".
     */
    private fun timeConversion(time: Long): String {
        var time = time
        var hr: Int
        var min: Int
        var sec: Int
        var convTime: String? = null
        time = time.toInt() / 1000.toLong()
        hr = time.toInt() / 3600
        min = time.toInt() / 60 % 60
        sec = (time % 60).toInt()

        convTime = if (hr > 0) {
            String.format("%02d:%02d:%02d", hr, min, sec)
        } else {
            String.format("%02d:%02d", min, sec)
        }

        return convTime
    }

    // Converts the "HH:mm:ss" seek time into milliseconds
    private fun getMilliSeconds(): Int {
        val milliSeconds: Long = try {
            val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // Both times are parsed in the same default time zone, so subtracting midnight cancels
            // the offset. For example, "00:01:30" gives 90000, and a parse failure gives 0.
            val reference = format.parse("00:00:00")
            val date = format.parse(seekTime!!)
            date?.time!! - reference?.time!!
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
        CalfLog.d("MiliSecond : $milliSeconds")
        return milliSeconds.toInt()
    }

    /**
     * Jumps 5000 ms ahead only when the audio is opened from training or already completed;
     * otherwise a toast explains that forwarding is blocked.
     */
    private fun setFastForward() {
        val fastforward = findViewById(R.id.ivForward) as ImageView?
        fastforward?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (!isFromTraining && !isCompleted) {
                    Toast.makeText(this@AudioPlayerActivity, getString(R.string.you_cant_forward_audio_please_watch_full), Toast.LENGTH_SHORT).show()

                } else {
                    val ff = mp!!.currentPosition + 5000
                    mp?.seekTo(ff)
                }
            }
        })
    }

    /**
     * Steps back 5000 ms with no training or completion check, since moving back is never limited.
     */
    private fun setFastReverse() {
        val fastreverse = findViewById(R.id.ivRewind) as ImageView?
        fastreverse?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val ff = mp!!.currentPosition - 5000
                mp?.seekTo(ff)
            }
        })
    }

    /**
     * A tap pauses while playing and otherwise plays; while isOnCall is set, neither happens.
     */
    private fun setPlayPauseActions() {
        val playpauseImg = findViewById(R.id.ivPlay) as ImageView?
        playpauseImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                mp?.apply {
                    if (isPlaying && !isOnCall) {
                        pausePlayer()
                        return
                    }
                }

                if (!isOnCall && mp != null) {
                    playPlayer()
                }
            }
        })
    }

    /**
     * Builds the camera controller only when proctoring is required. It wires the three buttons,
     * loads the source through playAudio, and then registers the prepared and completion listeners
     * that drive the rest of the screen.
     */
    private fun initView() {
        if (isProctoringRequired) {
            textureView = findViewById(R.id.autoTextureView) as AutoFitTextureView
            ccv2WithPreview = CameraControllerV2WithPreview(this, textureView, eventId, moduleId, courseId, 0, 0, 0, "video")
        }

          setFastForward()
          setFastReverse()
          setPlayPauseActions()
          playAudio()

          mp?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            // Starts the progress display and the time-taken timer, swaps the loader for the
            // player area, and starts proctoring. It then either asks about resuming or starts
            // playback.
            override fun onPrepared(player: MediaPlayer) {

                setAudioProgress()
                startAudioTimeTakenTimer()
                val rlProgressContainer = findViewById(R.id.rlProgressContainer) as RelativeLayout?
                rlProgressContainer?.visibility = View.GONE

                val nestedScrollView = findViewById(R.id.videoContainer) as RelativeLayout?
                nestedScrollView?.visibility = View.VISIBLE

                if (isProctoringRequired) {
                    initProctoring()
                }

                if (resumedPosition > 0) {
                    askForResume(resumedPosition)
                } else {
                    playPlayer()
                }
            }
        })

          mp?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            // Reads the stored ids and elapsed time, and uploads only when every stored value is
            // nonzero. The upload sends the full duration as seek time and "1" for a first
            // completion, "-1" otherwise. It then marks the audio as completed and deletes the
            // saved offset, so the next open starts at 0.
            override fun onCompletion(player: MediaPlayer) {
                val playpauseImg = findViewById(R.id.ivPlay) as ImageView?
                playpauseImg?.setImageResource(R.drawable.ic_media_play)

                if ("alpha_client" != "beta_client") {
                    val valueCompleted: String = if (!isCompleted) {
                        "1"
                    } else {
                        "-1"
                    }

                    // The seek time is the whole duration in seconds; for example, 245,800 ms
                    // becomes 245 before formatting.
                    val secondsSpent = Helper.getSeekFormatFromSeconds(mp!!.duration / 1000)
                    val courseId = Helper.getIntFromPreference(this@AudioPlayerActivity, "AudioCourseId")
                    val moduleId = Helper.getIntFromPreference(this@AudioPlayerActivity, "AudioModuleId")
                    val eventId = Helper.getIntFromPreference(this@AudioPlayerActivity, "AudioEventId")
                    val totalTimeSpent = Helper.getLongFromPreference(this@AudioPlayerActivity, "AudioTimeTaken")

                    // The inverse of the check in onBackPressed: zero in any stored value skips
                    // the upload and leaves the screen open.
                    if ((totalTimeSpent == null || totalTimeSpent != 0.toLong())
                            && (courseId == null || courseId != 0)
                            && (moduleId == null || moduleId != 0)
                            && (eventId == null || eventId != 0)) {
                        val timer = AudioTimerSaveAsync(this@AudioPlayerActivity, courseId, moduleId, eventId, totalTimeSpent, valueCompleted, secondsSpent)
                        timer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }

                resumedPosition = 0
                isVideoCompleted = true

                proctoringCountDownTimer?.let {
                    it.cancel()
                    findViewById<View>(R.id.autoTextureView).visibility = View.GONE
                }

                CalfLog.d("VideoPos called onCompletion")
                VideoPositionVo.deleteVideo(this@AudioPlayerActivity, videoUrl, courseId)
            }
        })
    }

    /**
     * Runs only when Helper.checkCameraFront returns true. It shows the preview and reuses a
     * single timer that calls takePicture every 20 s. A CountDownTimer ticks once as soon as it
     * starts, so the first picture comes right after the 2 s delay.
     */
    private fun initProctoring() {
        if (Helper.checkCameraFront(this)) {
            textureView?.let{ it.visibility = View.VISIBLE }

            if (proctoringCountDownTimer == null) {
                proctoringCountDownTimer = object : CountDownTimer(java.lang.Long.MAX_VALUE, 20000) {

                    override fun onTick(millisUntilFinished: Long) {
                        // The logged value is whole seconds since this chain of ticks started.
                        Log.d("Starting Capture", " seconds : " + (java.lang.Long.MAX_VALUE - millisUntilFinished) / 1000)
                        ccv2WithPreview?.let{ it.takePicture() }
                    }

                    override fun onFinish() {

                    }
                }
            }

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    CalfLog.d("AssessmentActivity Clicked Capture")
                    // cancel() drops the running chain of ticks before start() begins a new one, so
                    // each call from onPrepared or playPlayer leaves one 20 s interval running. A
                    // pause within these 2 s has hidden the preview, and nothing starts.
                    if (textureView?.visibility == View.VISIBLE)
                        proctoringCountDownTimer?.let{ it.cancel(); it.start() }
                }
            }, 2000)
        }
    }

    /**
     * Returns true only if the camera is already granted. Otherwise it starts the request and
     * returns false, and the answer arrives in onRequestPermissionsResult under APP_PERMISSION.
     */
    private fun isCameraPermissionsEnabled(): Boolean {
        val permissionsReq = ArrayList<String>()
        var permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionsReq.add(Manifest.permission.CAMERA)
        }

        return if (permissionsReq.size != 0) {
            ActivityCompat.requestPermissions(this, permissionsReq.toTypedArray(), APP_PERMISSION)
            false
        } else {
            true
        }
    }

    /**
     * Cancels any earlier timer, then every 2 s saves the ids, elapsed seconds and current seek
     * time to "CALFSharedPreference" under the keys that onBackPressed and onCompletion read back.
     * AudioCompleted is always written as "-1" here.
     */
    private fun startAudioTimeTakenTimer() {
        try {
            if (audioTimeTakenTimer != null) {
                audioTimeTakenTimer!!.cancel()
            }

            audioTimeTakenTimer = object : CountDownTimer(java.lang.Long.MAX_VALUE, 2000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (mp != null) {
                        // The countdown starts at Long.MAX_VALUE, so the time already counted down
                        // is the elapsed time. A tick with 6000 ms counted down stores 6, and a
                        // position of 95,400 ms is stored as 95 seconds.
                        val timeSpentInSeconds = (java.lang.Long.MAX_VALUE - millisUntilFinished) / 1000
                        totalTimeSpent = timeSpentInSeconds
                        val timer = Helper.getSeekFormatFromSeconds(mp!!.currentPosition / 1000)
                        val prefs = this@AudioPlayerActivity.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE)
                        val editor = prefs.edit()
                        editor.putInt("AudioCourseId", courseId)
                        editor.putInt("AudioModuleId", moduleId)
                        editor.putInt("AudioEventId", eventId)
                        editor.putLong("AudioTimeTaken", totalTimeSpent)
                        editor.putString("AudioSeekTime", timer)
                        editor.putString("AudioCompleted", "-1")
                        editor.apply()
                    }
                }

                override fun onFinish() {}
            }
            audioTimeTakenTimer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Full loss pauses playback and gives focus up, so only a later playPlayer, which asks for
     * focus again, restarts it. Transient loss only pauses, and a later gain resumes playback only
     * if a call had set isOnCall. Any other change is treated as a duck and drops a playing player
     * to a volume of 0.1.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {

                if (mp != null) {
                    // A duck lowered the volume, so it goes back to full.
                    mp?.setVolume(1.0f, 1.0f)
                    if (isOnCall) {
                        isOnCall = false
                        playPlayer()
                    }
                } else {
                    CalfLog.d("ChantNow Mp is null")
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                pausePlayer()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (mFocusRequest != null) {
                        mAudioManager?.abandonAudioFocusRequest(mFocusRequest!!)
                    }
                } else
                    mAudioManager?.abandonAudioFocus(this)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                CalfLog.d("ChantNow AUDIOFOCUS_LOSS_TRANSIENT")
                pausePlayer()
            }

            else -> {
                run {
                    CalfLog.d("ChantNow AUDIO FOCUS _LOSS_TRANSIENT_CAN_DUCK")
                    mp?.apply {
                        if (isPlaying) {
                            setVolume(0.1f, 0.1f)
                        }
                    }
                }

            }
        }
    }

    /**
     * On API 26+ a missing focus request gives false. A delayed grant is not
     * AUDIOFOCUS_REQUEST_GRANTED either, so playback does not start at that moment.
     */
    private fun successfullyRetrievedAudioFocus(): Boolean {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val res = mFocusRequest?.let { mAudioManager?.requestAudioFocus(it) }
            res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } else {
            val result = mAudioManager?.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }

    /**
     * If focus is not granted, nothing changes, not even the icon. Each start also restarts
     * proctoring capture.
     */
    private fun playPlayer() {
        mp?.takeIf{ successfullyRetrievedAudioFocus() }?.apply {
            start()
            val playpauseImg = findViewById(R.id.ivPlay) as ImageView?
            playpauseImg?.setImageResource(R.drawable.ic_media_pause)

            if (isProctoringRequired) {
                initProctoring()
            }
        }
    }

    /**
     * Acts only while playing, so calling it on a paused or stopped player is a no-op. The try
     * covers isPlaying throwing on a player in an invalid state.
     */
    private fun pausePlayer() {
        try {
            mp?.takeIf{ it.isPlaying }?.apply {
                pause()
                val playpauseImg = findViewById(R.id.ivPlay) as ImageView?
                playpauseImg?.setImageResource(R.drawable.ic_media_play)

                proctoringCountDownTimer?.let {
                    it.cancel()
                    findViewById<View>(R.id.autoTextureView).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs once from initView on the main thread. If prepare fails, onPrepared never fires and the
     * screen keeps its loader.
     */
    private fun playAudio() {
        mp?.apply {
            // setDataSource is valid only in the Idle state, so the player is reset first.
            // prepare() blocks the calling thread until the source is ready.
            // An unreachable source shows the app's error instead of crashing the screen.
            try {
                reset()
                // The headers from Helper.getCustomHeaders are sent with the request for the
                // source.
                setDataSource(this@AudioPlayerActivity, Uri.parse(videoUrl), Helper.getCustomHeaders())
                prepare()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@AudioPlayerActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Starts at 0, so before the first progress tick any forward drag snaps back to the start.
     */
    private var lastSeekbarVal = 0

    companion object {
        /**
         * Request code that ties the camera permission request to its result callback.
         */
        private const val APP_PERMISSION = 10
    }
}
