/*
 * Runs DownloadService on a local file and checks two things: the stored copy differs from the
 * source, yet it decrypts back to the source byte for byte. The service is started the way the app
 * starts it, through startDownload. The queued intent is then run through Robolectric's service
 * controller, and the test polls CalfFilesVo until the download is recorded. Playback reads the
 * stored file through the f_2 object, which is given an ARC4 decrypting cipher first.
 */
package com.cytenex.calf.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.cytenex.calf.model.CalfFilesVo;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import i.a.a.f_2;

/**
 * A downloaded video is stored encrypted and recorded for offline play; played back the way
 * OfflineMediaPlayer plays it (ARC4 keyed by the video id, through the LibMedia local server;
 * here through that server's stand-in, as OfflineMediaPlayer is not in the build yet) it is the
 * file that was downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadIsStoredEncryptedAndPlaysBackIntact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] video = new byte[20000];
        // Fills 20000 bytes with i*31 truncated to a byte. For example, index 9 gives 279, which
        // is stored as 23. The content is not one repeated value, so a single changed byte would
        // show.
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        File source = File.createTempFile("source", ".mp4");
        Files.write(source.toPath(), video);
        String videoId = "76979871";
        String documents = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();

        // Passing a file: URI as the download address keeps the test off the network.
        DownloadService.startDownload(app, videoId, source.toURI().toString(), documents, "Intro.mp4", "VIDEO", 3, "Onboarding");
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records a started service instead of running it. Building the service from
        // that intent and calling startCommand is what runs the download.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // Polls up to 100 times, 50 ms apart, so the download has about five seconds to be
        // recorded.
        for (int i = 0; i < 100 && !CalfFilesVo.isDownloaded(app, videoId); i++) {
            Thread.sleep(50);
        }

        assertTrue(CalfFilesVo.isDownloaded(app, videoId));
        String path = CalfFilesVo.getFilePath(app, videoId);
        // The stored bytes must not equal the source, which shows the file was not written as
        // plain content.
        assertFalse(Arrays.equals(video, Files.readAllBytes(new File(path).toPath())));

        f_2 server = new f_2();
        Cipher cipher = Cipher.getInstance("ARC4");
        // The key is the bytes of the video id, as the existing comment describes. The cipher is
        // handed to the object before a() is called.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(videoId.getBytes(), "ARC4"));
        server.a(cipher);
        server.a();
        // Reads everything from the URL that a(path) returns for the stored file. b() in the
        // finally block runs even when the read or the assertion fails.
        try (InputStream played = new URL(server.a(path)).openStream()) {
            assertArrayEquals(video, IOUtils.toByteArray(played));
        } finally {
            server.b();
        }
    }
}
