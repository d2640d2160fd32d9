package com.cytenex.calf.model;

import android.content.Context;

/**
 * The table of parent discussion comments, with the columns of Discussion.
 */
public class DiscussionParent {

    public static final String TABLE_DISCUSSION_PARENT = "TableDiscussionParent";

    public static String createDiscussionPatentTabe() {
        return Discussion.createTable(TABLE_DISCUSSION_PARENT);
    }

    public static void clearAllDiscussionParent(Context context) {
        context.getContentResolver().delete(Discussion.tableUri(TABLE_DISCUSSION_PARENT), null, null);
    }
}
