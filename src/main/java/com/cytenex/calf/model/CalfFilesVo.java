/*
 * Keeps a local record of course files, one row per file in the CALF_FILES table, and reaches that
 * table only through the ContentProvider at ContentProviderDb.CONTENT_URI with the table name
 * appended. An instance mirrors one row. The static methods build the CREATE TABLE statement, turn
 * an instance into ContentValues for insert, update the stored position and duration, answer
 * lookups by video id or course, and delete rows together with the file on disk. Each lookup
 * queries, reads the first matching row through getValueFromCursor, and closes the cursor in
 * finally. When nothing matches, it returns a default: 0, false, "" or null. The column-name
 * constants are shared by the schema, the write path and the read path, so changing one affects
 * all three.
 */
package com.cytenex.calf.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import com.cytenex.calf.db.ContentProviderDb;

import androidx.loader.content.CursorLoader;

import java.io.File;
import java.io.Serializable;

public class CalfFilesVo implements Serializable {

    /**
     * Public so other code can name the table; it is also the path segment appended to CONTENT_URI
     * in every call here.
     */
    public static final String TABLE_CALF_FILES = "CALF_FILES";
    // Table column names
    private static final String VIDEO_ID = "_id";
    private static final String FILE_NAME = "FileName";
    private static final String FILE_PATH = "FilePath";
    private static final String COURSE_ID = "CourseId";
    private static final String POSITION = "Position";
    private static final String TOTAL_DURATION = "TotalDuration";
    private static final String FILE_TYPE = "FileType";
    private static final String COURSE_NAME = "CourseName";
    private static final String IS_PUBLIC = "IS_PUBLIC";

    /**
     * Primary key of the row and the value every single-row lookup matches on. It is stored as
     * TEXT, so any string id works.
     */
    public String videoId;
    public String fileName;
    public String filePath;
    /**
     * Held as an int but stored in a TEXT column, so SQLite keeps its text form; for example, 5 is
     * stored as "5". That is why lookups bind String.valueOf(courseId) and deleteFileForCourse
     * takes a String.
     */
    public int courseId;
    /**
     * position and totalDuration are written together by updatePosition and read back separately
     * by getResumedPosition and getTotalDuration.
     */
    public int position;

    public int totalDuration;
    public String fileType;

    public String courseName;
    /**
     * Stored as INTEGER 1 or 0; getValueFromCursor turns it back into a boolean.
     */
    public boolean isPublic;


    /**
     * Passes no selection, so the delete targets every row of the table. Unlike deleteFile, this
     * method removes no file from disk itself.
     */
    public static void clearFile(Context context) {
        Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        context.getContentResolver().delete(fileUri, null, null);
    }

    public enum FILETYPE {
        @SuppressWarnings("unused")
        VIDEO,
        @SuppressWarnings("unused")
        PDF,
        @SuppressWarnings("unused")
        DOC,
        @SuppressWarnings("unused")
        TXT,
        @SuppressWarnings("unused")
        IMAGE,
        @SuppressWarnings("unused")
        PPT,
        @SuppressWarnings("unused")
        EXCEL
    }

    /**
     * Copies all nine columns, including _id, so the values suit a fresh insert. The boolean
     * becomes 1 or 0 because the column is INTEGER.
     */
    private static ContentValues convertToContentValues(final CalfFilesVo calfFilesVo) {
        final ContentValues values = new ContentValues();
        values.put(VIDEO_ID, calfFilesVo.videoId);
        values.put(FILE_NAME, calfFilesVo.fileName);
        values.put(FILE_PATH, calfFilesVo.filePath);
        values.put(COURSE_ID, calfFilesVo.courseId);
        values.put(POSITION, calfFilesVo.position);
        values.put(TOTAL_DURATION, calfFilesVo.totalDuration);
        values.put(FILE_TYPE, calfFilesVo.fileType);
        values.put(COURSE_NAME, calfFilesVo.courseName);
        values.put(IS_PUBLIC, calfFilesVo.isPublic ? 1 : 0);

        return values;
    }

    /**
     * Only builds the SQL text; executing it is left to the caller. CourseId is TEXT, while
     * Position, TotalDuration and IS_PUBLIC are INTEGER, and that shapes how values are written
     * and read elsewhere in this class.
     */
    public static String createFileTable() {

        // Files table create statement
        final String CREATE_CALF_FILES_TABLE = "CREATE TABLE " + TABLE_CALF_FILES + " ("
                + VIDEO_ID + " TEXT PRIMARY KEY,"
                + FILE_NAME + " TEXT,"
                + COURSE_ID + " TEXT,"
                + FILE_PATH + " TEXT,"
                + POSITION + " INTEGER,"
                + TOTAL_DURATION + " INTEGER,"
                + FILE_TYPE + " TEXT,"
                + COURSE_NAME + " TEXT,"
                + IS_PUBLIC + " INTEGER)";
        return CREATE_CALF_FILES_TABLE;
    }

    /**
     * Inserts a full row without first checking whether the id exists; isDownloaded answers that
     * question beforehand if it matters.
     */
    public static void insertVideoFile(Context context, CalfFilesVo calfFilesVo) {

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        final ContentValues values = convertToContentValues(calfFilesVo);

        context.getContentResolver().insert(fileUri, values);
    }

    /**
     * CursorLoader runs the query off the main thread. It covers every row and column with no sort
     * order, so a screen can display the whole table.
     */
    public static CursorLoader getCursorLoader(final Context context) {

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        return new CursorLoader(context, fileUri, null, null, null, null);
    }

    /**
     * Counts rows whose FileType equals fileType exactly, and returns 0 when the provider gives no
     * cursor or no rows. Example: with two "PDF" rows and one "VIDEO" row, passing "PDF" returns
     * 2.
     */
    public static int getCountOfFiles(final Context context, String fileType) {

        int count = 0;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, FILE_TYPE + "=? ", new String[]{fileType},
                null);


        // The finally block closes the cursor on every path, including after a caught
        // CursorIndexOutOfBoundsException, when the current count is returned.
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    count = cursor.getCount();
                }
            }

        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Same as getCountOfFiles but with no filter, so it counts rows of every file type.
     */
    public static int getCountOfOfflineVideos(final Context context) {

        int count = 0;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, null, null,
                null);

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    count = cursor.getCount();
                }
            }

        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Matches on _id only, not on course, and stores both values with no range check. Example:
     * updatePosition(ctx, "v1", 30, 120), then getResumedPosition(ctx, "v1", 5) returns 30 if row
     * v1 has CourseId "5", and 0 otherwise.
     */
    public static void updatePosition(final Context context, String videoId, int position, int totalDuration) {

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        final ContentValues values = new ContentValues();
        values.put(POSITION, position);
        values.put(TOTAL_DURATION, totalDuration);
        context.getContentResolver().update(fileUri, values, VIDEO_ID + "=? ", new String[]{videoId});
    }

    /**
     * Both the video id and the course id must match. A row saved under another course yields 0,
     * the same as no row at all.
     */
    public static int getResumedPosition(final Context context, String videoId, int courseId) {

        int resumePosition = 0;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, VIDEO_ID + "=? AND " + COURSE_ID + " =? ", new String[]{videoId, String.valueOf(courseId)},
                null);

        try {
            if (cursor != null) {

                // Only the first row is read; since _id is the primary key, at most one row can
                // match.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    CalfFilesVo calfFilesVo = getValueFromCursor(cursor);
                    resumePosition = calfFilesVo.position;
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resumePosition;
    }

    /**
     * Reads TotalDuration with the same two-key match and 0 default that getResumedPosition uses
     * for Position.
     */
    public static int getTotalDuration(final Context context, String videoId, int courseId) {

        int totalDuration = 0;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, VIDEO_ID + "=? AND " + COURSE_ID + " =? ", new String[]{videoId, String.valueOf(courseId)},
                null);

        try {
            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    CalfFilesVo calfFilesVo = getValueFromCursor(cursor);
                    totalDuration = calfFilesVo.totalDuration;
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalDuration;
    }

    /**
     * The query already filters by _id. The loop re-checks each row with String.equals and stops
     * at the first equal one; with no row, the result stays false.
     */
    public static boolean isDownloaded(final Context context, String videoId) {

        boolean isDownloaded = false;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, VIDEO_ID + " =? ", new String[]{videoId},
                null);

        try {
            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        CalfFilesVo calfFilesVo = getValueFromCursor(cursor);
                        if (videoId.equals(calfFilesVo.videoId)) {
                            isDownloaded = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isDownloaded;
    }

    /**
     * Returns "" when no row exists, but returns null when the row exists with a null FilePath,
     * because the cursor value is passed through unchanged.
     */
    public static String getFilePath(final Context context, String videoId) {
        String path = "";

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, VIDEO_ID + " =? ", new String[]{videoId},
                null);

        try {
            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    CalfFilesVo calfFilesVo = getValueFromCursor(cursor);
                    path = calfFilesVo.filePath;
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;

    }

    /**
     * Removes only the table rows for that course, matched against the text form of the id. It
     * deletes no file from disk itself.
     */
    public static void deleteFileForCourse(Context context, String courseId) {

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        context.getContentResolver().delete(fileUri, COURSE_ID + "=? ", new String[]{courseId});
    }

    /**
     * The path must be read before the row is deleted, because afterwards getFilePath would return
     * "". The row is removed even when the file is missing or File.delete returns false, since
     * that result is not checked.
     */
    public static void deleteFile(Context context, String videoId) {

        String filePath = getFilePath(context, videoId);

        // delete file
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }


        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        context.getContentResolver().delete(fileUri, VIDEO_ID + "=? ", new String[]{videoId});
    }

    /**
     * Declared as Boolean, but the value here is never null: it is false when no row matches.
     */
    public static Boolean getIsPublic(final Context context, String videoId) {
        boolean isPublic = false;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, VIDEO_ID + " =? ", new String[]{videoId},
                null);

        try {
            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    CalfFilesVo calfFilesVo = getValueFromCursor(cursor);
                    isPublic = calfFilesVo.isPublic;
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isPublic;
    }

    /**
     * Returns null when no row matches, so callers must check before use. Otherwise it returns a
     * new instance with all columns copied.
     */
    public static CalfFilesVo getCalfFileVo(final Context context, String videoId) {
        CalfFilesVo calfFilesVo = null;

        final Uri fileUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_CALF_FILES);
        Cursor cursor = context.getContentResolver().query(fileUri, null, VIDEO_ID + " =? ", new String[]{videoId},
                null);

        try {
            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        CalfFilesVo tempCalfFilesVo = getValueFromCursor(cursor);
                        if (videoId.equals(tempCalfFilesVo.videoId)) {
                            calfFilesVo = tempCalfFilesVo;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return calfFilesVo;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first. Columns are found by name, so the query has to include all nine; the null projections
     * used here return every column.
     */
    public static CalfFilesVo getValueFromCursor(final Cursor cursor) {
        final CalfFilesVo calfFilesVo = new CalfFilesVo();

        calfFilesVo.videoId = cursor.getString(cursor.getColumnIndex(VIDEO_ID));
        calfFilesVo.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
        calfFilesVo.filePath = cursor.getString(cursor.getColumnIndex(FILE_PATH));
        // getInt on the TEXT column converts the stored "5" back to 5.
        calfFilesVo.courseId = cursor.getInt(cursor.getColumnIndex(COURSE_ID));
        calfFilesVo.position = cursor.getInt(cursor.getColumnIndex(POSITION));
        calfFilesVo.totalDuration = cursor.getInt(cursor.getColumnIndex(TOTAL_DURATION));
        calfFilesVo.fileType = cursor.getString(cursor.getColumnIndex(FILE_TYPE));
        calfFilesVo.courseName = cursor.getString(cursor.getColumnIndex(COURSE_NAME));
        // Only 1 maps to true; 0 or any other number reads as false.
        calfFilesVo.isPublic = cursor.getInt(cursor.getColumnIndex(IS_PUBLIC)) == 1;

        return calfFilesVo;
    }

}
