/*
 * Checks, under Robolectric, that download records written through CalfFilesVo's static helpers
 * can be counted, read back by id and removed. The file helper builds a record whose name and path
 * come from the video id. The test inserts one video and one PDF under course 7, checks the counts
 * and the stored fields, then deletes the video and checks that only that record is gone.
 */
package com.cytenex.calf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline-download index: rows of CALF_FILES kept through the app's content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CalfFilesVoTest {

    /**
     * Builds a record from its arguments, e.g. file("v1", 7, "VIDEO") gives fileName "v1.mp4",
     * filePath "/nonexistent/v1" and courseName "Course 7", so the assertions can check derived
     * fields by value; the path is only stored and read back here, never opened.
     */
    private static CalfFilesVo file(String videoId, int courseId, String type) {
        CalfFilesVo vo = new CalfFilesVo();
        vo.videoId = videoId;
        vo.fileName = videoId + ".mp4";
        vo.filePath = "/nonexistent/" + videoId;
        vo.courseId = courseId;
        vo.fileType = type;
        vo.courseName = "Course " + courseId;
        vo.isPublic = true;
        return vo;
    }

    @Test
    public void downloadsAreIndexedReadBackAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        CalfFilesVo.insertVideoFile(context, file("v1", 7, "VIDEO"));
        CalfFilesVo.insertVideoFile(context, file("d1", 7, "PDF"));

        // The offline count is 2 although one row is a PDF, so getCountOfOfflineVideos counts rows
        // of every type as asserted here, while getCountOfFiles filters by fileType.
        assertEquals(2, CalfFilesVo.getCountOfOfflineVideos(context));
        assertEquals(1, CalfFilesVo.getCountOfFiles(context, "PDF"));
        CalfFilesVo read = CalfFilesVo.getCalfFileVo(context, "v1");
        assertEquals("v1.mp4", read.fileName);
        assertEquals(7, read.courseId);
        // isPublic was set true in file(), so this checks that a boolean survives the round trip.
        assertTrue(read.isPublic);
        assertTrue(CalfFilesVo.isDownloaded(context, "d1"));

        CalfFilesVo.deleteFile(context, "v1");

        // After v1 is deleted only d1 remains, so the count falls to 1 and d1's path still reads
        // back.
        assertEquals(1, CalfFilesVo.getCountOfOfflineVideos(context));
        assertFalse(CalfFilesVo.isDownloaded(context, "v1"));
        assertNull(CalfFilesVo.getCalfFileVo(context, "v1"));
        assertEquals("/nonexistent/d1", CalfFilesVo.getFilePath(context, "d1"));
    }
}
