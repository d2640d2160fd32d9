// Stand-in for the YouTube Android Player API's YouTubePlayerView (the API is not served). There
// is no YouTube service here: initialize() hands over a player that plays nothing. It keeps the
// loaded video and the position it is sent to, reports play and seek to its listener, and knows
// no duration (0).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new SilentPlayer(), false);
            }
        });
    }

    private static class SilentPlayer implements YouTubePlayer {
        private PlaybackEventListener playbackEventListener;
        private int position;

        @Override
        public void loadVideo(String videoId) {
            position = 0;
        }

        @Override
        public void play() {
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            return position;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public void seekToMillis(int millis) {
            position = millis;
            if (playbackEventListener != null) {
                playbackEventListener.onSeekTo(millis);
            }
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }
    }
}
