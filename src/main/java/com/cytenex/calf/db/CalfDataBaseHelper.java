/*
 * Creates and versions the app's local SQLite database. A fresh install runs six table-creation
 * statements, and raising DATABASE_VERSION drops those tables and recreates them empty.
 */
package com.cytenex.calf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.model.Discussion;
import com.cytenex.calf.model.DiscussionChild;
import com.cytenex.calf.model.DiscussionParent;
import com.cytenex.calf.model.QuizTimerTable;
import com.cytenex.calf.model.VideoPositionVo;

public class CalfDataBaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices with an older file; lowering
     * it throws, since onDowngrade is not overridden.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "cytenex.sqlite";

    public CalfDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Create tables here
        database.execSQL(CalfFilesVo.createFileTable());
        database.execSQL(Discussion.createDiscussionTable());
        database.execSQL(DiscussionParent.createDiscussionPatentTabe());
        database.execSQL(DiscussionChild.createDiscussionChildTable());
        database.execSQL(VideoPositionVo.createVideoPosTable());
        database.execSQL(QuizTimerTable.createQuizTimerTable());

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // IF EXISTS keeps the upgrade from failing when an older file lacks a table; all stored
        // rows, saved video positions included, are lost.
        database.execSQL("DROP TABLE IF EXISTS CALF_FILES");
        database.execSQL("DROP TABLE IF EXISTS TableDiscussion");
        database.execSQL("DROP TABLE IF EXISTS TableDiscussionParent");
        database.execSQL("DROP TABLE IF EXISTS TableDiscussionChild");
        database.execSQL("DROP TABLE IF EXISTS TableVideoPosition");
        database.execSQL("DROP TABLE IF EXISTS TABLE_QUIZ_TIMER");

        onCreate(database);

    }


}
