/*
 * Checks Helper's static methods directly with fixed inputs and expected outputs. They cover date
 * reformatting, second counts shown as clock text, e-mail checks, video ids taken from links, and
 * the JSON that metric answers are posted as.
 */
package com.cytenex.calf.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytenex.calf.model.MetricItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The Helper rules the screens rest on: dates, times, e-mail, video links and the metric answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void parseDateReformatsAndKeepsWhatItCannotParse() {
        assertEquals("05-03-2021", Helper.parseDate("2021-03-05", "yyyy-MM-dd", "dd-MM-yyyy"));
        // A string that does not match the input pattern comes back unchanged instead of raising
        // an error.
        assertEquals("soon", Helper.parseDate("soon", "yyyy-MM-dd", "dd-MM-yyyy"));
    }

    @Test
    public void timesOfSeconds() {
        // 3725 s is 1 h, 2 min and 5 s. 90000 s shows as 25 hours, so hours are not wrapped at a
        // day.
        assertEquals("01:02:05", Helper.formatSecondsToHHMMSS(3725));
        assertEquals("25:00:00", Helper.formatSecondsToHHMMSS(90000));
        assertEquals("00:02:05", Helper.getSeekFormatFromSeconds(125));
    }

    @Test
    public void emailValidity() {
        // isNotValidEmail answers the negative question: true means invalid, and null counts as
        // invalid.
        assertFalse(Helper.isNotValidEmail("participant@example.com"));
        assertTrue(Helper.isNotValidEmail("participant@"));
        assertTrue(Helper.isNotValidEmail(null));
    }

    @Test
    public void videoIdsOfLinks() {
        // Extra query parameters after the id are dropped. A link of neither form gives null.
        assertEquals("dQw4w9WgXcQ", Helper.getYouTubeVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=1"));
        assertEquals("dQw4w9WgXcQ", Helper.getYouTubeVideoId("https://youtu.be/dQw4w9WgXcQ"));
        assertNull(Helper.getYouTubeVideoId("https://example.com/video.mp4"));
        // From the player link, the number in the path is taken and its query is dropped.
        assertEquals("76979871", Helper.getVimeoVideoId("https://player.vimeo.com/video/76979871?h=1"));
        assertNull(Helper.getVimeoVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
    }

    @Test
    public void metricAnswersAreSentAsSetsOfIdAndAnswer() {
        MetricItem revenue = new MetricItem();
        revenue.metricId = "4";
        revenue.answer = "120";
        MetricItem cost = new MetricItem();
        cost.metricId = "5";
        cost.answer = "30";

        // Each inner list is one metric set. The output keeps the sets and their order, and each
        // item yields only metric_id and answer, both as strings.
        String json = Helper.generateMetricPostJson(Arrays.asList(Arrays.asList(revenue, cost), Collections.singletonList(revenue)));

        assertEquals("[[{\"metric_id\":\"4\",\"answer\":\"120\"},{\"metric_id\":\"5\",\"answer\":\"30\"}],"
                + "[{\"metric_id\":\"4\",\"answer\":\"120\"}]]", json);
    }
}
