/*
 * Declares the app's server requests. Each takes its request fields either as a HashMap of string
 * pairs or as typed arguments, and returns a Response whose type argument, when present, is the
 * model the reply is parsed into. Methods returning a raw Response carry no typed body in their
 * signature. Every method declares IOException, and most also declare JSONException.
 */
package com.cytenex.calf.utilities.http;

import com.cytenex.calf.model.ActionPlanVo;
import com.cytenex.calf.model.Announcement;
import com.cytenex.calf.model.AssessmentDetailsVo;
import com.cytenex.calf.model.AssignmentVo;
import com.cytenex.calf.model.Attachment;
import com.cytenex.calf.model.Attendance;
import com.cytenex.calf.model.AttendanceEventInfo;
import com.cytenex.calf.model.CategoryVo;
import com.cytenex.calf.model.CertificationVo;
import com.cytenex.calf.model.Course;
import com.cytenex.calf.model.CourseLibraryVo;
import com.cytenex.calf.model.CowrksDashBoardVo;
import com.cytenex.calf.model.CreditVo;
import com.cytenex.calf.model.CrestcomAnnouncementVo;
import com.cytenex.calf.model.CrestcomComments;
import com.cytenex.calf.model.CrestcomCourse;
import com.cytenex.calf.model.CrestcomDashboardVo;
import com.cytenex.calf.model.CrestcomProgramListVo;
import com.cytenex.calf.model.CrestcomProgramVo;
import com.cytenex.calf.model.CrestcomUpcomingSessionVo;
import com.cytenex.calf.model.DashBoardVo;
import com.cytenex.calf.model.Discussion;
import com.cytenex.calf.model.EventDetailVo;
import com.cytenex.calf.model.EventVoCommon;
import com.cytenex.calf.model.FacilitatorCourse;
import com.cytenex.calf.model.FacilitatorCourseDelivery;
import com.cytenex.calf.model.FacilitatorProgram;
import com.cytenex.calf.model.FacilitatorProgramDelivery;
import com.cytenex.calf.model.FacilitatorVo;
import com.cytenex.calf.model.FlashCardVo;
import com.cytenex.calf.model.GoalsVo;
import com.cytenex.calf.model.GroupVo;
import com.cytenex.calf.model.IdpVo;
import com.cytenex.calf.model.KlassCalendarVo;
import com.cytenex.calf.model.KlassDashboardVo;
import com.cytenex.calf.model.KlassTreasuryVo;
import com.cytenex.calf.model.KnowledgeTreasury;
import com.cytenex.calf.model.LAPMetaData;
import com.cytenex.calf.model.LapSubmissionVo;
import com.cytenex.calf.model.MPCourseLibraryVo;
import com.cytenex.calf.model.ManagerCertificateVo;
import com.cytenex.calf.model.ManagerCoursesVo;
import com.cytenex.calf.model.ManagerDashBoardVo;
import com.cytenex.calf.model.ManagerLapMetricListVo;
import com.cytenex.calf.model.ManagerParticipantCourseComp;
import com.cytenex.calf.model.ManagerParticipantVo;
import com.cytenex.calf.model.MarketPlaceCartVo;
import com.cytenex.calf.model.MarketPlaceCourseViewVo;
import com.cytenex.calf.model.MarketPlaceDashboardVo;
import com.cytenex.calf.model.MarketPlaceProgramViewVo;
import com.cytenex.calf.model.MarketPlaceSubscriptionVo;
import com.cytenex.calf.model.Media;
import com.cytenex.calf.model.MetricItem;
import com.cytenex.calf.model.MetricResponse;
import com.cytenex.calf.model.MpBatchVo;
import com.cytenex.calf.model.NotificationVo;
import com.cytenex.calf.model.OrderDetailVo;
import com.cytenex.calf.model.PageHtmlVo;
import com.cytenex.calf.model.Participant;
import com.cytenex.calf.model.ParticipantOverView;
import com.cytenex.calf.model.ParticipantProgramCourseVo;
import com.cytenex.calf.model.PaymentDetailVo;
import com.cytenex.calf.model.PointsVo;
import com.cytenex.calf.model.Pol;
import com.cytenex.calf.model.Profile;
import com.cytenex.calf.model.ProgramDetailVo;
import com.cytenex.calf.model.PurchaseHistoryVo;
import com.cytenex.calf.model.RealBusinessImpactVo;
import com.cytenex.calf.model.RecentActivityVo;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.model.SessionDetailVo;
import com.cytenex.calf.model.SurveyCourseVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The calls the app makes to the CALF server. Each one posts to its address in CalfUrl and
 * returns the parsed reply; get an instance from CalfServiceFactory.getCALFService(Context).
 */
public interface CalfService {

    Response<List<ActionPlanVo>> actionPlan(HashMap<String, String> params) throws IOException, JSONException;

    Response addToCart(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Announcement>> announcement() throws IOException, JSONException;

    Response appStatistics(HashMap<String, String> params) throws IOException, JSONException;

    Response articleStatistics(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Three flags are passed beside params. Every combination returns the same List<Section> type.
     */
    Response<List<Section>> assessment(HashMap<String, String> params, boolean isAssessment, boolean isManagerPreview, boolean isParticipantComponent) throws IOException, JSONException;

    Response assessmentProctoringSave(HashMap<String, String> params) throws IOException, JSONException;

    Response assessmentTimeSpendUpdate(HashMap<String, String> params) throws IOException, JSONException;

    Response assessmentTimerSave(HashMap<String, String> params) throws IOException, JSONException;

    Response<AssignmentVo> assignment(HashMap<String, String> params) throws IOException, JSONException;

    Response assignmentUpload(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Attachment>> attachment(HashMap<String, String> params) throws IOException, JSONException;

    Response attachmentTimeSpent(HashMap<String, String> params) throws IOException, JSONException;

    Response attachmentViewed(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Items use the nested Attendance.Attachment type, not the top-level Attachment used by
     * attachment and the lap file methods.
     */
    Response<List<Attendance.Attachment>> attendanceAttachmentUpload(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes the event and course ids as ints, in that order, instead of a params map.
     */
    Response<List<AttendanceEventInfo>> attendanceEventInfo(int eventId, int courseId) throws IOException, JSONException;

    Response audioSeekTimeUpdate(HashMap<String, String> params) throws IOException, JSONException;

    Response audioTimeSpendUpdate(HashMap<String, String> params) throws IOException, JSONException;

    Response authGoogle(HashMap<String, String> params) throws IOException, JSONException;

    Response<SessionDetailVo> calendarSessionDetail(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<SessionDetailVo>> calendarSessions(HashMap<String, String> params) throws IOException, JSONException;

    Response cartApplyPromoCode(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * The count is typed as a String body rather than a number.
     */
    Response<String> cartCount(HashMap<String, String> params) throws IOException, JSONException;

    Response<MarketPlaceCartVo> cartList(HashMap<String, String> params) throws IOException, JSONException;

    Response changeLanguage(HashMap<String, String> params) throws IOException, JSONException;

    Response changePassword(HashMap<String, String> params) throws IOException, JSONException;

    Response<MpBatchVo> checkOtherBatches(HashMap<String, String> params) throws IOException, JSONException;

    Response<OrderDetailVo> checkout(HashMap<String, String> params) throws IOException, JSONException;

    Response clearUnReadNotificationCount() throws IOException, JSONException;

    /**
     * Overload of the no-argument form that passes a list of notification ids.
     */
    Response clearUnReadNotificationCount(List<Integer> notificationID) throws IOException, JSONException;

    Response<CrestcomCourse> courseDetail(HashMap<String, String> params) throws IOException, JSONException;

    Response<CowrksDashBoardVo> cowrksDashBoard() throws IOException, JSONException;

    /**
     * Here the page is a String, while crestcomNotificationList and fetchRecommendedCourse take an
     * int page.
     */
    Response<List<KnowledgeTreasury>> cowrksReports(String page) throws IOException, JSONException;

    /**
     * Returns ArrayList rather than List, and takes both page and pageCount as Strings.
     */
    Response<ArrayList<CrestcomAnnouncementVo>> crestcomAnnouncementList(String page, String pageCount) throws IOException, JSONException;

    Response<CrestcomDashboardVo> crestcomDashboard() throws IOException, JSONException;

    Response<List<NotificationVo>> crestcomNotificationList(int page) throws IOException, JSONException;

    /**
     * All three arguments are Strings in the order month, id, year, so the compiler cannot catch
     * arguments given in the wrong order.
     */
    Response<CrestcomProgramVo> crestcomProgram(String month, String id, String year) throws IOException, JSONException;

    Response<List<CrestcomProgramListVo>> crestcomProgramList() throws IOException, JSONException;

    Response<List<Section>> crestcomSurvey(HashMap<String, String> params) throws IOException, JSONException;

    Response deleteEventParticipant(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Declares only IOException, and the body is typed as String.
     */
    Response<String> downloadLink(String downloadLink) throws IOException;

    Response enrollFreeCourse(HashMap<String, String> params) throws IOException, JSONException;

    Response executeAttendance(HashMap<String, String> params) throws IOException, JSONException;

    Response externalLink(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<EventVoCommon>> facilitatorEventList(HashMap<String, String> params) throws IOException, JSONException;

    Response<AssessmentDetailsVo> fetchAssessmentDetails(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Paged by an int offset plus a pageType String. Items use the nested DashBoardVo.Badge type.
     */
    Response<List<DashBoardVo.Badge>> fetchBadges(int offset, String pageType) throws IOException, JSONException;

    Response<List<SurveyCourseVo>> fetchCoWrksSurveyList() throws IOException, JSONException;

    /**
     * The course id is an int here but a String in fetchManagerCourseComponents; both return
     * Course.
     */
    Response<Course> fetchFacilitatorCourseComponents(int courseId) throws IOException, JSONException;

    /**
     * Takes the event id as a String.
     */
    Response<List<FacilitatorVo>> fetchFacilitatorList(String eventId) throws IOException, JSONException;

    Response<GoalsVo> fetchGoalsList() throws IOException, JSONException;

    Response<Course> fetchManagerCourseComponents(String courseId) throws IOException, JSONException;

    Response<MetricResponse> fetchMetric(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Three String ids in the order course, event, program; mixing them up compiles without error.
     */
    Response<Course> fetchParticipantCourseComponents(String courseId, String eventId, String programId) throws IOException, JSONException;

    Response<List<CourseLibraryVo>> fetchParticipantCourseLibrary(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * The int page comes first, then four Strings in the order data, category, st, pageType.
     * managerPreviewParticipantCourseList takes the same list and adds participantId at the end.
     */
    Response<List<ParticipantProgramCourseVo>> fetchParticipantCourseList(int page, String data, String category, String st, String pageType) throws IOException, JSONException;

    /**
     * Takes an int event id, whereas fetchParticipantProgramCourse takes the event id as a String.
     */
    Response<List<EventDetailVo>> fetchParticipantEventDetail(int eventId) throws IOException, JSONException;

    Response<List<EventVoCommon>> fetchParticipantEvents(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<ParticipantProgramCourseVo>> fetchParticipantProgramCourse(String eventId) throws IOException, JSONException;

    Response<List<LapSubmissionVo>> fetchPeerLapSubmissionList(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes the program id as a String and returns a single ProgramDetailVo, the same type as
     * managerParticipantProgramDetail.
     */
    Response<ProgramDetailVo> fetchProgramDetail(String programId) throws IOException, JSONException;

    Response<RealBusinessImpactVo> fetchRealBusinessImpactData(int courseId) throws IOException, JSONException;

    Response<List<CourseLibraryVo>> fetchRecommendedCourse(int page) throws IOException, JSONException;

    Response finalSubmitMetricData(HashMap<String, String> params) throws IOException, JSONException;

    Response flashCardAttempt(HashMap<String, String> params) throws IOException, JSONException;

    Response flashCardModuleSubmission(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Saving returns a raw Response, while flashCardQuizSubmission returns a String body.
     */
    Response flashCardQuizSave(HashMap<String, String> params) throws IOException, JSONException;

    Response<String> flashCardQuizSubmission(HashMap<String, String> params) throws IOException, JSONException;

    Response<FlashCardVo> flashCards(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes only the user name, not a params map.
     */
    Response forgotPassword(String userName) throws IOException, JSONException;

    /**
     * Declares only IOException.
     */
    Response<List<CategoryVo>> getCategories() throws IOException;

    Response<List<CertificationVo>> getCertificationList() throws IOException, JSONException;

    /**
     * Four ints in the order course, event, parent discussion id, startFrom. getDiscussion has the
     * same shape without the discussion id.
     */
    Response<List<Discussion>> getChildDiscussion(int courseId, int eventId, int discussionId, int startFrom) throws IOException, JSONException;

    /**
     * Returns the nested Course.CourseComponents items for an int course id.
     */
    Response<List<Course.CourseComponents>> getCourseCompenentsList(int course_id) throws IOException, JSONException;

    Response<List<Participant>> getCourseParticipantList(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Declares only IOException.
     */
    Response<List<CreditVo>> getCredit() throws IOException;

    Response<DashBoardVo> getDashBoardDetails() throws IOException, JSONException;

    Response<List<Discussion>> getDiscussion(int courseId, int eventId, int startFrom) throws IOException, JSONException;

    Response<Attendance> getEventAttendanceList(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<FacilitatorCourseDelivery>> getFacilitatorCourseDeliveryList(int course_id) throws IOException, JSONException;

    Response<List<FacilitatorCourse>> getFacilitatorCourseList() throws IOException, JSONException;

    Response<List<FacilitatorProgramDelivery>> getFacilitatorProgramDeliveryList(int program_id) throws IOException, JSONException;

    Response<List<FacilitatorProgram>> getFacilitatorProgramList() throws IOException, JSONException;

    Response<List<IdpVo>> idpList() throws IOException, JSONException;

    Response insertGoal(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Announcement>> klassAnnouncements() throws IOException, JSONException;

    Response<List<KlassCalendarVo>> klassCalendar() throws IOException, JSONException;

    Response<KlassDashboardVo> klassDashBoard() throws IOException, JSONException;

    Response<List<KlassTreasuryVo>> klassTreasury(String technology) throws IOException, JSONException;

    Response<List<KnowledgeTreasury>> knowledgeTreasury() throws IOException, JSONException;

    Response<LAPMetaData> lapDetailsFetch(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Uploading and removing both reply with a List<Attachment>, the type also returned by
     * attachment.
     */
    Response<List<Attachment>> lapDetailsFileUpload(HashMap<String, String> params) throws IOException, JSONException;

    Response lapDetailsSubmit(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Attachment>> lapFileRemove(HashMap<String, String> params) throws IOException, JSONException;

    Response<LAPMetaData> lapView(HashMap<String, String> params) throws IOException, JSONException;

    Response linkParticipants(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes the credentials as two Strings plus a flag for a background token request, and returns
     * a raw Response.
     */
    Response login(String userName, String password, boolean isFromBackgroundToken) throws IOException, JSONException;

    Response logout() throws IOException, JSONException;

    Response managerApproveLap(HashMap<String, String> params) throws IOException, JSONException;

    Response managerApproveMetric(HashMap<String, String> params) throws IOException, JSONException;

    Response<AssignmentVo> managerAssignmentPreview(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<EventVoCommon>> managerCalendar(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerCoursesVo> managerCourses(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerDashBoardVo> managerDashBoardDetails() throws IOException, JSONException;

    Response managerExternalLinkPreview(HashMap<String, String> params) throws IOException, JSONException;

    Response<LAPMetaData> managerLAPPreview(HashMap<String, String> params) throws IOException, JSONException;

    Response<LAPMetaData> managerLapDetails(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * This and the next two calls share the return type ManagerLapMetricListVo and differ only in
     * the server request they make.
     */
    Response<ManagerLapMetricListVo> managerLapMetricsApprovedList(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerLapMetricListVo> managerLapMetricsPendingList(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerLapMetricListVo> managerLapMetricsReSubmissionList(HashMap<String, String> params) throws IOException, JSONException;

    Response<MetricResponse> managerMetricDetails(HashMap<String, String> params) throws IOException, JSONException;

    Response<MetricResponse> managerMetricPreview(HashMap<String, String> params) throws IOException, JSONException;

    Response<PageHtmlVo> managerPageHtmlPreview(HashMap<String, String> params) throws IOException, JSONException;

    Response<AssignmentVo> managerParticipantAssignmentOverview(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerCertificateVo> managerParticipantCertificate(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerParticipantCourseComp> managerParticipantCourseComp(HashMap<String, String> params) throws IOException, JSONException;

    Response<GroupVo> managerParticipantGroup(HashMap<String, String> params) throws IOException, JSONException;

    Response<LAPMetaData> managerParticipantLapOverview(HashMap<String, String> params) throws IOException, JSONException;

    Response<ManagerParticipantVo> managerParticipantList(HashMap<String, String> params) throws IOException, JSONException;

    Response<MetricResponse> managerParticipantMetricOverView(HashMap<String, String> params) throws IOException, JSONException;

    Response<ParticipantOverView> managerParticipantOverView(HashMap<String, String> params) throws IOException, JSONException;

    Response<PointsVo> managerParticipantPoints(HashMap<String, String> params) throws IOException, JSONException;

    Response<ProgramDetailVo> managerParticipantProgramDetail(HashMap<String, String> params) throws IOException, JSONException;

    Response<RecentActivityVo> managerParticipantRecentActivity(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Section>> managerParticipantSurveyComp(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * The same argument order as fetchParticipantCourseList, with participantId appended last.
     */
    Response<List<ParticipantProgramCourseVo>> managerPreviewParticipantCourseList(int page, String data, String category, String st, String pageType, String participantId) throws IOException, JSONException;

    Response managerRequestResubmissionLap(HashMap<String, String> params) throws IOException, JSONException;

    Response managerRequestResubmissionMetric(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Section>> managerSurveyPreview(HashMap<String, String> params) throws IOException, JSONException;

    Response markAttendance(HashMap<String, String> params) throws IOException, JSONException;

    Response<MPCourseLibraryVo> marketPlaceCourseLibrary(HashMap<String, String> params) throws IOException, JSONException;

    Response<MarketPlaceCourseViewVo> marketPlaceCourseView(HashMap<String, String> params) throws IOException, JSONException;

    Response<MarketPlaceDashboardVo> marketPlaceDashboard() throws IOException, JSONException;

    Response<PurchaseHistoryVo> marketPlaceMyPurchases(HashMap<String, String> params) throws IOException, JSONException;

    Response<MarketPlaceProgramViewVo> marketPlaceProgramView(HashMap<String, String> params) throws IOException, JSONException;

    Response<MarketPlaceSubscriptionVo> marketPlaceSubscription(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Media>> media(HashMap<String, String> params) throws IOException, JSONException;

    Response mediaProctoringSave(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Deleting and updating a metric both return a MetricResponse, the type returned by
     * fetchMetric.
     */
    Response<MetricResponse> metricDelete(HashMap<String, String> params) throws IOException, JSONException;

    Response<MetricResponse> metricUpdate(HashMap<String, String> params) throws IOException, JSONException;

    Response moduleTimeSpent(HashMap<String, String> params) throws IOException, JSONException;

    Response newAssessmentAttempt(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes a list of announcement ids instead of a params map.
     */
    Response notifyAnnouncement(List<Integer> announcementID) throws IOException, JSONException;

    Response otpValidation(HashMap<String, String> params) throws IOException, JSONException;

    Response<PageHtmlVo> pageHtml(HashMap<String, String> params) throws IOException, JSONException;

    Response<PaymentDetailVo> paymentContent(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Has the same signature as upVoteCount: an int post id, params, and a flag for child
     * discussions. Both return one Discussion.
     */
    Response<Discussion> postComment(int postId, HashMap<String, String> params, boolean isChildDiscussion) throws IOException, JSONException;

    Response<Profile> profile() throws IOException, JSONException;

    Response<Profile> profileUpdate(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Course>> rbiCourseList() throws IOException, JSONException;

    /**
     * Returns a single Course.CourseComponents, while getCourseCompenentsList returns a list of
     * them.
     */
    Response<Course.CourseComponents> refreshScormStatus(HashMap<String, String> params) throws IOException, JSONException;

    Response registerFCMWithWDIEServer(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes only an int event id.
     */
    Response registerParticipantEvent(int event_id) throws IOException, JSONException;

    /**
     * Takes an int attachment id and returns a list of the same Attendance.Attachment type as
     * attendanceAttachmentUpload.
     */
    Response<List<Attendance.Attachment>> removeAttendanceAttachment(int id) throws IOException, JSONException;

    Response removeCartItem(HashMap<String, String> params) throws IOException, JSONException;

    Response rescheduleSession(HashMap<String, String> params) throws IOException, JSONException;

    Response resendOTP() throws IOException, JSONException;

    Response saveActionPlan(HashMap<String, String> params) throws IOException, JSONException;

    Response saveAssessment(HashMap<String, String> params) throws IOException, JSONException;

    Response saveCrestcomSurvey(HashMap<String, String> params) throws IOException, JSONException;

    Response saveSurvey(HashMap<String, String> params) throws IOException, JSONException;

    Response scormProctoringSave(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Participant>> searchEventParticipants(HashMap<String, String> params) throws IOException, JSONException;

    Response signUpMarketPlace(HashMap<String, String> params) throws IOException, JSONException;

    Response startAssessmentAttempt(HashMap<String, String> params) throws IOException, JSONException;

    Response submitForApproval(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Mixes id types: courseId is a String while moduleId and eventId are ints. It also takes
     * dateJsonString as a String and the metric items as a list of lists of MetricItem, the only
     * nested list parameter in this interface.
     */
    Response<MetricResponse> submitMetricData(String courseId, int moduleId, int eventId, String dateJsonString, List<List<MetricItem>> listList) throws IOException, JSONException;

    Response submitPeerRating(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Pol>> submitPoll(HashMap<String, String> params) throws IOException, JSONException;

    Response submitScorecard(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<CrestcomComments>> superVisorComments(HashMap<String, String> params) throws IOException, JSONException;

    Response<List<Section>> survey(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes an isMetric flag beside params and returns a raw Response.
     */
    Response surveyFeedback(HashMap<String, String> params, boolean isMetric) throws IOException, JSONException;

    /**
     * Declares only IOException, and the body is typed as String.
     */
    Response<String> surveyLikertConfig() throws IOException;

    /**
     * Both urlStr and offset are Strings; the offset is not an int here.
     */
    Response<List<KnowledgeTreasury>> treasuryDetailList(String urlStr, String offset) throws IOException, JSONException;

    Response<Discussion> upVoteCount(int postId, HashMap<String, String> params, boolean isChildDiscussion) throws IOException, JSONException;

    Response<List<CrestcomUpcomingSessionVo>> upcomingSessions() throws IOException, JSONException;

    Response updateGoal(HashMap<String, String> params) throws IOException, JSONException;

    /**
     * Takes a single int notification id instead of a params map.
     */
    Response updateNotificationReadStatus(int notification_id) throws IOException, JSONException;

    Response updatePaymentStatus(HashMap<String, String> params) throws IOException, JSONException;

    Response uploadProfilePic(HashMap<String, String> params) throws IOException, JSONException;

    Response videoSeekTimeUpdate(HashMap<String, String> params) throws IOException, JSONException;

    Response videoTimeSpendUpdate(HashMap<String, String> params) throws IOException, JSONException;
}
