package com.cytenex.calf.model;

import android.content.Context;

/**
 * The table of discussion replies. Rows are written and read through Discussion.
 */
public class DiscussionChild {

    public static final String TABLE_DISCUSSION_CHILD = "TableDiscussionChild";

    public static String createDiscussionChildTable() {
        return Discussion.createTable(TABLE_DISCUSSION_CHILD);
    }

    /**
     * Removes the cached replies to one comment of the course.
     */
    public static void clearDiscussionChild(Context context, int courseId, int parentId) {
        context.getContentResolver().delete(Discussion.tableUri(TABLE_DISCUSSION_CHILD),
                Discussion.COURSE_ID + "=? AND " + Discussion.PARENT_ID + "=?",
                new String[]{String.valueOf(courseId), String.valueOf(parentId)});
    }

    public static void clearAllDiscussionChild(Context context) {
        context.getContentResolver().delete(Discussion.tableUri(TABLE_DISCUSSION_CHILD), null, null);
    }
}
