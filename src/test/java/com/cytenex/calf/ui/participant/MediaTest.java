/*
 * Drives the course hub through Robolectric to check how each kind of media component is played,
 * downloaded and then played offline. Many tests record the ShadowMediaPlayer of each MediaPlayer
 * the app creates through a create listener. They then compare the data source a player received
 * with one built the same way here. Each source must be registered with addMediaInfo before the
 * screen opens, because the shadow throws when an unregistered source is set. The audio tests
 * share audioIntent, which reopens the hub and captures the intent it starts, so each test can
 * launch the player itself with extra flags or lifecycle control.
 */
package com.cytenex.calf.ui.participant;

import static com.cytenex.calf.ui.participant.ParticipantCoursesTest.openCourse;
import static com.cytenex.calf.ui.participant.ParticipantCoursesTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.common.activity.MediaActivityNew;
import com.cytenex.calf.ui.facilitator.activity.AudioPlayerActivity;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.DownloadsActivity;
import com.cytenex.calf.ui.facilitator.activity.OfflineMediaPlayer;
import com.cytenex.calf.ui.facilitator.activity.YouTubeVideoPlayerActivity;
import com.cytenex.calf.utilities.DownloadService;
import com.cytenex.calf.utilities.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** P8-P9: playing a course's media, downloading a video and playing it offline. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * The direct video address: openMedia registers media info for it, and the download tests use
     * it as the saved record's video id.
     */
    private static final String VIDEO = "https://example.com/videos/hand-washing.mp4";

    @Test
    public void aDirectVideoPlaysInTheMediaScreen() throws Exception {
        // Collects one shadow per MediaPlayer the app builds, in creation order, so players.get(0)
        // is the first player the screen made.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        MediaActivityNew media = openMedia("Hand washing");
        // The hub marks a plain file address with this extra, and the player then gets exactly
        // that address as its source.
        assertTrue(media.getIntent().getBooleanExtra("isFromDirectUrl", false));
        assertEquals(DataSource.toDataSource(VIDEO), players.get(0).getDataSource());
    }

    @Test
    public void aSurfaceMadeAgainAfterLeavingGetsANewPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        MediaActivityNew media = openMedia("Hand washing");
        // The surface callbacks are called by hand on the screen's own holder to mimic leaving and
        // coming back. A count of 2 shows that surfaceCreated built a fresh MediaPlayer rather
        // than reusing the first, and the new player gets the same address.
        SurfaceHolder holder = ((SurfaceView) media.findViewById(R.id.videoSurface)).getHolder();
        media.surfaceDestroyed(holder);
        media.surfaceCreated(holder);
        assertEquals(2, players.size());
        assertEquals(DataSource.toDataSource(VIDEO), players.get(1).getDataSource());
    }

    @Test
    public void aVimeoVideoPlaysTheFileVimeoAnswers() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        MediaActivityNew media = openMedia("Welcome from the chef");
        // The Vimeo component's player is waited for rather than assumed on opening. Its source
        // must be the link served by the test server, which openMedia registered beforehand.
        AppRun.waitFor(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(vimeoFileLink()), players.get(0).getDataSource());
        // The video title from the Vimeo answer appears in the collected texts, ended by a
        // newline.
        assertTrue(AppRun.texts(media.getWindow().getDecorView()).contains("Welcome to our kitchen\n"));
    }

    @Test
    public void aVideoVimeoDoesNotHoldShowsTheErrorAndPlaysNothing() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        MediaActivityNew media = openMedia("Kitchen tour");
        // For a video the Vimeo answer lacks, the screen shows the generic error toast. Once that
        // toast appears, the empty list shows that no MediaPlayer was built at all.
        AppRun.waitFor(() -> media.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(players.isEmpty());
    }

    @Test
    public void youTubeAndAudioOpenTheirOwnPlayers() throws Exception {
        CourseDetailActivity course = openCourse();
        row(course.findViewById(R.id.recyclerViewComponents), "Knife safety").performClick();
        // A YouTube component starts its own activity, with the address in the video_url extra.
        // The test checks the id Helper extracts from that address and the component title on
        // screen.
        YouTubeVideoPlayerActivity youTube = AppRun.opened(YouTubeVideoPlayerActivity.class);
        assertEquals("dQw4w9WgXcQ", Helper.getYouTubeVideoId(youTube.getIntent().getStringExtra("video_url")));
        assertTrue(AppRun.texts(youTube.getWindow().getDecorView()).contains("Knife safety"));

        // The listener is set only now, after the YouTube step, so players.get(0) is the audio
        // player.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Uri audio = Uri.parse("https://example.com/audio/kitchen-briefing.mp3");
        // The source is built with the app's custom headers, since a DataSource made with headers
        // equals one made from the same Uri and the same headers. MediaInfo(60000, 0) describes a
        // 60-second clip with no preparation delay.
        DataSource source = DataSource.toDataSource(AppRun.app(), audio, Helper.getCustomHeaders());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(course.findViewById(R.id.recyclerViewComponents), "Kitchen briefing").performClick();
        AudioPlayerActivity player = AppRun.opened(AudioPlayerActivity.class);
        // The audio screen receives the component's module id, 103, as ModuleId.
        assertEquals(103, player.getIntent().getIntExtra("ModuleId", 0));
        // Idling the main looper for one second of fake time runs the screen's posted and delayed
        // work, after which the first player must hold the audio source.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(source, players.get(0).getDataSource());
    }

    @Test
    public void anAudioThatCannotBeReachedShowsTheError() throws Exception {
        // The exception is registered before launch, so setting this source on the player throws
        // IOException and the screen must answer with the generic error toast.
        ShadowMediaPlayer.addException(audioSource(), new IOException("unreachable"));
        AudioPlayerActivity player = (AudioPlayerActivity) AppRun.launch(audioIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(player.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProctoredAudioLoadsOnceTheCameraIsAllowed() throws Exception {
        List<ShadowMediaPlayer> players = audioPlayers();
        // When launched with proctoring_required set, the player asks for the camera first. The
        // player is read only after the grant, showing that the audio waits for it.
        AudioPlayerActivity player = (AudioPlayerActivity) AppRun.launch(audioIntent().putExtra("proctoring_required", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        // Permission is granted on the app before the result callback is fed, so any permission
        // check inside the callback also sees it as granted.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(audioSource(), players.get(0).getDataSource());
    }

    @Test
    public void aDuckedAudioReturnsToFullVolumeAndAClosedPlayerStopsListeningForCalls() throws Exception {
        List<ShadowMediaPlayer> players = audioPlayers();
        // The controller is used instead of AppRun.launch to keep the lifecycle in the test's
        // hands for the pause, stop and destroy steps later on.
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class, audioIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowMediaPlayer audio = players.get(0);
        // Preparation is completed by hand, and the screen then starts playback, which
        // isReallyPlaying confirms.
        audio.invokePreparedListener();
        assertTrue(audio.isReallyPlaying());

        // A duckable focus loss lowers the volume to 0.1, and regaining focus restores it to 1.0.
        // The delta of 0 demands these exact floats.
        controller.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, audio.getLeftVolume(), 0f);
        controller.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, audio.getLeftVolume(), 0f);

        // While open, the screen listens for call state changes. After destroy the flags read
        // LISTEN_NONE, so the listener was removed.
        TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(telephony).getEventFlags());
        controller.pause().stop().destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void aVideoDownloadedAlreadyIsNotDownloadedAgain() throws Exception {
        // A saved video record keyed by the component's own address makes the download menu treat
        // the video as present: the alert appears and no service is started.
        CalfFilesVo saved = new CalfFilesVo();
        saved.videoId = VIDEO;
        saved.fileName = "Hand washing.mp4";
        saved.fileType = CalfFilesVo.FILETYPE.VIDEO.name();
        CalfFilesVo.insertVideoFile(AppRun.app(), saved);

        MediaActivityNew media = openMedia("Hand washing");
        shadowOf(media).clickMenuItem(R.id.action_offline_download);
        assertEquals(media.getString(R.string.video_downloaded_already), shadowOf(AppRun.alert()).getMessage().toString());
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedService());
    }

    @Test
    public void aDirectVideoWithNoDownloadAddressDownloadsNothing() throws Exception {
        // With no saved record and no download address for a direct video, the menu shows the
        // error toast and starts no download service.
        MediaActivityNew media = openMedia("Hand washing");
        shadowOf(media).clickMenuItem(R.id.action_offline_download);
        AppRun.waitFor(() -> media.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedService());
    }

    @Test
    public void aVimeoVideoDownloadedFromTheHubPlaysOfflineFromTheDashboardsDownloads() throws Exception {
        MediaActivityNew media = openMedia("Welcome from the chef");
        // Waiting for the title ensures the Vimeo answer has arrived before the download is
        // requested.
        AppRun.waitForText(media, "Welcome to our kitchen");
        shadowOf(media).clickMenuItem(R.id.action_offline_download);
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedService() != null);
        // Robolectric does not run started services, so the captured intent is handed to a built
        // DownloadService and its command is run here with flags 0 and startId 1.
        Robolectric.buildIntentService(DownloadService.class, shadowOf(AppRun.app()).getNextStartedService()).create().startCommand(0, 1);
        // The download is recorded under the video id taken from the file link, 76979871.
        AppRun.waitFor(() -> CalfFilesVo.isDownloaded(AppRun.app(), "76979871"));

        // A fresh login reaches the dashboard's Downloads entry, whose list names the file after
        // the video title plus .mp4.
        Activity home = AppRun.loginAs("participant");
        AppRun.tap(home.getWindow().getDecorView(), home.getString(R.string.dash_downloads));
        DownloadsActivity downloads = AppRun.opened(DownloadsActivity.class);
        AppRun.waitFor(() -> row(downloads.findViewById(R.id.recycler_view_courses), "Welcome to our kitchen.mp4") != null);
        row(downloads.findViewById(R.id.recycler_view_courses), "Welcome to our kitchen.mp4").findViewById(R.id.main_container).performClick();
        OfflineMediaPlayer player = AppRun.opened(OfflineMediaPlayer.class);
        // The VideoView's path must be readable as a URL. Its bytes are compared with the file the
        // test server serves, so the offline player must be playing an exact copy.
        String path = shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath();
        try (InputStream played = new URL(path).openStream();
             InputStream served = new URL(AppRun.server().baseUrl() + "files/welcome-to-our-kitchen.mp4").openStream()) {
            assertArrayEquals(served.readAllBytes(), played.readAllBytes());
        }
    }

    private static DataSource audioSource() {
        Uri audio = Uri.parse("https://example.com/audio/kitchen-briefing.mp3");
        // Rebuilt on each call, this equals the source the audio screen sets as long as the Uri
        // and Helper's headers match.
        return DataSource.toDataSource(AppRun.app(), audio, Helper.getCustomHeaders());
    }

    /** The players made from here on, the course audio's source known to them. */
    private static List<ShadowMediaPlayer> audioPlayers() {
        // The create listener replaces any earlier one, so this must be called before launching
        // the screen whose player is wanted.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(audioSource(), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return players;
    }

    /** The intent the course hub starts for its audio component. */
    private static Intent audioIntent() throws Exception {
        // Each call opens the hub after a fresh login. The click's intent is taken off the
        // started-activity queue without being launched, so callers can add extras and launch it
        // themselves.
        CourseDetailActivity course = openCourse();
        row(course.findViewById(R.id.recyclerViewComponents), "Kitchen briefing").performClick();
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    /** Opens the course hub and taps the media component of that name. */
    private static MediaActivityNew openMedia(String component) throws Exception {
        // Both video sources are registered before any click as 60-second clips with no
        // preparation delay, since a source without media info cannot be set on a shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vimeoFileLink()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CourseDetailActivity course = openCourse();
        row(course.findViewById(R.id.recyclerViewComponents), component).performClick();
        return AppRun.opened(MediaActivityNew.class);
    }

    /** The first file link the stand-in's Vimeo answers for "Welcome from the chef". */
    private static String vimeoFileLink() throws Exception {
        // Built from the test server's base address on each call, so the link follows wherever
        // that server is reachable.
        return AppRun.server().baseUrl() + "videos/76979871/link";
    }
}
