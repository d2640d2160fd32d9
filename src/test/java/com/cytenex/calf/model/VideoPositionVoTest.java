/*
 * Checks that resume positions stored through VideoPositionVo are kept per pair of video id and
 * course. The save helper fills a record with a fixed 60000 total duration and inserts it. The
 * test saves twice for course 3 and once for course 4 under one URL, then deletes course 3's
 * entry.
 */
package com.cytenex.calf.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where a video stopped is kept per video and course, so that playback resumes there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPositionVoTest {

    private static void save(Context context, String url, int courseId, int position) {
        VideoPositionVo vo = new VideoPositionVo();
        vo.videoId = url;
        vo.courseId = courseId;
        vo.position = position;
        vo.totalDuration = 60000;
        VideoPositionVo.insertVideoPosition(context, vo);
    }

    @Test
    public void resumePositionIsKeptPerVideoAndCourse() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "https://player.vimeo.com/video/1";
        save(context, url, 3, 12000);
        // A second save for the same URL and course 3 replaces 12000, as the read of 25000 below
        // shows.
        save(context, url, 3, 25000);
        save(context, url, 4, 5000);

        assertEquals(25000, VideoPositionVo.getResumedPosition(context, url, 3));
        assertEquals(5000, VideoPositionVo.getResumedPosition(context, url, 4));

        VideoPositionVo.deleteVideo(context, url, 3);

        // With course 3's entry deleted the lookup yields 0, while course 4 under the same URL
        // keeps 5000.
        assertEquals(0, VideoPositionVo.getResumedPosition(context, url, 3));
        assertEquals(5000, VideoPositionVo.getResumedPosition(context, url, 4));
    }
}
