package com.cytenex.calf.utilities;

import java.io.File;

/**
 * What {@link GoogleDriveService} reports to the screen that uses it.
 */
public interface ServiceListener {
    void loggedIn();

    void fileDownloaded(File file);

    void cancelled();

    void handleError(Exception exception);
}
