/*
 * Maps discussion comments from JSON and caches them through the app's content provider, at a URI
 * made by appending a table name to ContentProviderDb.CONTENT_URI. convertToContentValues and
 * getValueFromCursor translate between the object and a row: booleans are stored as 1 or 0, and a
 * course id that is not a JSON field here is added. Inserts, loaders and queries choose the
 * top-level or the reply table. Vote updates touch both tables, while child counts, single lookups
 * and clearing touch only the top-level table. createTable supplies the schema shared with
 * DiscussionChild and DiscussionParent.
 */
package com.cytenex.calf.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.cytenex.calf.db.ContentProviderDb;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion comment as the server sends it, and the local cache of comments. Top-level comments
 * of a course are kept in TableDiscussion, replies in DiscussionChild's table; both use the columns
 * below and are keyed by the comment id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Discussion {

    public static final String TABLE_DISCUSSION = "TableDiscussion";

    /**
     * ID, PARENT_ID and COURSE_ID are package-private so that DiscussionChild can build its delete
     * selection from them. The other column names stay private.
     */
    static final String ID = "_id";
    static final String PARENT_ID = "ParentId";
    static final String COURSE_ID = "CourseId";
    private static final String CONTENT = "Content";
    private static final String FULL_NAME = "FullName";
    private static final String PROFILE_PIC = "ProfilePic";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String UPVOTE_COUNT = "UpvoteCount";
    private static final String USER_HAS_UPVOTED = "UserHasUpvoted";
    private static final String CREATED_BY_CURRENT_USER = "CreatedByCurrentUser";
    private static final String CHILD_COMMENTS_COUNT = "ChildCommentsCount";

    @JsonProperty("id")
    public int id;

    @JsonProperty("parent_id")
    public int parentId;

    @JsonProperty("content")
    public String content;

    @JsonProperty("full_name")
    public String fullName;

    @JsonProperty("profile_pic")
    public String profilePic;

    @JsonProperty("created_date")
    public String createdDate;

    @JsonProperty("upvote_count")
    public int upvoteCount;

    @JsonProperty("user_has_upvoted")
    public boolean isUserHasUpvoted;

    @JsonProperty("created_by_current_user")
    public boolean isCreatedByCurrentUser;

    @JsonProperty("child_comments_count")
    public int childCommentsCount;

    /**
     * CREATE TABLE statement for a comment table of the given name.
     */
    static String createTable(String tableName) {
        // ID is the INTEGER PRIMARY KEY, so the server's comment id doubles as the row key. The
        // boolean fields are INTEGER columns holding 0 or 1.
        return "CREATE TABLE " + tableName + " ("
                + ID + " INTEGER PRIMARY KEY,"
                + PARENT_ID + " INTEGER,"
                + COURSE_ID + " INTEGER,"
                + CONTENT + " TEXT,"
                + FULL_NAME + " TEXT,"
                + PROFILE_PIC + " TEXT,"
                + CREATED_DATE + " TEXT,"
                + UPVOTE_COUNT + " INTEGER,"
                + USER_HAS_UPVOTED + " INTEGER,"
                + CREATED_BY_CURRENT_USER + " INTEGER,"
                + CHILD_COMMENTS_COUNT + " INTEGER)";
    }

    /**
     * Every table is reached through the same provider URI, with the table name as the last path
     * segment, for example CONTENT_URI/TableDiscussion.
     */
    static Uri tableUri(String tableName) {
        return Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, tableName);
    }

    public static String createDiscussionTable() {
        return createTable(TABLE_DISCUSSION);
    }

    /**
     * courseId is passed in because the object has no course field. Each boolean becomes 1 or 0 to
     * match its INTEGER column.
     */
    private static ContentValues convertToContentValues(Discussion discussion, int courseId) {
        ContentValues values = new ContentValues();
        values.put(ID, discussion.id);
        values.put(PARENT_ID, discussion.parentId);
        values.put(COURSE_ID, courseId);
        values.put(CONTENT, discussion.content);
        values.put(FULL_NAME, discussion.fullName);
        values.put(PROFILE_PIC, discussion.profilePic);
        values.put(CREATED_DATE, discussion.createdDate);
        values.put(UPVOTE_COUNT, discussion.upvoteCount);
        values.put(USER_HAS_UPVOTED, discussion.isUserHasUpvoted ? 1 : 0);
        values.put(CREATED_BY_CURRENT_USER, discussion.isCreatedByCurrentUser ? 1 : 0);
        values.put(CHILD_COMMENTS_COUNT, discussion.childCommentsCount);
        return values;
    }

    /**
     * Stores a top-level comment of the course; a row with the same id is replaced.
     */
    public static void insertDiscussion(Context context, Discussion discussion, int courseId) {
        // The course id given here is what getCursorLoader later filters on, so passing the wrong
        // course hides the comment from that course's list.
        context.getContentResolver().insert(tableUri(TABLE_DISCUSSION), convertToContentValues(discussion, courseId));
    }

    /**
     * Stores a reply of the course under its own parentId.
     */
    public static void insertChildDiscussion(Context context, Discussion discussion, int courseId) {
        // The reply goes into the child table, where getCursorLoaderForChildComments and
        // getChildCommentsList find it by course id and its parentId.
        context.getContentResolver().insert(tableUri(DiscussionChild.TABLE_DISCUSSION_CHILD), convertToContentValues(discussion, courseId));
    }

    /**
     * The cursor must sit on a row of a comment table and hold every column.
     */
    public static Discussion getValueFromCursor(Cursor cursor) {
        Discussion discussion = new Discussion();
        // Each column is found by name, so the cursor's column order does not matter. COURSE_ID is
        // stored but not read back, since the object has no field for it.
        discussion.id = cursor.getInt(cursor.getColumnIndex(ID));
        discussion.parentId = cursor.getInt(cursor.getColumnIndex(PARENT_ID));
        discussion.content = cursor.getString(cursor.getColumnIndex(CONTENT));
        discussion.fullName = cursor.getString(cursor.getColumnIndex(FULL_NAME));
        discussion.profilePic = cursor.getString(cursor.getColumnIndex(PROFILE_PIC));
        discussion.createdDate = cursor.getString(cursor.getColumnIndex(CREATED_DATE));
        discussion.upvoteCount = cursor.getInt(cursor.getColumnIndex(UPVOTE_COUNT));
        // Only a stored 1 reads as true; 0 or any other value gives false.
        discussion.isUserHasUpvoted = cursor.getInt(cursor.getColumnIndex(USER_HAS_UPVOTED)) == 1;
        discussion.isCreatedByCurrentUser = cursor.getInt(cursor.getColumnIndex(CREATED_BY_CURRENT_USER)) == 1;
        discussion.childCommentsCount = cursor.getInt(cursor.getColumnIndex(CHILD_COMMENTS_COUNT));
        return discussion;
    }

    /**
     * Top-level comments of the course, newest first.
     */
    public static CursorLoader getCursorLoader(Context context, int courseId) {
        // The null projection selects all columns, which getValueFromCursor needs. The selection
        // argument is the course id as text.
        return new CursorLoader(context, tableUri(TABLE_DISCUSSION), null, COURSE_ID + "=?",
                new String[]{String.valueOf(courseId)}, ID + " DESC");
    }

    /**
     * Replies to one comment of the course, oldest first.
     */
    public static CursorLoader getCursorLoaderForChildComments(Context context, int courseId, int parentId) {
        // Both the course and the parent must match, so replies under the same parent id in
        // another course are excluded.
        return new CursorLoader(context, tableUri(DiscussionChild.TABLE_DISCUSSION_CHILD), null,
                COURSE_ID + "=? AND " + PARENT_ID + "=?",
                new String[]{String.valueOf(courseId), String.valueOf(parentId)}, ID + " ASC");
    }

    /**
     * Runs the same query as getCursorLoaderForChildComments, but synchronously on the caller's
     * thread, and returns rows in ascending id order. The list comes back empty when nothing
     * matches or the cursor is null.
     */
    public static List<Discussion> getChildCommentsList(Context context, int courseId, int parentId) {
        List<Discussion> discussions = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. A null cursor is
        // allowed, since no close is attempted on null.
        try (Cursor cursor = context.getContentResolver().query(tableUri(DiscussionChild.TABLE_DISCUSSION_CHILD), null,
                COURSE_ID + "=? AND " + PARENT_ID + "=?",
                new String[]{String.valueOf(courseId), String.valueOf(parentId)}, ID + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                discussions.add(getValueFromCursor(cursor));
            }
        }
        return discussions;
    }

    /**
     * The cached top-level comment with this id, or null.
     */
    public static Discussion getDiscussion(Context context, int id) {
        // Searches only the top-level table, so the id of a reply returns null here.
        try (Cursor cursor = context.getContentResolver().query(tableUri(TABLE_DISCUSSION), null, ID + "=?",
                new String[]{String.valueOf(id)}, null)) {
            // Only the first row is read; because ID is the primary key, at most one row can
            // match.
            if (cursor != null && cursor.moveToFirst()) {
                return getValueFromCursor(cursor);
            }
        }
        return null;
    }

    /**
     * A vote may be on a comment or on a reply, so both tables are updated.
     */
    public static void updateCommentVote(Context context, int id, boolean isUserHasUpvoted, int upvoteCount) {
        ContentValues values = new ContentValues();
        values.put(USER_HAS_UPVOTED, isUserHasUpvoted ? 1 : 0);
        values.put(UPVOTE_COUNT, upvoteCount);
        String[] args = {String.valueOf(id)};
        // Both updates use the same values and id. Whichever table lacks that id changes no row.
        context.getContentResolver().update(tableUri(TABLE_DISCUSSION), values, ID + "=?", args);
        context.getContentResolver().update(tableUri(DiscussionChild.TABLE_DISCUSSION_CHILD), values, ID + "=?", args);
    }

    /**
     * Only the top-level table is updated; rows in the child table keep whatever count they were
     * stored with.
     */
    public static void updateChildCount(Context context, int id, int childCommentsCount) {
        ContentValues values = new ContentValues();
        values.put(CHILD_COMMENTS_COUNT, childCommentsCount);
        context.getContentResolver().update(tableUri(TABLE_DISCUSSION), values, ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every top-level comment of every course. Cached replies stay until DiscussionChild
     * clears them.
     */
    public static void clearDiscussion(Context context) {
        context.getContentResolver().delete(tableUri(TABLE_DISCUSSION), null, null);
    }
}
