/*
 * Exposes the SQLite database through a content provider whose URI path names the table. Each
 * operation strips every slash from the path and passes the rest to SQLiteDatabase as the table
 * name.
 */
package com.cytenex.calf.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProviderDb extends ContentProvider {
    private CalfDataBaseHelper databaseHelper;
    public static final String AUTHORITY = "com.cytenex.licious_academy.db.contentProviderAuthorities";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public ContentProviderDb() {
    }

    /**
     * Path /TableDiscussion yields TableDiscussion; /a/b yields ab; a null URI gives null.
     */
    public static String getPath(Uri uri) {
        return uri != null ? uri.getPath().replace("/", "") : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String path = getPath(uri);
        return databaseHelper.getWritableDatabase().delete(path, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String tableName = getPath(uri);
        // CONFLICT_REPLACE deletes any row clashing on a unique key before inserting; on failure
        // the id is -1, so the returned URI ends in -1.
        long rowId =
                databaseHelper.getWritableDatabase().insertWithOnConflict(
                        tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));

    }

    @Override
    public boolean onCreate() {
        // The system calls onCreate before any query or change, so databaseHelper is set by then;
        // the database opens on the first get*Database call.
        databaseHelper = new CalfDataBaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {

        String path = getPath(uri);

        // Grouping and having are passed as null; the last argument is the sort order.
        return databaseHelper.getReadableDatabase().query(path, strings, s, strings1, null, null, s1);

    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        String path = getPath(uri);
        return databaseHelper.getWritableDatabase().update(path, contentValues, s, strings);
    }
}
