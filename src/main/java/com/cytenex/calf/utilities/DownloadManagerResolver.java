/*
 * Reads the enabled state of the system downloads provider package. If that state is one of the
 * disabled ones, it shows a dialog whose OK button opens the package's app details settings, and
 * it reports false. Otherwise it reports true.
 */
package com.cytenex.calf.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.cytenex.calf.R;

/**
 * Checks that the system download manager is enabled; where the user has disabled it, offers to
 * open its settings.
 */
public class DownloadManagerResolver {
    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    /** True when the download manager can be used. */
    public static boolean resolve(final Context context) {
        // getApplicationEnabledSetting throws IllegalArgumentException when no such package
        // exists. That case is treated as usable, so the caller goes on with its download.
        int state;
        try {
            state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
        } catch (IllegalArgumentException e) {
            return true;
        }
        // Only the three disabled states block; the default and enabled states pass.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            return true;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.download_manager_disabled)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" data Uri makes the settings screen open on the downloads
                        // provider itself.
                        intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Returned while the dialog is still showing, so the caller knows not to start a download
        // now.
        return false;
    }
}
