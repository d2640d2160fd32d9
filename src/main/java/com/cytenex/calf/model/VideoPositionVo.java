/*
 * Saves, reads and deletes video playback positions through the app's content provider, under a
 * path made by appending the table name to the provider's content URI. Rows are keyed by the pair
 * of video id and course id. Every lookup and single delete goes by that pair, while clearVideo
 * removes all rows. The table must first be created from the SQL that createVideoPosTable returns
 * before any call here can find it.
 */
package com.cytenex.calf.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cytenex.calf.db.ContentProviderDb;

/**
 * The position where playback of a video (by URL) of a course stopped, kept so that it can resume
 * there. One row per video and course.
 */
public class VideoPositionVo {

    public static final String TABLE_VIDEO_POSITION = "TableVideoPosition";
    private static final String VIDEO_ID = "VideoId";
    private static final String COURSE_ID = "CourseId";
    private static final String POSITION = "Position";
    private static final String TOTAL_DURATION = "TotalDuration";

    public String videoId;
    public int courseId;
    public int position;
    public int totalDuration;

    /**
     * All four provider calls address the table through this URI.
     */
    private static Uri tableUri() {
        return Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_VIDEO_POSITION);
    }

    /**
     * The composite primary key allows only one row per video and course pair. The same video
     * under two courses keeps two separate positions.
     */
    public static String createVideoPosTable() {
        return "CREATE TABLE " + TABLE_VIDEO_POSITION + " ("
                + VIDEO_ID + " TEXT,"
                + COURSE_ID + " INTEGER,"
                + POSITION + " INTEGER,"
                + TOTAL_DURATION + " INTEGER,"
                + "PRIMARY KEY (" + VIDEO_ID + ", " + COURSE_ID + "))";
    }

    /**
     * Replaces the position saved before for the same video and course.
     */
    public static void insertVideoPosition(Context context, VideoPositionVo videoPositionVo) {
        ContentValues values = new ContentValues();
        values.put(VIDEO_ID, videoPositionVo.videoId);
        values.put(COURSE_ID, videoPositionVo.courseId);
        values.put(POSITION, videoPositionVo.position);
        values.put(TOTAL_DURATION, videoPositionVo.totalDuration);
        context.getContentResolver().insert(tableUri(), values);
    }

    /**
     * Returns 0 when nothing is saved for the video and course.
     */
    public static int getResumedPosition(Context context, String videoId, int courseId) {
        // Try-with-resources closes the cursor on every path, including the early return when a
        // row is found.
        try (Cursor cursor = context.getContentResolver().query(tableUri(), null,
                VIDEO_ID + "=? AND " + COURSE_ID + "=?", new String[]{videoId, String.valueOf(courseId)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Because of the composite key at most one row can match, so only the first row is
                // read.
                return cursor.getInt(cursor.getColumnIndex(POSITION));
            }
        }
        return 0;
    }

    public static void deleteVideo(Context context, String videoId, int courseId) {
        context.getContentResolver().delete(tableUri(), VIDEO_ID + "=? AND " + COURSE_ID + "=?",
                new String[]{videoId, String.valueOf(courseId)});
    }

    /**
     * Deletes the saved positions of every video in every course.
     */
    public static void clearVideo(Context context) {
        context.getContentResolver().delete(tableUri(), null, null);
    }
}
