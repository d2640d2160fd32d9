/*
 * Holds the whole dashboard reply, parsed by Jackson from one JSON object: upcoming sessions, news
 * feed, certificates and their count, statistics, leader board, badge score, goals, two Pol lists
 * and course details. Unmapped keys are ignored. The constructor sets five lists to empty and
 * gigabyte to "", so those read as empty when JSON leaves them out, while certificateList,
 * courseDetails, badge, goals and participantStatistics stay null until set. Setters for
 * upcomingSessions, newsFeedList, displayPol and displayPolGraph throw on null; the other setters
 * accept null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CowrksDashBoardVo {
    @JsonProperty("upcoming_sessions")
    private List<CourseLibraryVo> upcomingSessions;
    @JsonProperty("secondary_news_feed")
    private List<NewsFeedVo> newsFeedList;
    /**
     * Declared with a wildcard so the setter can take a list of any CertificationVo subclass.
     */
    @JsonProperty("certificate_list")
    private List<? extends CertificationVo> certificateList;
    /**
     * Read from its own JSON key; nothing here checks it against the size of certificateList.
     */
    @JsonProperty("my_certificate")
    private int certificateCount;
    @JsonProperty("gigabyte")
    private String gigabyte;
    @JsonProperty("participant_statistics")
    private ParticipantStatistics participantStatistics;
    @JsonProperty("leader_board")
    private List<LeaderBoard> leaderBoardList;
    @JsonProperty("badge_score")
    private BadgeScore badge;
    @JsonProperty("goals")
    private Goals goals;
    @JsonProperty("display_pol")
    private List<Pol> displayPol;
    @JsonProperty("display_pol_graph")
    private List<Pol> displayPolGraph;
    @JsonProperty("courseDetails")
    private List<ParticipantProgramCourseVo> courseDetails;

    /**
     * Uses raw ArrayList instances for the default lists; each is a new empty list per object.
     */
    public CowrksDashBoardVo() {
        this.upcomingSessions = new ArrayList();
        this.newsFeedList = new ArrayList();
        this.gigabyte = "";
        this.leaderBoardList = new ArrayList();
        this.displayPol = new ArrayList();
        this.displayPolGraph = new ArrayList();
    }

    public final BadgeScore getBadge() {
        return this.badge;
    }

    public final int getCertificateCount() {
        return this.certificateCount;
    }

    public final List<CertificationVo> getCertificateList() {
        // Casts the wildcard list to List<CertificationVo>; every element is a CertificationVo or
        // a subclass, and the result is null when no list was set.
        return (List<CertificationVo>) this.certificateList;
    }

    public final List<ParticipantProgramCourseVo> getCourseDetails() {
        // May return null, because no default list is set for courseDetails.
        return this.courseDetails;
    }

    public final List<Pol> getDisplayPol() {
        return this.displayPol;
    }

    public final List<Pol> getDisplayPolGraph() {
        return this.displayPolGraph;
    }

    public final String getGigabyte() {
        return this.gigabyte;
    }

    public final Goals getGoals() {
        return this.goals;
    }

    public final List<LeaderBoard> getLeaderBoardList() {
        return this.leaderBoardList;
    }

    public final List<NewsFeedVo> getNewsFeedList() {
        return this.newsFeedList;
    }

    public final ParticipantStatistics getParticipantStatistics() {
        return this.participantStatistics;
    }

    public final List<CourseLibraryVo> getUpcomingSessions() {
        return this.upcomingSessions;
    }

    public final void setBadge(BadgeScore badgeScore) {
        this.badge = badgeScore;
    }

    public final void setCertificateCount(int certificateCount) {
        this.certificateCount = certificateCount;
    }

    public final void setCertificateList(List<? extends CertificationVo> certificateList) {
        this.certificateList = certificateList;
    }

    public final void setCourseDetails(List<ParticipantProgramCourseVo> courseDetails) {
        this.courseDetails = courseDetails;
    }

    public final void setDisplayPol(List<Pol> displayPol) {
        // Throws on null, so displayPol keeps a list once set through this method.
        Intrinsics.checkParameterIsNotNull(displayPol, "<set-?>");
        this.displayPol = displayPol;
    }

    public final void setDisplayPolGraph(List<Pol> displayPolGraph) {
        Intrinsics.checkParameterIsNotNull(displayPolGraph, "<set-?>");
        this.displayPolGraph = displayPolGraph;
    }

    public final void setGigabyte(String gigabyte) {
        this.gigabyte = gigabyte;
    }

    public final void setGoals(Goals goals) {
        this.goals = goals;
    }

    public final void setLeaderBoardList(List<LeaderBoard> leaderBoardList) {
        // Takes null with no check, so leaderBoardList can become null despite its empty default.
        this.leaderBoardList = leaderBoardList;
    }

    public final void setNewsFeedList(List<NewsFeedVo> newsFeedList) {
        Intrinsics.checkParameterIsNotNull(newsFeedList, "<set-?>");
        this.newsFeedList = newsFeedList;
    }

    public final void setParticipantStatistics(ParticipantStatistics participantStatistics) {
        this.participantStatistics = participantStatistics;
    }

    public final void setUpcomingSessions(List<CourseLibraryVo> upcomingSessions) {
        // Throws on null, keeping upcomingSessions non-null when set through this method.
        Intrinsics.checkParameterIsNotNull(upcomingSessions, "<set-?>");
        this.upcomingSessions = upcomingSessions;
    }
}
