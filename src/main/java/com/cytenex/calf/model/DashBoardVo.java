/*
 * Collects the data for one dashboard reply from JSON: leaderboards, points and scores, badge
 * data, counts, course status and several lists. Jackson writes straight into the public fields,
 * and no getters or setters exist. The three nested static classes model sub-objects found under
 * their own keys. Lists have no initial value, so any list key missing from the reply leaves that
 * field null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DashBoardVo {

    /**
     * leader_board and leader_board_new are separate keys with different types, so a reply can
     * fill either one or both.
     */
    @JsonProperty(value = "leader_board")
    public List<LeaderBoard> leaderBoardList;

    @JsonProperty(value = "leader_board_new")
    public LeaderBoardNew leaderBoardNew;

    @JsonProperty(value = "user_points")
    public double userPoints;

    /**
     * The explicit 0.0 is the same as Java's default for a double, so a missing key reads as 0.0
     * just like the other numeric fields.
     */
    @JsonProperty(value = "credit_score")
    public double creditScore=0.0;


    /**
     * The field name does not follow its key: badge_score is stored in myScore.
     */
    @JsonProperty(value = "badge_score")
    public double myScore;

    @JsonProperty(value = "badge_title")
    public String badgeTitle;

    @JsonProperty(value = "badge_url")
    public String badgeUrl;

    @JsonProperty(value = "next_badge")
    public NextBadge nextBadge;

    @JsonProperty(value = "program_count")
    public int programCount;

    @JsonProperty(value = "certification_count")
    public int certificationCount;

    @JsonProperty(value = "announcement_count")
    public int announcementCount;

    /**
     * The key my_certificate is bound as an integer count.
     */
    @JsonProperty(value = "my_certificate")
    public int myCertificateCount;

    /**
     * The key user_status binds to the nested CourseStatus object.
     */
    @JsonProperty(value = "user_status")
    public CourseStatus courseStatus;

    /**
     * This key is camelCase, unlike the rest, and must match the reply exactly or the field stays
     * null.
     */
    @JsonProperty(value = "courseDetails")
    public List<ParticipantProgramCourseVo> courseDetails;

    @JsonProperty(value = "event_list")
    public List<String> eventList;

    @JsonProperty(value = "certificate_list")
    public List<CertificationVo> certificateList;

    @JsonProperty(value = "news_feed")
    public List<NewsFeedVo> newsFeedList;

    /**
     * display_pol and display_pol_graph are two separate lists of the same Pol type.
     */
    @JsonProperty(value = "display_pol")
    public List<Pol> displayPol;

    @JsonProperty(value = "display_pol_graph")
    public List<Pol> displayPolGraph;

    @JsonProperty(value = "badge_info")
    public List<Badge> badgeList;

    @JsonProperty(value = "peer_rating_pending")
    public List<LapPeerRatingVo> lapPeerRatingList;

    /**
     * One entry of badge_info. A missing marks_level or target key reads as 0.0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Badge {

        @JsonProperty(value = "title")
        public String title;

        @JsonProperty(value = "marks_level")
        public double marksLevel;

        @JsonProperty(value = "target")
        public double target;

        @JsonProperty(value = "url")
        public String url;

        @JsonProperty(value = "filename")
        public String fileName;

        @JsonProperty(value = "created_date")
        public String createdDate;
    }

    /**
     * Holds three counts taken from user_status. Any missing count reads as 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CourseStatus {

        @JsonProperty(value = "completed")
        public int completedCount;

        @JsonProperty(value = "inprogress")
        public int inProgressCount;

        @JsonProperty(value = "not_attempted")
        public int notAttemptedCount;
    }

    /**
     * The badge_url and badge_title keys here belong to the next_badge object, so they do not
     * clash with the top-level fields bound from the same key names.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NextBadge {

        @JsonProperty(value = "badge_url")
        public String url;

        @JsonProperty(value = "badge_title")
        public String badgeTitle;

        @JsonProperty(value = "required_points")
        public double requiredPoints;
    }
}
