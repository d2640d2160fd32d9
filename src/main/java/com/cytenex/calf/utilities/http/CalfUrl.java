/*
 * Holds the server endpoint addresses for the HTTP layer. Each address is built by appending a
 * fixed relative path to one base address read from Helper. The base is fetched once, when the
 * class is first initialized, and every derived field is then concatenated in declaration order,
 * so a later change to the base does not alter strings already built. Fields without a modifier
 * are reachable only from this package, while the public ones can be read outside it. A few
 * strings end in '?', '=' or 'token=', and callers finish them by appending parameters.
 */
package com.cytenex.calf.utilities.http;

import com.cytenex.calf.utilities.Helper;

/**
 * Holds only static final fields and has no methods. The first reference to any field triggers
 * class initialization, which calls Helper.getBASEURL() once, so an exception there shows up as an
 * initialization error at the first use of any endpoint.
 */
public class CalfUrl {

    /**
     * Every field except attachmentDocsViewer is built from this value, so it has to be declared
     * first, because Java rejects reading a static field by simple name before its declaration.
     * Paths are appended with no separator, so the base must end with a slash: a base ending in
     * 'api/' turns loginUrl into '...api/user/login'.
     */
    public static final String BASE_URL = Helper.getBASEURL();

    /**
     * Package-private, like every field here without a modifier, so only classes in
     * com.cytenex.calf.utilities.http can read it directly.
     */
    static final String loginUrl = BASE_URL + "user/login";
    /**
     * Lap save, fetch, upload, approval, file removal and view are separate paths spread through
     * the file, each an independent concatenation, so changing one leaves the others as they were.
     */
    static final String LAP_SUBMIT = BASE_URL + "course/lap_save";
    static final String LAP_DETAILS_FETCH = BASE_URL + "course/lap";

    static final String LAP_UPLOAD = BASE_URL + "course/lap_upload";


    /**
     * Metric fetch, save, update, delete and final submit each repeat the course/ prefix
     * themselves, since no shared segment constant exists, so moving that prefix means editing
     * every one of them.
     */
    static final String FETCH_METRIC_DATA = BASE_URL + "course/metric";
    static final String FINAL_SUBMIT_METRIC_DATA = BASE_URL + "course/metric_final_submit";

    static final String SAVE_SCORE_CARD = BASE_URL + "course/scoreboard_save";

    static final String SAVE_METRIC_DATA = BASE_URL + "course/metric_save";

    /**
     * Field names mix camel case, upper snake case and snake case, so a rename has to be carried
     * to every place that reads the field.
     */
    static final String survey = BASE_URL + "course/survey";
    static final String assessment = BASE_URL + "course/assessment";
    static final String assessment_components = BASE_URL + "course/assessment_components";
    static final String saveSurveySingle = BASE_URL + "course/survey_save_single";
    static final String profile = BASE_URL + "user/profile";
    static final String profileUpdate = BASE_URL + "user/profile_update";

    static final String assessmentDetails = BASE_URL + "course/assessment_overview";


    static final String attachments = BASE_URL + "course/attachements";
    static final String assessmentSave = BASE_URL + "course/assessment_save";


    static final String updateFireBaseToken = BASE_URL + "user/update_android_token";

    static final String media = BASE_URL + "course/media";

    static final String forgotPassword = BASE_URL + "user/forgot_password";

    /**
     * This bare segment is also the prefix of the next field, so the pair addresses a resource
     * path and one level below it.
     */
    static final String announcement = BASE_URL + "announcement";
    static final String announcement_notified = BASE_URL + "announcement/announcementNotified";

    /**
     * Reading discussions uses the bare comments path, while posting, voting and fetching child
     * comments each add a second segment under it.
     */
    static final String getDiscussion = BASE_URL + "comments";
    static final String postDiscussion = BASE_URL + "comments/postComment";
    static final String voteDiscussion = BASE_URL + "comments/voteComment";
    static final String getChildDiscussion = BASE_URL + "comments/getChildComment";
    static final String surveyFeedBackAPI = BASE_URL + "course/insert_course_feedback";

    /**
     * This path uses hyphens instead of underscores, as assignmentOnline does. Strings are sent
     * exactly as written, so the separator must match the server path.
     */
    static final String lapSubmitForApprovalAPI = BASE_URL + "course/lap-send-for-approval";

    static final String lapFileRemove = BASE_URL + "course/remove_lap_files";


    static final String lapViewAPI = BASE_URL + "course/lap_view";


    static final String metricUpdateAPI = BASE_URL + "course/metric_update";

    static final String metricDeleteAPI = BASE_URL + "course/delete_metric_dataset";

    static final String certicationListAPI = BASE_URL + "course/get_certificate_list";

    static final String metricFeedBackAPI = BASE_URL + "course/insert_training_impact_feedback";

    static final String LOGOUT = BASE_URL + "user/logout";

    static final String changePasswordAPI = BASE_URL + "user/change_user_password";

    /**
     * The only address not built from BASE_URL, so it stays the same whatever the base is. It ends
     * in 'documentId=' and becomes a usable address only once the caller appends a document id.
     */
    public static final String attachmentDocsViewer = "http://docviewer.example/DocumentViewer/Overview?documentId=";

    /**
     * Ends in '?', so a caller appends its query string directly, for example 'a=1&b=2', without
     * adding its own question mark.
     */
    public static final String attachmentDocsViewerV2 = BASE_URL + "view_attachment/launch?";

    /**
     * One of six public fields, along with BASE_URL, the two viewer addresses, assignmentOnline
     * and marketPlaceDownload. These six are the only ones readable outside this package.
     */
    public static final String saveAudioStatus = BASE_URL+"course/save_audio_status";

    /**
     * Participant views mostly sit under participant_course/, but this list stays under course/.
     * The program course details come in plain and bundle forms that differ only in the final
     * suffix.
     */
    static final String participant_course_list = BASE_URL+"course/participant_course_list";
    static final String participant_program_course = BASE_URL+"participant_course/participant_program_course_details";

    static final String program_course_details = BASE_URL+"participant_course/program_course_details";


    static final String program_course_details_bundle = BASE_URL+"participant_course/program_course_details_bundle";


    static final String participant_course_components = BASE_URL+"participant_course/participant_course_components";

    static final String participant_dashboard = BASE_URL+"participant_course/participant_dashboard";

    static final String participant_event_calendar = BASE_URL+"participant_course/event_calendar";

    static final String participant_event_information = BASE_URL+"participant_course/event_information";

    static final String participant_event_register = BASE_URL+"participant_course/user_register";

    static final String participant_course_library_list = BASE_URL+"participant_course/participant_course_library";

    static final String facilitator_list = BASE_URL+"participant_course/get_facilitator_list";


    static final String attachmentViewed = BASE_URL + "course/read_attachments";

    static final String videoSeekUpdate = BASE_URL + "course/save_video_status";

    static final String start_assessment_attempt = BASE_URL + "course/start_assessment_attempt";

    static final String new_assessment_attempt = BASE_URL + "course/new_assessment_attempt";

    static final String peerRatingInfo = BASE_URL + "participant_course/peer_lap_info";

    static final String submitPeerRating = BASE_URL + "participant_course/insert_peer_rating";


    static final String assessment_timer_save = BASE_URL + "participant_course/assessment_timer_save_info";

    static final String assessment_time_spend_updation = BASE_URL + "participant_course/assessment_time_spend_updation";

    static final String rbi_course_list = BASE_URL + "participant_course/rbiCourseList";

    static final String real_business_impact_data = BASE_URL + "participant_course/real_bussiness_impact";

    /**
     * There are three proctoring saves, one each for assessments, media and SCORM content, and all
     * three sit under course/.
     */
    static final String assessmentProctoringSave = BASE_URL + "course/assessment_proctoring_save";

    static final String mediaProctoringSave = BASE_URL + "course/save_proctoring_media";

    static final String scormProctoringSave = BASE_URL + "course/scorm_proctoring_save";

    static final String assignment = BASE_URL + "course/assignment";

  static final String pagehtml = BASE_URL + "course/pagehtml";

  static final String externalLink = BASE_URL + "course/external_link";

  static final String saveModuleTimeSpent = BASE_URL + "course/save_module_timespent";

    static final String assignmentUpload = BASE_URL + "course/assignment_upload";

  static final String refreshScormData = BASE_URL + "course/refresh_scorm_data";

  static final String courseRecommendation = BASE_URL + "participant_course/participant_course_recommendation";

  static final String participantBadge = BASE_URL + "dashboard/participant_badges";

    /**
     * Unlike the other component paths, this one sits directly under the base, with no course/ or
     * participant_course/ segment before it.
     */
    static final String courseComponents = BASE_URL + "course_components";

    static final String surveyLikertConfig = BASE_URL + "course/survey_likert_config";

    static final String attachmentTimeSpent = BASE_URL + "course/save_attachment_timespent";
    /**
     * Flashcard endpoints cover listing, a single card view attempt, a quiz attempt, quiz
     * submission and module submission. The quiz submission path alone carries no flashcard
     * wording.
     */
    static final String flashCards = BASE_URL + "course/flashcard";
    static final String flashCardAttempt = BASE_URL + "course/flashcard_card_view_attempt";
    static final String flashCardQuizAttempt = BASE_URL + "course/flashcard_quiz_attempt";
    static final String flashCardQuizSubmission = BASE_URL + "course/quiz_submission";
    static final String flashCardModuleSubmission = BASE_URL + "course/flashcard_module_submission";


    static final String otpValidation = BASE_URL + "user/otp_validation";

    static final String resendOtp = BASE_URL + "user/resendOtp";

    /**
     * Public and ending in '?', like attachmentDocsViewerV2, so the caller supplies the whole
     * query string after it.
     */
    public static final String assignmentOnline = BASE_URL + "course/assignment-online?";

    /**
     * Ends with 'token=', so only the token value is appended. Plain concatenation encodes
     * nothing, so a token with reserved URL characters has to be encoded before it is added.
     */
    static final String getCredits = BASE_URL + "participant_course/get_credit?token=";
    /**
     * The search parameter is fixed as empty and only the token is appended. With token 'abc', the
     * request ends in 'get_category?search=&token=abc'.
     */
    static final String getCategories = BASE_URL + "participant_course/get_category?search=&token=";

    static final String saveVideoTime = BASE_URL + "course/save_video_time";

    static final String saveAudioTime = BASE_URL + "course/save_audio_time";


    /**
     * Facilitator endpoints mostly live under course/, while facilitatorCourseComponents further
     * down uses the facilitator/ segment instead.
     */
    static final String facilitator_course_list = BASE_URL+"course/facilitator_course_list";
    static final String facilitator_program_list = BASE_URL+"course/facilitator_program_list";

  static final String facilitator_course_detail = BASE_URL + "course/facilitator_course_detail";

  static final String facilitator_course_delivey_list = BASE_URL + "course/facilitator_course_delivery_list";
    static final String facilitator_program_delivery_list = BASE_URL + "course/facilitator_program_delivery_list";

  static final String course_participant_list = BASE_URL + "course/course_participant_list";


  /**
   * Attendance handling is split across separate course/ paths for listing, marking, dates, file
   * upload, file removal and execution, plus this participant removal.
   */
  static final String deleteEventParticipant = BASE_URL + "course/delete_event_participant";


  static final String event_attendance_list = BASE_URL + "course/event_attendance_list";

  static final String mark_attendance = BASE_URL + "course/mark_attendance";


  static final String search_event_participants = BASE_URL + "course/search_event_participants";

  static final String link_participants = BASE_URL + "course/link_participants";

  static final String facilitator_event_calendar = BASE_URL + "course/event_calendar";

  static final String profile_pic_upload = BASE_URL + "user/profile_pic_update";


  static final String remove_attendance_attachment = BASE_URL + "course/remove_attendance_attachement_files";



  static final String get_event_attendance_dates= BASE_URL + "course/get_event_attendance_color_theme";

  static final String attendance_file_upload= BASE_URL + "course/attendance_file_upload";

  static final String execute_attendance= BASE_URL + "course/execute_attendance";

    static final String facilitatorCourseComponents = BASE_URL + "facilitator/course_details";


    /**
     * Marketplace paths here start with a capital M, while the checkout, cart and payment paths
     * below use lower case. Each string is sent as written, so the case has to be kept exactly as
     * it is.
     */
    static final String signup_marketplace = BASE_URL + "Marketplace_login/signup";

    static final String marketPlaceDashBoard = BASE_URL + "Marketplace_webpage/details";
    static final String marketPlaceCourseLibrary = BASE_URL + "Marketplace/course_search_filter";

    static final String marketPlaceCourseView = BASE_URL + "Marketplace/course_view";
    static final String marketPlaceProgramView = BASE_URL + "Marketplace/program_view";
    static final String paymentContent = BASE_URL + "marketplace/payment_content";
    static final String checkout = BASE_URL + "marketplace/checkout";
    static final String updatePaymentStatus = BASE_URL + "marketplace/update_payment_status";
    static final String marketPlaceEnrollFree = BASE_URL + "marketplace/enroll";
    static final String marketPlaceSubscriptionPlans = BASE_URL + "marketplace/get_subscription_plans";
    static final String marketPlaceMyPurchases = BASE_URL + "marketplace/my_purchase";

    /**
     * Public, unlike the cart and purchase paths around it, so code outside this package can build
     * invoice download requests from it.
     */
    public static final String marketPlaceDownload = BASE_URL + "marketplace/download_invoice";
    static final String marketPlaceCartCount = BASE_URL + "marketplace/cart_count";
    static final String marketPlaceCartList = BASE_URL + "marketplace/cart_item_list";


    static final String marketPlaceCartAdd = BASE_URL + "marketplace/cart_item_add";
    static final String marketPlaceCartRemove = BASE_URL + "marketplace/cart_item_remove";

    static final String marketPlaceBatches = BASE_URL + "Marketplace/batch_search_filter";


    static final String cartApplyPromoCode = BASE_URL + "marketplace/cart_apply_promocode";

    /**
     * Manager endpoints use the manager/ segment for data and the preview/ segment for component
     * previews, with one preview path per component type.
     */
    static final String managerCourses = BASE_URL+"manager/course/participant_courses";


    static final String managerCourseComponents = BASE_URL+"preview/course_components";

    static final String managerExternalLinkPreview = BASE_URL+"preview/external_link";

    static final String managerSurveyPreview = BASE_URL+"preview/survey";

    static final String managerAssessmentPreview = BASE_URL+"preview/assessment";

    static final String managerLapPreview = BASE_URL+"preview/lap";

    static final String managerMetricPreview = BASE_URL+"preview/metric";

    static final String managerPageHtmlPreview = BASE_URL+"preview/pagehtml";

    static final String managerAssignmentPreview = BASE_URL+"preview/assignment";

    static final String managerParticipantList = BASE_URL+"manager/participants/participant_list";

    static final String managerDashboardDetails = BASE_URL+"manager/dashboard/details";

    /**
     * Pending, approved and resubmission requests each have their own dashboard path. Approving
     * and resending are further split into lap and metrics paths below.
     */
    static final String managerLapMetricPendingRequest = BASE_URL+"manager/dashboard/lap_metric_pending_request";

    static final String managerLapMetricApprovedRequest = BASE_URL+"manager/dashboard/lap_metric_approved_request";

    static final String managerLapMetricReSubmissionRequest= BASE_URL+"manager/dashboard/lap_metric_resubmission_request";

    static final String managerLapDetails= BASE_URL+"manager/dashboard/lap_details";

    static final String managerMetricDetails = BASE_URL + "manager/dashboard/metric_details";

    static final String managerApproveLap = BASE_URL + "manager/dashboard/approve_lap";

    static final String managerResendLap = BASE_URL + "manager/dashboard/resend_lap";

    static final String managerApproveMetrics = BASE_URL + "manager/dashboard/approve_metrics";

    static final String managerResendMetrics = BASE_URL + "manager/dashboard/resend_metrics";

    static final String managerEventCalendar = BASE_URL + "manager/dashboard/event_calendar";

    /**
     * Participant drill-down paths share the manager/participants/ prefix, with one path per view,
     * ending with the lap, metric and assignment overviews.
     */
    static final String managerParticipantOverView = BASE_URL + "manager/participants/overview";

    static final String managerParticipantGroups = BASE_URL + "manager/participants/groups";

    static final String managerParticipantPoints = BASE_URL + "manager/participants/points";

    static final String managerParticipantRecentActivity = BASE_URL + "manager/participants/recent_activity";

    static final String managerParticipantCertificates = BASE_URL + "manager/participants/certificates";

    static final String managerParticipantCourses = BASE_URL + "manager/participants/courses";

    static final String managerParticipantCourseView = BASE_URL + "manager/participants/course_view";

    static final String managerParticipantProgramView = BASE_URL + "manager/participants/program_view";

    static final String managerParticipantSurveyComp = BASE_URL + "manager/participants/survey_components";

    static final String managerParticipantAssessmentComp = BASE_URL + "manager/participants/assessment_components";

    static final String managerParticipantLapOverview = BASE_URL + "manager/participants/lap_overview";

    static final String managerParticipantMetricOverview = BASE_URL + "manager/participants/metric_overview";

    static final String managerParticipantAssignmentOverview = BASE_URL + "manager/participants/assignment_overview";

    /**
     * These paths use the crestcom/ segment, a group separate from the participant_course/
     * calendar and dashboard paths above.
     */
    static final String calendar_tab = BASE_URL + "crestcom/calendar_tab";

    static final String calendar_session_detail = BASE_URL + "crestcom/calendar_session_detail";

    static final String upcoming_sessions = BASE_URL +"crestcom/upcoming_sessions";

    static final String crestcom_dashboard = BASE_URL +"crestcom/home_tab";

    static final String crestcom_program = BASE_URL +"crestcom/programs_tab";

    static final String action_plan = BASE_URL + "crestcom/action_plan";

    static final String crestcomSurvey = BASE_URL + "crestcom/survey";

    static final String save_action_plan  = BASE_URL + "crestcom/save_action_plan";

    static final String reschedule_participant_session = BASE_URL + "crestcom/reschedule_participant_session";

    static final String save_crestcom_survey = BASE_URL + "crestcom/save_survey";

    static final String supervisor_comments = BASE_URL + "crestcom/supervisor_comments";

    /**
     * The language update sits under user/ even though the paths around it are all under
     * crestcom/.
     */
    static final String change_language = BASE_URL + "user/update_user_language";

    static final String get_all_notifications = BASE_URL + "crestcom/get_all_notifications";

    static final String updateNotificationReadStatus = BASE_URL + "crestcom/update_notification_read_status";

    static final String courseDetail = BASE_URL + "crestcom/course_details";

    static final String clearUnReadNotificationCount = BASE_URL + "crestcom/clear_unread_notification_count";

    static final String getAllCrestcomAnnouncements = BASE_URL + "crestcom/get_all_announcements";

    static final String getAllCrestcomUserAnnouncements = BASE_URL + "crestcom/get_user_announcements";


    static final String updateAnnouncementCount = BASE_URL +"crestcom/update_announcement_count";

    static final String crestcomProgramList = BASE_URL +"crestcom/programs_list   ";


    /**
     * Two paths just below start with 'User/', capital U, next to lower-case 'user/' ones. The
     * requested path changes with the case, so each should be kept exactly as written.
     */
    static final String authGoogle = BASE_URL + "user/auth_google";
    static final String cowrksDashboard = BASE_URL + "user/dashboard_cowrks";
    static final String knowledgeTreasury = BASE_URL + "KnowledgeTreasury/knowledge_treasury_cowrks";
    static final String reportsCoworks = BASE_URL + "User/reports_cowrks";
    static final String submitPoll = BASE_URL + "User/submit_pol";
    static final String surveysList = BASE_URL + "participant_course/participantsurveys";


    /**
     * Goal reads and writes share the goal/ prefix, with the action as the second segment.
     */
    static final String getGoals = BASE_URL + "goal/get";

    static final String insertGoal = BASE_URL + "goal/insert";

    static final String updateGoal=BASE_URL+ "goal/update";

    static final String userAppStatistics = BASE_URL+"user/user_app_statistics";

    static final String articleStatistics = BASE_URL+"user/user_attachment_statistics";

    /**
     * These last paths cover a dashboard, a calendar, an IDP list and a resource list. The
     * announcement list extends the announcement/ prefix used near the top of the class.
     */
    static final String klassDashboard = BASE_URL+"participant_course/participant_dashboard_kreate_global";

    static final String idpList = BASE_URL+"course/idp";

    static final String klassCalendar = BASE_URL+"participant_course/learning_calendar_kreate_global";

    static final String klassTreasury = BASE_URL+"course/other_resource";

    static final String klassAnnouncements = BASE_URL+"announcement/announcemnetList";

}
