package com.cytenex.calf.utilities;

import java.util.List;

/**
 * What {@link GoogleDriveService} offers to pick: the picker's title and the file types.
 */
public class GoogleDriveConfig {
    final String title;
    final List<String> mimeTypes;

    public GoogleDriveConfig(String title, List<String> mimeTypes) {
        this.title = title;
        this.mimeTypes = mimeTypes;
    }
}
