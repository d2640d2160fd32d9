/*
 * Keeps integer durations in the TABLE_QUIZ_TIMER table, reached through ContentProviderDb's
 * content URI. Each row has an _id column plus course, module and event ids, and holds a
 * TimeDuration value. The class serves both as the row object, with public int fields, and as a
 * set of static helpers. These helpers build the CREATE TABLE text, turn rows into ContentValues
 * and back, and insert, look up, delete one row or clear the table through the ContentResolver.
 * Each helper builds its URI by appending the table name to CONTENT_URI.
 */
package com.cytenex.calf.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import com.cytenex.calf.db.ContentProviderDb;

import androidx.loader.content.CursorLoader;

public class QuizTimerTable {
    private static final String FM_ID = "_id";
    private static final String COURSE_ID = "CourseId";
    private static final String MODULE_ID = "ModuleId";
    private static final String EVENT_ID = "EventId";
    private static final String TIME_DURATION = "TimeDuration";

    public static final String TABLE_QUIZ_TIMER = "TABLE_QUIZ_TIMER";

    public int fmId;
    public int courseId;
    public int moduleId;
    public int eventId;
    public int timeDuration;

    /**
     * Yields CREATE TABLE TABLE_QUIZ_TIMER (_id INTEGER PRIMARY KEY, CourseId INTEGER, ModuleId
     * INTEGER, EventId INTEGER, TimeDuration INTEGER). Only _id is declared unique, so the course,
     * module and event ids alone do not identify a row.
     */
    public static String createQuizTimerTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_QUIZ_TIMER).append(" (")
                .append(FM_ID).append(" INTEGER PRIMARY KEY,")
                .append(COURSE_ID).append(" INTEGER,")
                .append(MODULE_ID).append(" INTEGER,")
                .append(EVENT_ID).append(" INTEGER,")
                .append(TIME_DURATION).append(" INTEGER)");
        return sb.toString();
    }

    private static ContentValues convertToContentValues(QuizTimerTable quizTimerTable) {
        ContentValues values = new ContentValues();
        values.put(FM_ID, quizTimerTable.fmId);
        values.put(COURSE_ID, quizTimerTable.courseId);
        values.put(MODULE_ID, quizTimerTable.moduleId);
        values.put(EVENT_ID, quizTimerTable.eventId);
        values.put(TIME_DURATION, quizTimerTable.timeDuration);
        return values;
    }

    /**
     * Reads the current row by column name, so the cursor must already be positioned on a row and
     * contain all five columns.
     */
    public static QuizTimerTable getValueFromCursor(Cursor cursor) {
        QuizTimerTable quizTimerTable = new QuizTimerTable();
        quizTimerTable.fmId = cursor.getInt(cursor.getColumnIndex(FM_ID));
        quizTimerTable.courseId = cursor.getInt(cursor.getColumnIndex(COURSE_ID));
        quizTimerTable.moduleId = cursor.getInt(cursor.getColumnIndex(MODULE_ID));
        quizTimerTable.eventId = cursor.getInt(cursor.getColumnIndex(EVENT_ID));
        quizTimerTable.timeDuration = cursor.getInt(cursor.getColumnIndex(TIME_DURATION));
        return quizTimerTable;
    }

    public static CursorLoader getCursorLoader(Context context) {
        Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_QUIZ_TIMER);
        return new CursorLoader(context, uri, null, null, null, null);
    }

    public static void insertQuizTimer(Context context, QuizTimerTable quizTimer) {
        Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_QUIZ_TIMER);
        ContentValues values = convertToContentValues(quizTimer);
        context.getContentResolver().insert(uri, values);
    }

    /**
     * Matches all four ids at once and returns the first matching row's duration. It returns 0
     * when the cursor is null or empty, or when a CursorIndexOutOfBoundsException is caught; e.g.
     * ids 5, 12, 3, 9 become the arguments "5", "12", "3", "9" for the four placeholders. The try
     * block closes the cursor whenever one was returned.
     */
    public static int getTimeDuration(Context context, int fmId, int courseId, int moduleId, int eventId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_QUIZ_TIMER);
        int duration = 0;
        try (Cursor cursor = context.getContentResolver().query(uri, null, FM_ID + "=? AND " + COURSE_ID + " =? AND " + MODULE_ID + " =? AND " + EVENT_ID + " =? ", new String[]{String.valueOf(fmId), String.valueOf(courseId), String.valueOf(moduleId), String.valueOf(eventId)}, null)) {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                QuizTimerTable quizTimerTable = getValueFromCursor(cursor);
                duration = quizTimerTable.timeDuration;
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Removes only rows that match all four ids, using the same selection as getTimeDuration.
     */
    public static void deleteQuizTimer(Context context, int fmId, int courseId, int moduleId, int eventId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_QUIZ_TIMER);
        context.getContentResolver().delete(uri, FM_ID + "=? AND " + COURSE_ID + " =? AND " + MODULE_ID + " =? AND " + EVENT_ID + " =? ", new String[]{String.valueOf(fmId), String.valueOf(courseId), String.valueOf(moduleId), String.valueOf(eventId)});
    }


    /**
     * Passes no selection, so every row in the table is deleted.
     */
    public static void clearAllData(Context context) {
        Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_QUIZ_TIMER);
        context.getContentResolver().delete(uri, null, null);
    }
}
