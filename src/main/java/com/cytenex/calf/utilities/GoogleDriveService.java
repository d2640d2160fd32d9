package com.cytenex.calf.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for picking an assignment file from Google Drive (no Google sign-in or Drive service
 * here): signing in succeeds at once, and the file is picked with the system document picker
 * (where Drive is one of the sources), copied to the device and handed to the listener.
 */
public class GoogleDriveService {
    static final int REQUEST_CODE_PICK_FILE = 901;
    private final Activity activity;
    private final GoogleDriveConfig config;
    private final MessageBox progress;
    private ServiceListener serviceListener;

    public GoogleDriveService(Activity activity, GoogleDriveConfig config, MessageBox progress) {
        this.activity = activity;
        this.config = config;
        this.progress = progress;
    }

    public void setServiceListener(ServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /** Signs the user in to Drive. */
    public void auth() {
        serviceListener.loggedIn();
    }

    /** Opens the picker on the configured file types. */
    public void pickFiles() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, config.mimeTypes.toArray(new String[0]));
        activity.startActivityForResult(Intent.createChooser(intent, config.title), REQUEST_CODE_PICK_FILE);
    }

    /** The picker's answer: the picked file is copied and reported, or the pick reported as cancelled. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            serviceListener.cancelled();
            return;
        }
        if (progress != null) {
            progress.showProgress();
        }
        new Thread(() -> {
            File file = null;
            Exception error = null;
            try {
                file = Helper.saveFileIntoExternalStorageByUri(activity, uri);
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            final File copied = file;
            final Exception failure = error;
            activity.runOnUiThread(() -> {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (failure != null) {
                        serviceListener.handleError(failure);
                    } else {
                        serviceListener.fileDownloaded(copied);
                    }
                } catch (RuntimeException e) {
                    serviceListener.handleError(e);
                } finally {
                    if (progress != null) {
                        progress.hideProgress();
                    }
                }
            });
        }).start();
    }
}
