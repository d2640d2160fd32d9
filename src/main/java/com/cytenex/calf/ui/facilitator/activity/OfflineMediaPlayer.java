/*
 * Plays a locally stored video whose path, id, course id and display title arrive as intent
 * extras. An ARC4 decrypt cipher keyed with the video id's bytes goes to an f_2 instance, and the
 * VideoView plays the path that f_2 returns for the file. onCreate loads the saved resume position
 * before initView, so that initView can either prompt to resume or start at once. onPause stores
 * the playback position until the video completes; completion deletes the stored record and the
 * file and finishes with isRefresh set. The controller's button and the back key request an
 * orientation, and onConfigurationChanged then resizes the container and hides or shows the
 * toolbar.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfTextView;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import i.a.a.f_2;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OfflineMediaPlayer extends BaseActivity {

    private String videoId;
    /**
     * Position passed to VideoView.seekTo, so in milliseconds; a value above 0 makes initView ask
     * before playing, and completion resets it to 0.
     */
    private int resumedPosition;
    /**
     * Set on completion so that the onPause that follows finish() does not write a position back
     * for a record that was just deleted.
     */
    private boolean isVideoCompleted;
    private VideoView videoView;
    /**
     * Shared by the controller button, onBackPressed and onConfigurationChanged; each updates it
     * together with the button icon.
     */
    private boolean isFullScreen = false;
    private ImageButton fullScreen;
    private int courseId;
    private int defaultScreenOrientationMode;
    /**
     * Captured before rotating to landscape; the portrait branch reads it from the container again
     * if it is still null.
     */
    private LinearLayout.LayoutParams defaultVideoViewParams;
    private RelativeLayout videoContainer;
    private CalfToolBar toolbar;
    /**
     * Read from the intent; if the extra is missing it stays null, and new File(null) in initView
     * throws, which ends in the error toast and finish.
     */
    private String filePath;
    /**
     * Created in initView and released with b() either on completion or in onDestroy; it is nulled
     * after release so that it is released only once.
     */
    private f_2 mServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        i.a.b.a.a(getApplicationContext());
        setTheme();
        setContentView(R.layout.media_activity);
        toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        CalfTextView toolbar_title = toolbar.findViewById(com.cytenex.licious_academy.R.id.toolbar_title);

        String fileName = getString(R.string.media);
        // Without extras, the title stays the default media string and videoId and filePath stay
        // null, which makes initView fail into its catch block.
        if (getIntent() != null && getIntent().getExtras() != null) {
            courseId = getIntent().getIntExtra("CourseId", 0);
            videoId = getIntent().getStringExtra("VideoId");
            fileName = getIntent().getStringExtra("FileName");
            filePath = getIntent().getStringExtra("FilePath");


        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable Up Button
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            toolbar_title.setText(fileName);
        }


        // Needs videoId and courseId from the extras, and must run before initView, which reads
        // resumedPosition to choose between the resume prompt and an immediate start.
        resumedPosition = CalfFilesVo.getResumedPosition(this, videoId, courseId);
        initView();

    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        videoContainer = (RelativeLayout) findViewById(com.cytenex.licious_academy.R.id.videoContainer);
        // Its setAnchorView override adds the full-screen button, so the anchor must be set before
        // the controller is attached to the video view.
        FullScreenMediaController mediaController = new FullScreenMediaController(this);
        mediaController.setMediaPlayer(videoView);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Any failure here, such as a null path or id or an unavailable cipher or key, shows a
        // generic toast and finishes with RESULT_CANCELED.
        try {
            CalfLog.d("DATA DIR : : " + Environment.getDataDirectory());
            File file = new File(filePath);
            CalfLog.d("Calf isFile Exist : " + file.exists());
            CalfLog.d("Calf File Path Absolute : " + file.getAbsolutePath());
            CalfLog.d("Calf File Path : " + file.getPath());

            CalfLog.d("VideoIS: " + videoId);

            // This local shadows the field, and the completion listener below captures it instead
            // of the field.
            String filePath = file.getPath();
            mServer = new f_2();
            Cipher c = Cipher.getInstance("ARC4");
            // The key is the raw bytes of the video id in the platform default charset, so the
            // same id must be used here as for the stored file.
            byte[] b = videoId.getBytes();
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(b, "ARC4"));
            // The cipher is initialised before it is handed over, and these calls run in this
            // order before the path lookup.
            mServer.a(c);
            mServer.a();
            // You can now use the URL to access the decrypted file
            String video_path = mServer.a(filePath);

            videoView.setVideoPath(video_path);
            // A stored position above 0 opens the resume dialog, which starts playback itself;
            // otherwise playback starts from the beginning.
            if (resumedPosition > 0) {
                askForResume(resumedPosition);
            } else {
                videoView.start();
            }
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Released here and nulled so that onDestroy, which runs after finish(), skips
                    // a second release.
                    if (mServer != null) {
                        mServer.b();
                        mServer = null;
                    }
                    resumedPosition = 0;
                    isVideoCompleted = true;
                    CalfLog.d("VideoPos called onCompletion");
                    // Removes the stored record first, then the file itself; the deleted-video
                    // toast appears only if the file still existed.
                    CalfFilesVo.deleteFile(OfflineMediaPlayer.this, videoId);
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                        Toast.makeText(OfflineMediaPlayer.this, getString(R.string.offline_video_deleted), Toast.LENGTH_SHORT).show();
                    }

                    // Sends the same RESULT_OK with isRefresh that the back key returns.
                    Intent intent = new Intent();
                    intent.putExtra("isRefresh", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(OfflineMediaPlayer.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Yes seeks to the saved position and plays, No plays from the start, and the neutral choice
     * leaves the video stopped.
     */
    private void askForResume(final int resumedPosition) {
        Helper.askForResume(this, new ConfirmationAlertCallback() {
            @Override
            public void onPositiveButtonClick() {
                videoView.seekTo(resumedPosition);
                videoView.start();
            }

            @Override
            public void onNeutralButtonClick() {

            }

            @Override
            public void onNegativeButtonClick() {
                videoView.start();
            }
        });
    }

    /**
     * An inner, non-static class, so that it can set the activity's fullScreen and isFullScreen
     * fields from its button.
     */
    public class FullScreenMediaController extends MediaController {
        public FullScreenMediaController(Context context) {
            super(context);
        }

        @Override
        public void setAnchorView(View view) {
            super.setAnchorView(view);
            // A new button is made on every setAnchorView call, and the fullScreen field always
            // points to the newest one.
            fullScreen = new ImageButton(super.getContext());


            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            float scale = getResources().getDisplayMetrics().density;
            // The sizes are 14 dp and 20 dp in pixels; at density 2.0, fortyDp is 28 px and
            // twentyDp is 40 px.
            int fortyDp = (int) (scale * 14);
            int twentyDp = (int) (20 * scale);
            frameParams.rightMargin = twentyDp;
            frameParams.bottomMargin = fortyDp;


            fullScreen.setPadding(fortyDp, fortyDp, fortyDp, fortyDp);
            TypedValue outValue = new TypedValue();
            // Resolves the theme's selectable background so the button shows touch feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            fullScreen.setBackgroundResource(outValue.resourceId);
            addView(fullScreen, frameParams);
            // The first icon follows the current state, so a controller made while in full screen
            // shows the exit icon.
            if (isFullScreen) {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_exit_white_24);
            } else {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_white_24);
            }

            fullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and icon are set at once for feedback; onConfigurationChanged sets
                    // them again from the orientation that actually results.
                    if (isFullScreen) {
                        isFullScreen = false;
                        fullScreen.setImageResource(R.drawable.baseline_fullscreen_white_24);
                        exitVideoFullScreen();
                    } else {
                        fullScreen.setImageResource(R.drawable.baseline_fullscreen_exit_white_24);
                        isFullScreen = true;
                        makeVideoFullScreen();
                    }
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView == null)
            return;
        CalfLog.d("VideoPos OnPause : " + videoView.getCurrentPosition());
        CalfLog.d("VideoPos OnPause total: " + videoView.getDuration());
        int record = videoView.getCurrentPosition();
        // Saves only a real position for a video that has not completed, so a paused position of 0
        // never overwrites an earlier one.
        if (record > 0 && !isVideoCompleted) {
            CalfFilesVo.updatePosition(this, videoId, record, videoView.getDuration());
        }
    }


    @Override
    protected void onDestroy() {
        CalfLog.d("onDestroy");
        // Playback stops before mServer is released.
        videoView.stopPlayback();
        if (mServer != null) {
            mServer.b();
            mServer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen; a second press returns RESULT_OK with
        // isRefresh and finishes.
        if (isFullScreen) {
            isFullScreen = false;
            if (fullScreen != null)
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_white_24);
            exitVideoFullScreen();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }

    }


    /**
     * Only records the current state and requests landscape; the layout and toolbar changes happen
     * in onConfigurationChanged.
     */
    private void makeVideoFullScreen() {
        defaultScreenOrientationMode = getResources().getConfiguration().orientation;
        defaultVideoViewParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // set landscape orientation and depending on it we enable full screen mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    private void exitVideoFullScreen() {
        // set portrait mode, then give rotation back to the user after a delay
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait is forced for 3000 ms, after which rotation goes back to following the user.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                },
                3000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The icon and flag follow the new orientation even when the change came from rotating the
        // device rather than pressing the button.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_exit_white_24);
                isFullScreen = true;
                // After 700 ms, this hides the toolbar, sets the window fullscreen flag and
                // stretches the container to fill both dimensions.
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams videoViewParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        videoView.layout(10, 10, 10, 10);
                        if (toolbar != null) {
                            toolbar.setVisibility(View.GONE);
                            OfflineMediaPlayer.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        videoContainer.setLayoutParams(videoViewParams);
                    }
                };
                videoView.postDelayed(mRunnable, 700);
                break;

            }
            // Views are looked up again if any field is null before the container height is
            // restored.
            case Configuration.ORIENTATION_PORTRAIT: {
                isFullScreen = false;
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_white_24);
                try {
                    if (videoView == null) {
                        videoView = (VideoView) findViewById(R.id.video_view);
                    }
                    if (videoContainer == null) {
                        videoContainer = (RelativeLayout) findViewById(com.cytenex.licious_academy.R.id.videoContainer);
                    }
                    if (defaultVideoViewParams == null) {
                        defaultVideoViewParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
                    }
                    // A height of 200 dp; at density 3.0 this is 600 px for the container.
                    int height = (int) (200 * getResources().getDisplayMetrics().density);

                    final LinearLayout.LayoutParams defaultParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    defaultParams.gravity = Gravity.CENTER;

                    final LinearLayout.LayoutParams defaultVideoView =
                            defaultVideoViewParams;
                    defaultVideoView.height = 200;
                    // After 700 ms, this shows the toolbar again, clears the fullscreen flag and
                    // applies the 200 dp parameters.
                    Runnable mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            videoView.layout(10, 10, 10, 10);

                            if (toolbar != null) {
                                toolbar.setVisibility(View.VISIBLE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                            videoContainer.setLayoutParams(defaultParams);
                        }
                    };
                    videoView.postDelayed(mRunnable, 700);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
            // Other orientation values leave the state and layout unchanged.
            default: {
                break;
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so in full screen it exits full screen first;
        // the superclass still gets the item afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
