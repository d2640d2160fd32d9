/*
 * Builds the whole overlay in code inside the constructor, adds itself to the anchor frame and
 * drives a MediaPlayerControlListener. The Builder first collects the title, icons, feature flags
 * and ad intervals, and build then creates the view. Three Runnables posted on this view share its
 * state. hideRunnable hides the bars. progressRunnable refreshes the seek bar and the times every
 * second while the bars are visible. adRunnable polls the play position every second from
 * startAdRunnable until removeAdRunnable. The seek bar counts in thousandths of the duration. Ad
 * markers are laid over it once its width is known, and adsShown lets each interval value request
 * an ad only once for the life of this view.
 */
package com.cytenex.calf.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The controls laid over a video: a top bar (back, title) and a bottom bar (play/pause, position,
 * seek bar, length, full screen). A tap shows or hides them; they hide by themselves after a few
 * seconds. At each ad interval (a play position in ms, marked on the seek bar) the player is asked
 * to show its ad once. A vertical drag changes the brightness (left half) or the volume (right
 * half) where allowed.
 */
public class VideoControllerView extends FrameLayout {

    /** The player the controls drive. */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        /**
         * Length in ms. updateProgress treats 0 or less as unknown and then leaves the seek bar
         * and the markers untouched.
         */
        int getDuration();

        /**
         * Position in ms. It is compared with the ad intervals, mapped onto the seek bar and
         * printed as mm:ss.
         */
        int getCurrentPosition();

        void seekTo(int position);

        /**
         * Read right after start or pause to choose the play/pause icon, so it must already
         * reflect that call.
         */
        boolean isPlaying();

        boolean isComplete();

        /**
         * Multiplied by 10 to fit the seek bar's 0–1000 scale, so 100 fills the secondary
         * progress.
         */
        int getBufferPercentage();

        /**
         * Read right after toggleFullScreen to choose between shrinkIcon and stretchIcon.
         */
        boolean isFullScreen();

        void toggleFullScreen();

        /**
         * Called by the back button in the top bar.
         */
        void exit();

        /**
         * Called from adRunnable once for each interval the position has reached. A seek that
         * jumps past several intervals triggers several calls in one tick.
         */
        void showAd();
    }

    /**
     * Delay before hideRunnable hides the bars. show() restarts this countdown on every
     * interaction.
     */
    private static final int HIDE_AFTER_MILLIS = 3000;
    /**
     * Period of both progressRunnable and adRunnable.
     */
    private static final int TICK_MILLIS = 1000;
    private final Activity activity;
    /**
     * Kept so the icons, flags and ad intervals can still be read after construction.
     */
    private final Builder builder;
    private final MediaPlayerControlListener listener;
    /**
     * Holds both bars. Its visibility is switched by show, hideRunnable and toggleControllerView,
     * and progressRunnable stops rescheduling itself once it is GONE.
     */
    private final LinearLayout bars;
    private final ImageButton pausePlay;
    private final ImageButton fullScreen;
    private final SeekBar seekBar;
    /**
     * Lies over the seek bar in the same frame, so a marker's left margin lines up with the seek
     * track.
     */
    private final FrameLayout markerLayer;
    private final TextView currentTime;
    private final TextView endTime;
    /**
     * An empty list means the markers still need drawing; updateProgress checks this on every
     * tick.
     */
    private final List<View> adMarkers = new ArrayList<>();
    /**
     * Intervals whose ad has already been requested. Because Set.add returns false for a value
     * already present, repeats are skipped.
     */
    private final Set<Integer> adsShown = new HashSet<>();
    /**
     * Y of the current reference point for a vertical drag. It is set on ACTION_DOWN and moved
     * each time a change is applied.
     */
    private float dragStartY;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides only; progressRunnable sees GONE on its next run and stops.
            bars.setVisibility(GONE);
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Rescheduling only while visible stops the updates about a second after hiding;
            // show() restarts them.
            if (bars.getVisibility() == VISIBLE) {
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    /**
     * Keeps polling whether or not the bars are visible, until removeAdRunnable cancels it.
     */
    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            int position = listener.getCurrentPosition();
            for (Integer interval : builder.adIntervals) {
                // For example, with intervals [30000, 60000], a jump to 65000 calls showAd twice
                // in one tick. A later return to 65000 calls it for neither, because both values
                // are already in adsShown.
                if (position >= interval && adsShown.add(interval)) {
                    listener.showAd();
                }
            }
            postDelayed(this, TICK_MILLIS);
        }
    };

    /**
     * Builds a vertical layout: the top bar, a weighted empty spacer, then the bottom bar. It then
     * adds this view to the anchor so it fills it, and shows the controls.
     */
    private VideoControllerView(Builder builder, FrameLayout anchor) {
        super(builder.activity);
        this.builder = builder;
        this.activity = builder.activity;
        this.listener = builder.listener;
        Context context = builder.activity;

        bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0x80, so the video shows through half-dimmed behind the bar.
        top.setBackgroundColor(0x80000000);
        ImageButton exit = button(context, builder.exitIcon);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.exit();
            }
        });
        top.addView(exit);
        TextView title = text(context);
        title.setText(builder.title);
        top.addView(title);
        bars.addView(top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 takes the leftover space, which pushes the bottom bar to the
        // lower edge.
        bars.addView(new View(context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x80000000);
        // Starts with the pause icon whatever the player is doing; togglePausePlay brings it in
        // line with the player.
        pausePlay = button(context, builder.pauseIcon);
        pausePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.isPlaying()) {
                    listener.pause();
                } else {
                    listener.start();
                }
                // The icon is chosen from isPlaying after the call, then show() restarts the hide
                // countdown.
                togglePausePlay();
                show();
            }
        });
        bottom.addView(pausePlay);
        currentTime = text(context);
        bottom.addView(currentTime);
        FrameLayout seekHolder = new FrameLayout(context);
        seekBar = new SeekBar(context);
        // A fixed 0–1000 range lets progress stand for a fraction of the duration, whatever the
        // video's length.
        seekBar.setMax(1000);
        // With seeking off, the bar still shows progress but takes no touch input.
        seekBar.setEnabled(builder.canSeekVideo);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls from updateProgress also
                // reach this callback, with fromUser false.
                if (fromUser) {
                    // Long arithmetic keeps the product from overflowing int. A duration of
                    // 7,200,000 ms times progress 500 is 3.6 billion, and the result is 3,600,000.
                    listener.seekTo((int) ((long) listener.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the bars up while the thumb is held.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Restarts the hide countdown once the drag ends.
                show();
            }
        });
        seekHolder.addView(seekBar);
        markerLayer = new FrameLayout(context);
        seekHolder.addView(markerLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 lets the seek area take the space between the two time labels.
        bottom.addView(seekHolder, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        endTime = text(context);
        bottom.addView(endTime);
        fullScreen = button(context, builder.stretchIcon);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleFullScreen();
                // Reads the state after the toggle, so the icon matches what the player now
                // reports.
                fullScreen.setImageResource(listener.isFullScreen() ? builder.shrinkIcon : builder.stretchIcon);
                show();
            }
        });
        bottom.addView(fullScreen);
        bars.addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bars, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The bars start visible, so progress ticking begins at once and the hide countdown
        // starts.
        show();
    }

    private static ImageButton button(Context context, @DrawableRes int icon) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        // An icon of 0 leaves the button without an image instead of passing 0 as a resource id.
        if (icon != 0) {
            button.setImageResource(icon);
        }
        return button;
    }

    private static TextView text(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not density-independent units.
        textView.setPadding(8, 0, 8, 0);
        return textView;
    }

    /**
     * For example, 125000 ms gives 125 s, printed as 02:05. Minutes are not capped at 59, so
     * 3,725,000 ms prints 62:05. Locale.ENGLISH keeps ASCII digits whatever the device locale.
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Removing each runnable before posting leaves only one pending copy of each. progressRunnable
     * runs on the next loop, and the hide countdown starts over at 3 seconds.
     */
    private void show() {
        bars.setVisibility(VISIBLE);
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_AFTER_MILLIS);
    }

    /**
     * With a duration of 0 or less, the seek bar and markers are left as they are, which avoids
     * dividing by zero, but both times are still written. For example, position 45000 of 180000
     * gives progress 250.
     */
    private void updateProgress() {
        int duration = listener.getDuration();
        int position = listener.getCurrentPosition();
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
            // Markers wait until the layer has been laid out with a width. They are then drawn
            // once, and drawn again only after removeAllAdMarker empties the list.
            if (adMarkers.isEmpty() && markerLayer.getWidth() > 0) {
                addAdMarkers(duration);
            }
        }
        seekBar.setSecondaryProgress(listener.getBufferPercentage() * 10);
        currentTime.setText(format(position));
        endTime.setText(format(duration));
    }

    /**
     * Each marker is a 6 px yellow strip whose left margin is the interval's share of the layer
     * width. For example, width 600, interval 30000 and duration 120000 give a margin of 150. An
     * empty interval list adds nothing, so adMarkers stays empty and this is tried again on every
     * tick.
     */
    private void addAdMarkers(int duration) {
        for (Integer interval : builder.adIntervals) {
            View marker = new View(getContext());
            marker.setBackgroundColor(Color.YELLOW);
            LayoutParams params = new LayoutParams(6, LayoutParams.MATCH_PARENT);
            params.leftMargin = (int) ((long) markerLayer.getWidth() * interval / duration);
            markerLayer.addView(marker, params);
            adMarkers.add(marker);
        }
    }

    /** Shows the controls if hidden, hides them if shown. */
    public void toggleControllerView() {
        // Hiding by hand cancels the pending hide; progressRunnable stops itself on its next run.
        if (bars.getVisibility() == VISIBLE) {
            removeCallbacks(hideRunnable);
            bars.setVisibility(GONE);
        } else {
            show();
        }
    }

    /** Sets the play/pause button to what the player does now. */
    public void togglePausePlay() {
        // Reads the player's state at the moment of the call, so call it after start or pause has
        // taken effect.
        pausePlay.setImageResource(listener.isPlaying() ? builder.pauseIcon : builder.playIcon);
    }

    public void startAdRunnable() {
        // Removing first keeps only one adRunnable scheduled, even after repeated calls.
        removeCallbacks(adRunnable);
        post(adRunnable);
    }

    public void removeAdRunnable() {
        // Intervals already in adsShown stay there, so a later restart does not request those ads
        // again.
        removeCallbacks(adRunnable);
    }

    /** Removes the ad marks; they are drawn again at the seek bar's new width. */
    public void removeAllAdMarker() {
        markerLayer.removeAllViews();
        // Clearing the list makes updateProgress add the markers again on a later tick, once the
        // layer has a width.
        adMarkers.clear();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The half is decided again on every event, so a drag that crosses the middle switches
        // between brightness and volume.
        boolean leftHalf = event.getX() < getWidth() / 2f;
        // When the control for this half is off, the event falls through to FrameLayout's default
        // handling.
        if (leftHalf ? !builder.canControlBrightness : !builder.canControlVolume) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragStartY = event.getY();
            // Returning true claims the gesture, so the ACTION_MOVE events that follow come to
            // this view.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getHeight() > 0) {
            // The fraction of the view's height moved upward since dragStartY. Dragging up a
            // quarter of the height gives +0.25; dragging down gives a negative value.
            float change = (dragStartY - event.getY()) / getHeight();
            if (leftHalf) {
                // Brightness changes on every move, so the reference point moves every time.
                dragStartY = event.getY();
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // A negative screenBrightness means the window follows the system setting; 0.5 is
                // used as the starting value in that case.
                float brightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
                // Clamped to 0.01–1. For example, 0.5 + 0.25 gives 0.75.
                attributes.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + change));
                activity.getWindow().setAttributes(attributes);
            } else {
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // For example, a max of 15 and a change of 0.1 round to 2 steps. Small moves round
                // to 0 and leave dragStartY in place, so they add up until they reach a whole
                // step.
                int steps = Math.round(change * max);
                if (steps != 0) {
                    dragStartY = event.getY();
                    int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + steps;
                    // Clamped to 0..max. Flags 0 change the volume without showing the system
                    // volume panel.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Defaults are an empty title, brightness and volume control off, seeking on, every icon 0 (no
     * image) and no ad intervals.
     */
    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener listener;
        private String title = "";
        private boolean canControlBrightness;
        private boolean canControlVolume;
        private boolean canSeekVideo = true;
        private int exitIcon;
        private int pauseIcon;
        private int playIcon;
        private int shrinkIcon;
        private int stretchIcon;
        /**
         * Play positions in ms. They are used both for the seek bar markers and for the adRunnable
         * checks.
         */
        private List<Integer> adIntervals = new ArrayList<>();

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoTitle(String title) {
            this.title = title;
            return this;
        }

        /** The surface the video is shown on (the controls lie over its container). */
        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            return this;
        }

        public Builder canControlBrightness(boolean canControlBrightness) {
            this.canControlBrightness = canControlBrightness;
            return this;
        }

        public Builder canControlVolume(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        public Builder exitIcon(@DrawableRes int exitIcon) {
            this.exitIcon = exitIcon;
            return this;
        }

        public Builder pauseIcon(@DrawableRes int pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public Builder playIcon(@DrawableRes int playIcon) {
            this.playIcon = playIcon;
            return this;
        }

        public Builder shrinkIcon(@DrawableRes int shrinkIcon) {
            this.shrinkIcon = shrinkIcon;
            return this;
        }

        public Builder stretchIcon(@DrawableRes int stretchIcon) {
            this.stretchIcon = stretchIcon;
            return this;
        }

        public Builder setAdIntervals(List<Integer> adIntervals) {
            // Null becomes an empty list. A non-null list is kept as the same object, so later
            // changes to it reach the view.
            this.adIntervals = adIntervals == null ? new ArrayList<Integer>() : adIntervals;
            return this;
        }

        /** Lays the controls over the anchor (the frame around the video surface). */
        public VideoControllerView build(FrameLayout anchor) {
            // Construction adds the view to the anchor and shows the controls, so the listener is
            // queried from this point on.
            return new VideoControllerView(this, anchor);
        }
    }
}
