package com.cytenex.calf.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Runs while the downloads screen may have decrypted files for viewing (the "data" folder of the
 * documents directory): when the app's task is removed, it deletes them and stops.
 */
public class FileDeleteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        File documents = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (documents != null) {
            delete(new File(documents, "data"));
        }
        stopSelf();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
