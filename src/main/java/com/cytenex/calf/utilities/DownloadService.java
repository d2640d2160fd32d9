/*
 * Downloads files for offline use on the IntentService worker thread, one intent at a time.
 * startDownload packs its arguments into intent extras, and onHandleIntent rebuilds a CalfFilesVo
 * from them. download streams the URL through an ARC4 cipher keyed by the video id into the target
 * file. The record is inserted only after download returns without throwing. A failure deletes the
 * file and inserts nothing.
 */
package com.cytenex.calf.utilities;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cytenex.calf.model.CalfFilesVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Downloads a media file for offline use. The file is kept encrypted (ARC4, keyed by its video id,
 * as OfflineMediaPlayer decrypts it) and recorded in CALF_FILES.
 */
public class DownloadService extends IntentService {
    /**
     * Keys of the intent extras. startDownload and onHandleIntent must use the same names.
     */
    private static final String VIDEO_ID = "VideoId";
    private static final String DOWNLOAD_URL = "DownloadUrl";
    private static final String DIR_PATH = "DirPath";
    private static final String FILE_NAME = "FileName";
    private static final String FILE_TYPE = "FileType";
    private static final String COURSE_ID = "CourseId";
    private static final String COURSE_NAME = "CourseName";

    public DownloadService() {
        super("DownloadService");
    }

    /** Starts the download of downloadUrl into dirPath/fileName, recorded under videoUrl. */
    public static void startDownload(Context context, String videoUrl, String downloadUrl, String dirPath, String fileName,
                                     String fileType, Integer courseId, String courseName) {
        // A null context starts nothing and reports nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(VIDEO_ID, videoUrl);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(DIR_PATH, dirPath);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(FILE_TYPE, fileType);
        // A null course id is sent as 0, which is also the default onHandleIntent reads when the
        // extra is missing.
        intent.putExtra(COURSE_ID, courseId == null ? 0 : courseId);
        intent.putExtra(COURSE_NAME, courseName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        CalfFilesVo calfFilesVo = new CalfFilesVo();
        calfFilesVo.videoId = intent.getStringExtra(VIDEO_ID);
        calfFilesVo.fileName = intent.getStringExtra(FILE_NAME);
        calfFilesVo.fileType = intent.getStringExtra(FILE_TYPE);
        calfFilesVo.courseId = intent.getIntExtra(COURSE_ID, 0);
        calfFilesVo.courseName = intent.getStringExtra(COURSE_NAME);
        // The directory and file name together give the target file. Its path is stored in the
        // record so the record points at the encrypted copy.
        File file = new File(intent.getStringExtra(DIR_PATH), calfFilesVo.fileName);
        calfFilesVo.filePath = file.getPath();
        try {
            download(intent.getStringExtra(DOWNLOAD_URL), file, calfFilesVo.videoId);
            // Reached only when download returned normally, so a download that threw leaves no
            // record.
            CalfFilesVo.insertVideoFile(this, calfFilesVo);
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            // Removes whatever partial encrypted bytes were written; the boolean result of delete
            // is not checked.
            file.delete();
        }
    }

    private static void download(String downloadUrl, File file, String videoId) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("ARC4");
        // The key is the video id's bytes in the platform default charset. Whoever decrypts must
        // derive the same bytes from the same id.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(videoId.getBytes(), "ARC4"));
        // Creates any missing parent folders so FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        // Closing the CipherOutputStream runs the cipher's final step and closes the file. Both
        // streams close even when the copy throws.
        try (InputStream in = new URL(downloadUrl).openStream();
             OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
