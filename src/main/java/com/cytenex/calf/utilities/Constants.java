/*
 * Holds the app's fixed string and integer names in one place: keys for values kept in local
 * preferences and for per-module progress, names grouped as API request parameters, keys used when
 * parsing server JSON, keys for values passed between screens, labels for content and question
 * types, and integer codes for results, loaders, roles and content categories. Every member is a
 * public static final String or int with a literal initializer, so each is a compile-time constant
 * that the compiler copies into every class that reads it, and no member holds changing state.
 * Code that writes and code that reads only agree when both use the identical value, and nothing
 * here makes values unique: several constants in different groups carry the same text.
 */
package com.cytenex.calf.utilities;

/**
 * Turns off compiler and IDE warnings for the whole class, so members added below get no
 * unused-member or naming warnings either.
 */
@SuppressWarnings("all")
public class Constants {

    /**
     * Lookups by string key match only the exact characters, case included. If a SHARED_PREF_
     * value changes, data written earlier under the old text is no longer found under the new one.
     */
    public static final String SHARED_PREF_NAME = "CALFSharedPreference";
    /**
     * These two values are lower snake case, while most preference keys below are CamelCase. Only
     * the exact text matters for a match, not the naming style.
     */
    public static final String SHARED_PREF_TOKEN = "calf_token";
    public static final String SHARED_PREF_USER_ID = "calf_user_id";
    /**
     * String.equals is case-sensitive, so only "Success" with a capital S equals this constant.
     * "success" or "SUCCESS" would not.
     */
    public static final String SUCCESS = "Success";
    /**
     * This is a full phrase with spaces and mixed case. A comparison with equals succeeds only on
     * exactly this text, with no trimming or case folding.
     */
    public static final String USER_TOKEN_NOT_VALID = "User Token not valid";
    public static final String SHARED_PREF_FIRST_NAME = "FirstName";
    public static final String SHARED_PREF_LAST_NAME = "LastName";
    public static final String SHARED_PREF_USER_TYPE = "UserType";
    public static final String SHARED_PREF_IS_LOGGED_IN = "IsLoggedIn";
    public static final String SHARED_PREF_TWO_FACT_AUTH = "TwoFactorAuthentication";
    /**
     * "RoleId" and "CurrentRoleId" below are two separate keys, so they can hold different values
     * at the same time.
     */
    public static final String SHARED_PREF_ROLE_ID = "RoleId";
    public static final String SHARED_PREF_SWITCH_ROLE_ENABLED = "SwitchRoleEnabled";
    /**
     * "SwitchRoleEnabled" and "SwitchRoles" are distinct keys. One is not a prefix match for the
     * other, because lookups compare whole strings.
     */
    public static final String SHARED_PREF_SWITCH_ROLES = "SwitchRoles";
    public static final String SHARED_PREF_ANNOUNCEMENT_COUNT = "AnnouncementCount";
    public static final String SHARED_PREF_CURRENT_ROLE_ID = "CurrentRoleId";
    public static final String SHARED_PREF_COMPANY_ID = "CompanyId";
    public static final String SHARED_PREF_COMPANY_NAME = "CompanyName";
    /**
     * "ClientLogo" differs from CLIENT_LOGO ("ClineLogo") and PARSE_CLIENT_LOGO ("client_logo").
     * The three constants are three different strings and never match one another.
     */
    public static final String SHARED_PREF_CLIENT_LOGO = "ClientLogo";
    public static final String SHARED_PREF_COLOR_CODE = "ColorCode";
    /**
     * Same text as PARSE_COLOR_CODE_DARK, so the two constants are equal by value. Editing one
     * changes only that constant, not the other.
     */
    public static final String SHARED_PREF_COLOR_CODE_DARK = "color_code_dark";
    public static final String SHARED_PREF_TEXT_COLOR = "TextColor";
    /**
     * Same value as BUNDLE_ARTICLE_ID ("ArticleId"). The two stay equal only as long as both
     * literals are left unchanged.
     */
    public static final String SHARED_PREF_ARTICLE_ID = "ArticleId";
    public static final String SHARED_PREF_ARTICLE_DATE = "ArticleDate";
    public static final String SHARED_PREF_ARTICLE_TIME_SPENT = "ArticleTimeSpent";
    public static final String SHARED_PREF_NOTIFICATION_COUNT = "NotificationCount";
    /**
     * No PREF in the name, but the value "ProfilePic" follows the same CamelCase form as the keys
     * around it.
     */
    public static final String SHARED_PROFILE_PIC = "ProfilePic";
    public static final String SHARED_PREF_ATTACHMENT_PROGRAM_ID = "AttachmentProgramId";
    public static final String SHARED_PREF_ATTACHMENT_COURSE_ID = "AttachmentCourseId";
    public static final String SHARED_PREF_ATTACHMENT_EVENT_ID = "AttachmentEventId";
    public static final String SHARED_PREF_ATTACHMENT_ID = "AttachmentId";
    public static final String SHARED_PREF_ATTACHMENT_TIME_SPENT = "AttachmentTimeSpent";
    /**
     * The name says TENG while the value is "AppEngagementDate". Code matches on the value, not
     * the name.
     */
    public static final String SHARED_PREF_APP_TENG_DATE = "AppEngagementDate";
    public static final String SHARED_PREF_APP_TIME_SPENT = "AppTimeSpent";
    public static final String SHARED_PREF_TOOL_TIP_MATCH_FOLLOWING = "ToolTipMatchFollowing";
    /**
     * Of the five BROADCAST_ constants, four values begin with "BroadCast" and
     * BROADCAST_RECEIVER_VOLUME begins with "Volume". Any check on a shared prefix would not cover
     * all five.
     */
    public static final String BROADCAST_NOTIFICATION_COUNT = "BroadCastNotificationCount";
    public static final String BROADCAST_PARTICIPANT_COUNT = "BroadCastParticipantCount";
    public static final String BROADCAST_REFRESH_PARTICIPANT_HOME = "BroadCastParticipantHomeRefresh";
    public static final String BROADCAST_RECEIVER_VOLUME = "VolumeBroadCastReceiver";
    /**
     * Not a broadcast name despite its place here; "BottomNavigationId" is a separate key and
     * shares no prefix with the broadcast values.
     */
    public static final String BOTTOM_NAVIGATION_SELECTED_ID = "BottomNavigationId";
    public static final String BROADCAST_REFRESH_PROGRAM_PERCENTAGE = "BroadCastProgramPercentage";
    /*------------Common Code for video and Audio-----------------*/

    //Shared Value For Video Complete State
    public static final String SHARED_VIDEO_TIMER_COURSE_ID = "VideoCourseId";
    /**
     * The video group holds six keys: course, event, module, time taken, a completed flag and a
     * seek position. Each value starts with "Video", so it cannot collide with the audio, survey
     * or other groups.
     */
    public static final String SHARED_VIDEO_TIMER_EVENT_ID = "VideoEventId";
    public static final String SHARED_VIDEO_TIMER_MODULE_ID = "VideoModuleId";
    public static final String SHARED_VIDEO_TIMER_TIME = "VideoTimeTaken";
    public static final String SHARED_VIDEO_COMPLETED = "VideoCompleted";
    public static final String SHARED_VIDEO_SEEK_TIME = "VideoSeekTime";

    //Shared Value For Audio Complete State
    public static final String SHARED_AUDIO_TIMER_COURSE_ID = "AudioCourseId";
    /**
     * Mirrors the video group with the same six suffixes under an "Audio" prefix. A change to one
     * group's suffix is not carried over to the other.
     */
    public static final String SHARED_AUDIO_TIMER_EVENT_ID = "AudioEventId";
    public static final String SHARED_AUDIO_TIMER_MODULE_ID = "AudioModuleId";
    public static final String SHARED_AUDIO_TIMER_TIME = "AudioTimeTaken";
    public static final String SHARED_AUDIO_COMPLETED = "AudioCompleted";
    public static final String SHARED_AUDIO_SEEK_TIME = "AudioSeekTime";

    //Shared Value For Survey Complete State
    public static final String SHARED_SURVEY_TIMER_COURSE_ID = "SurveyCourseId";
    /**
     * The survey group has five keys. It has a section key but no completed or seek-time key,
     * unlike the video and audio groups.
     */
    public static final String SHARED_SURVEY_TIMER_EVENT_ID = "SurveyEventId";
    public static final String SHARED_SURVEY_TIMER_MODULE_ID = "SurveyModuleId";
    public static final String SHARED_SURVEY_TIMER_TIME = "SurveyTimeTaken";
    public static final String SHARED_SURVEY_TIMER_SECTION_ID = "SurveySectionId";

    //Shared Value For Assessment Complete State
    public static final String SHARED_ASSESSMENT_TIMER_COURSE_ID = "AssessmentCourseId";
    /**
     * The assessment group has seven keys, the most of any group here. It adds a completed flag,
     * an attempt id and a section id to the shared course, event, module and time keys.
     */
    public static final String SHARED_ASSESSMENT_TIMER_EVENT_ID = "AssessmentEventId";
    public static final String SHARED_ASSESSMENT_TIMER_MODULE_ID = "AssessmentModuleId";
    public static final String SHARED_ASSESSMENT_TIMER_TIME = "AssessmentTimeTaken";
    public static final String SHARED_ASSESSMENT_TIMER_COMPLETED = "AssessmentCompleted";
    public static final String SHARED_ASSESSMENT_TIMER_ATTEMPT_ID = "AssessmentAttemptId";
    public static final String SHARED_ASSESSMENT_TIMER_SECTION_ID = "AssessmentSectionId";


    //Shared Value For LAP Complete State
    public static final String SHARED_LAP_TIMER_COURSE_ID = "LapCourseId";
    /**
     * The LAP group keeps only the four shared keys: course, event, module and time taken. There
     * is no completed, seek, attempt or section key.
     */
    public static final String SHARED_LAP_TIMER_EVENT_ID = "LapEventId";
    public static final String SHARED_LAP_TIMER_MODULE_ID = "LapModuleId";
    public static final String SHARED_LAP_TIMER_TIME = "LapTimeTaken";

    //Shared Value For Metric Complete State
    public static final String SHARED_METRIC_TIMER_COURSE_ID = "MetricCourseId";
    /**
     * The metric group has the same four-key shape as the LAP group, told apart only by the
     * "Metric" prefix.
     */
    public static final String SHARED_METRIC_TIMER_EVENT_ID = "MetricEventId";
    public static final String SHARED_METRIC_TIMER_MODULE_ID = "MetricModuleId";
    public static final String SHARED_METRIC_TIMER_TIME = "MetricTimeTaken";
    /*---------------------------------------------------------*/
    public static final String SHARED_PREF_EMAIL = "email";
    /**
     * Same text as API_PASSWORD. A preference key and a request parameter can share a value
     * because they are used in separate maps.
     */
    public static final String SHARED_PREF_PASSWORD = "password";

    //API Parameter Name
    public static final String API_FIRST_NAME = "fname";
    /**
     * The API_ values below are lower-case and mostly snake_case. API_FIRST_NAME and API_LAST_NAME
     * equal PARSE_FIRST_NAME and PARSE_LAST_NAME, so either name yields the same key.
     */
    public static final String API_LAST_NAME = "lname";
    public static final String API_TOKEN = "token";
    /**
     * These three are PARSE_ keys placed inside the API block. Like the rest, they match JSON
     * fields only by exact lower-case text.
     */
    public static final String PARSE_STATUS = "status";
    public static final String PARSE_MESSAGE = "message";
    public static final String PARSE_DATA = "data";
    /**
     * "user_id" is also PARSE_USER_ID. BUNDLE_USER_ID ("userId") and SHARED_PREF_USER_ID
     * ("calf_user_id") are different strings.
     */
    public static final String API_USER_ID = "user_id";
    public static final String API_NAME = "name";
    public static final String API_EMAIL = "email";
    public static final String API_AID = "aid";
    public static final String API_CURRENT_TIME = "current_time";
    public static final String API_MEDIA_ID = "media_id";
    public static final String API_URL = "url";
    /**
     * "type" equals JSON_TYPE, so both constants name the same field.
     */
    public static final String API_TYPE = "type";
    public static final String API_FILE_NAME = "filename";
    public static final String API_WEB_USER_ID = "web_user_id";
    public static final String API_TIME_SPENT = "timespent";
    public static final String API_CONTACT_NO = "contact_no";
    public static final String API_AUTO_LOGIN = "auto_login";
    /**
     * Equal to PARSE_COURSE_ID. It differs from BUNDLE_COURSE_ID ("CourseId") and JSON_ID
     * ("courseId") in case and underscore, so none of those three match it.
     */
    public static final String API_COURSE_ID = "course_id";
    public static final String API_ANNOUNCEMENT_ID = "announcement_id";
    public static final String API_ATTACHMENT_ID = "attachment_id";
    public static final String API_MODULE_ID = "module_id";
    public static final String API_PREV_TIME = "prev_time";
    public static final String API_SEEK_TIME = "seek_time";
    public static final String API_POL_ID = "pol_id";
    public static final String API_OPTION = "option";
    public static final String API_ITEM = "item";
    public static final String API_QUESTION_TYPE = "question_type";
    public static final String API_FM_ID = "fm_id";
    public static final String API_MS_ID = "ms_id";
    /**
     * "pc_id" is also the value of BUNDLE_PC_ID, an exception to the CamelCase style of most
     * bundle keys.
     */
    public static final String API_PC_ID = "pc_id";
    public static final String API_APP_VERSION = "app_version";
    public static final String API_APP_PLAT_FORM = "platform";
    public static final String API_APP_FLAVOUR = "flavour";
    public static final String API_ATTEMPT_ID = "attempt_id";
    public static final String API_USER_IMAGE = "userimage";
    public static final String API_END = "end";
    /**
     * Same text as PARSE_PROGRAM_ID, and different from BUNDLE_PROGRAM_ID ("ProgramId").
     */
    public static final String API_PROGRAM_ID = "program_id";
    public static final String API_LANGUAGE = "language_id";
    public static final String API_CATEGORY = "category";
    public static final String API_FILE = "file";
    public static final String API_ANDROID_TOKEN = "android_token";
    /**
     * Same value as API_PARAM_FINAL_SUBMIT, so the two names can be swapped without changing the
     * key. BUNDLE_FINAL_SUBMIT ("FinalSubmit") is a different string.
     */
    public static final String API_FINAL_SUBMIT = "final_submit";
    public static final String API_READ_ID = "read_id";
    /**
     * "event_id" also equals PARSE_EVENT_ID, while SHARED_* event keys and BUNDLE_EVENT_ID use
     * other text.
     */
    public static final String API_EVENT_ID = "event_id";
    public static final String API_MONTH = "month";
    public static final String API_YEAR = "year";
    public static final String API_SEARCH_QUERY = "search_query";
    public static final String API_START_INDEX = "start_index";
    public static final String API_USER_UPVOTED = "user_has_upvoted";
    public static final String API_SESSION_ID = "session_id";
    public static final String API_FACT_OTP = "two_fact_otp";
    public static final String API_DATE_TIME = "date_time";
    public static final String API_PEER_COMMENTS = "peer_comments";
    public static final String API_MANAGER_APPROVAL = "manager_approval";
    public static final String API_MANAGER_COMMENTS = "manager_comments";
    public static final String API_CREATED_DATE = "created_date";
    public static final String API_SCORM_ID = "scorm_id";
    public static final String API_PER_PAGE = "per_page";
    public static final String API_NOTIFICATION_ID = "notification_id";
    public static final String API_SELECTED_PARTICIPANTS = "select_participant";
    public static final String API_PAGE = "page";
    public static final String API_DATE = "date";
    public static final String API_TIME = "time";
    public static final String API_SUBMIT_FOR_APPROVAL = "submit_for_approval";
    public static final String API_ATTENDANCE_TYPE = "attendance_type";
    public static final String API_RESCHEDULE_SESSION_ID = "reschedule_session_id";
    public static final String API_GOAL = "goal";
    public static final String API_SELF_RATING_COUNT = "self_rating_count";
    /**
     * "lap_answer_id" and API_PARAM_LAP_ANSWER ("lap_answer") are separate keys, and one is not
     * treated as a prefix of the other.
     */
    public static final String API_LAP_ANSWER_ID = "lap_answer_id";
    public static final String API_START = "start";
    public static final String API_REQUIRED = "required";
    public static final String API_PARENT = "parent";
    public static final String JSON_POINTS = "points";
    public static final String API_PARTICIPANT_ID = "participant_id";
    /**
     * API_VIDEO_ID and API_WELCOME_VIDEO_ID are both "video_id". Any map keyed by value treats
     * them as one key, so a later put with either name replaces the earlier one.
     */
    public static final String API_VIDEO_ID = "video_id";
    public static final String API_WELCOME_VIDEO_ID = "video_id";
    public static final String API_CONTENT = "content";
    public static final String API_USER_ATTENDANCE_LIST = "user_attendnace_list";
    public static final String API_DISCUSSION_ID = "discussion_id";
    public static final String API_DISCUSSION = "discussion";
    /**
     * "answer" is shared by API_ANSWER, API_PARAM_METRIC_ANSWER and JSON_ANSWER. JSON_ANSWERS
     * ("answers") is a distinct key.
     */
    public static final String API_ANSWER = "answer";
    public static final String API_FINAL_SUBMIT_CHECK = "final_submit_check";
    public static final String PARSE_SHOW_ANSWER = "show_answer";
    public static final String API_ANSWER_DATA = "answer_data";
    public static final String API_COMPLETED = "completed";
    public static final String API_ATTENDED = "attended";
    /**
     * The metric parameters use an API_PARAM_ prefix in their names, but their values are plain
     * snake_case like the other API keys.
     */
    public static final String API_PARAM_METRIC_ID = "metric_id";
    public static final String API_PARAM_METRIC_DATA = "metric_data";
    public static final String API_FORM_FILE = "formfile";
    public static final String API_PASSWORD = "password";
    /**
     * The value "ClineLogo" is what matches, whatever the name suggests. It equals neither
     * SHARED_PREF_CLIENT_LOGO nor PARSE_CLIENT_LOGO.
     */
    public static final String CLIENT_LOGO = "ClineLogo";

    /**
     * "column" and "answer" are generic names. "answer" equals API_ANSWER and JSON_ANSWER, so they
     * are not unique to metric data.
     */
    public static final String API_PARAM_METRIC_COLUMN = "column";
    public static final String API_PARAM_METRIC_ANSWER = "answer";

    public static final String API_ACTION_PLAN_ID = "actionplan_id";
    public static final String API_PARAM_LAP_ANSWER = "lap_answer";
    public static final String API_ID = "id";
    public static final String API_PARAM_LAP_SELF_RATING = "self_rating";
    /**
     * These four values name separate impact fields. Each needs its own key, because one key can
     * hold only one value per map.
     */
    public static final String API_PARAM_REVENUE = "revenue";
    public static final String API_PARAM_CSI = "csi";
    public static final String API_PARAM_PRODUCTIVITY = "productivity";
    public static final String API_PARAM_COST_REDUCTION = "cost_reduction";
    public static final String API_PARAM_FINAL_SUBMIT = "final_submit";

    //JSON Parsing Parameter
    public static final String PARSE_CLIENT_LOGO = "client_logo";
    /**
     * This value is camelCase and the event list key below is capitalized, unlike the snake_case
     * parse keys around them. JSON field lookup is case-sensitive, so each must match the server
     * text exactly.
     */
    public static final String PARSE_IN_PROGRESS = "inProgress";
    public static final String PARSE_ATTACHMENTS_LIST = "attachment_list";
    public static final String PARSE_COURSEWARE_COMPONENTS = "courseware_components";
    public static final String PARSE_SECTION_LIST = "section_list";
    public static final String PARSE_SCORM = "scorm_list";
    public static final String PARSE_EVENT_COMPLETION = "eventCompletion";
    public static final String PARSE_EVENT_LIST = "EventList";
    public static final String PARSE_DETAILS = "details";

    //Local
    public static final String PARSE_CARD_POSITION = "cardPosition";
    /**
     * The keys under the Local heading use CamelCase or camelCase, such as "CourseId" or
     * "cardsList". This keeps them apart from the snake_case API and parse keys even when the
     * names look alike.
     */
    public static final String PARSE_CARDS = "cardsList";
    public static final String BUNDLE_COURSE_ID = "CourseId";
    public static final String BUNDLE_MODULE_ID = "ModuleId";
    public static final String BUNDLE_PROGRAM_ID = "ProgramId";
    public static final String BUNDLE_IS_FROM_COURSE_COMPONENTS = "isFromCourseComponents";
    public static final String BUNDLE_FILE_PATH = "FilePath";
    public static final String BUNDLE_IS_FROM_DASHBOARD = "isFromDashBoard";
    public static final String BUNDLE_IS_FROM_MANAGER = "IsFromManager";
    public static final String BUNDLE_IS_FROM_DIRECT_URL = "isFromDirectUrl";
    public static final String BUNDLE_DESCRIPTION = "Description";
    /**
     * "company_id" and "company_name" differ from SHARED_PREF_COMPANY_ID and
     * SHARED_PREF_COMPANY_NAME ("CompanyId", "CompanyName"). A value read with one key has to be
     * written with the other.
     */
    public static final String PARSE_COMPANY_ID = "company_id";
    public static final String PARSE_COMPANY_NAME = "company_name";
    public static final String PARSE_ROLE_ID = "role_id";
    public static final String PARSE_EMAIL = "email";
    public static final String PARSE_USER_ID = "user_id";
    public static final String PARSE_TOKEN = "token";
    public static final String PARSE_FIRST_NAME = "fname";
    public static final String PARSE_LAST_NAME = "lname";
    /**
     * "peer_detail" differs from PARSE_PEER_DETAILS ("peer_details") by one trailing letter, and a
     * JSON lookup tells the two apart.
     */
    public static final String PARSE_PEER_DETAIL = "peer_detail";
    public static final String PARSE_COLOR_CODE = "color_code";
    public static final String PARSE_COLOR_CODE_DARK = "color_code_dark";
    /**
     * The JSON key "color_text" and the preference key SHARED_PREF_TEXT_COLOR ("TextColor") are
     * unrelated strings.
     */
    public static final String PARSE_TEXT_COLOR = "color_text";
    public static final String PARSE_PROFILE_PIC = "profile_pic";
    public static final String PARSE_PROFILE_PIC_SMALL = "profile_pic_small";
    public static final String PARSE_MEETING_LINK = "meeting_link";
    public static final String PARSE_LINK = "link";
    public static final String PARSE_CREATED_FROM = "created_from";
    public static final String PARSE_PROFILE = "profile";
    public static final String PARSE_GAMIFICATION_POINTS = "gamification_point";
    public static final String PARSE_GAMIFICATION = "gamification";
    public static final String PARSE_LANGUAGE = "language";
    public static final String PARSE_COURSE_INFO = "courseInfo";
    /**
     * "courseList" and "course_list" are two different keys, so a lookup with one never finds a
     * field stored under the other.
     */
    public static final String PARSE_COURSE_LIST_PARTICIPANT = "courseList";
    public static final String PARSE_COURSE_LIST = "course_list";
    public static final String PARSE_EVENT_ID = "event_id";
    public static final String PARSE_ANNOUNCEMENT_LIST = "announcement_list";
    public static final String PARSE_REAL_BUSINESS_IMPACT = "real_bussiness_impact";
    public static final String PARSE_TOTAL_MARKS_EARNED = "total_marks_earned";
    public static final String PARSE_LAP_SUBMISSION_LIST = "lap_list";
    public static final String PARSE_LAP_DETAILS = "lap_details";
    public static final String PARSE_LAP_INFO = "lap_info";
    public static final String PARSE_FLASH_CARD_MODULE_LIST = "flashcard_module_list";
    public static final String PARSE_TWO_FACT_AUTHENTICATION = "two_fact_authentication";
    public static final String PARSE_MAGAZINE_LIST = "magazine_list";
    public static final String PARSE_KNOWLEDGE_TREASURY = "knowledge_treasury";
    public static final String PARSE_COURSE_ID = "course_id";
    public static final String PARSE_COURSE_TITLE = "course_title";
    public static final String PARSE_IDP_LIST = "idp_list";
    public static final String PARSE_PROGRAM_ID = "program_id";
    public static final String PARSE_PARTICIPANT_LIST = "participant_list";
    public static final String PARSE_SESSION_TYPE = "session_type";
    public static final String PARSE_EVENT_TITLE = "event_title";
    public static final String PARSE_COVER_PIC = "coverpic";
    /**
     * "fdate"/"tdate" and the event keys "ffdate"/"ftdate" are four distinct strings. Swapping the
     * pairs would read different fields.
     */
    public static final String PARSE_START_DATE = "fdate";
    public static final String PARSE_END_DATE = "tdate";
    public static final String PARSE_CAL_EVENT_TYPE = "cal_event_type";
    public static final String PARSE_USER_TYPE = "usertype";
    public static final String PARSE_ANNOUNCEMENT_COUNT = "announcement_count";
    public static final String PARSE_EVENT_DATES = "event_dates";
    public static final String PARSE_EVENT_INFO = "event_info";
    public static final String PARSE_COMMENTS = "comments";
    public static final String PARSE_UPLOADED_FILES = "uploaded_files";
    public static final String PARSE_EVENT_START_DATE = "ffdate";
    public static final String PARSE_EVENT_END_DATE = "ftdate";
    public static final String PARSE_EVENT_TYPE = "event_type";
    public static final String PARSE_DESCRIPTION = "description";
    public static final String PARSE_PREVIEW_VIDEO_URL = "preview_videourl";
    /**
     * "SourceFrom" starts with a capital letter, unlike most PARSE_ keys, and must be matched with
     * that case.
     */
    public static final String PARSE_SOURCE_FROM = "SourceFrom";


    /**
     * The content-type values mix case. "audio", "assignment", "externallink" and "pagehtml" are
     * lower case, "LAP" is upper case, and the rest are capitalized. Since equals is
     * case-sensitive, "video".equals(TYPE_VIDEO) is false.
     */
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_ASSESSMENT = "Assessment";
    public static final String TYPE_ASSIGNMENT = "assignment";
    public static final String TYPE_DISCUSSION = "Discussion";
    public static final String TYPE_ATTACHMENT = "Attachment";
    public static final String TYPE_LAP = "LAP";
    public static final String TYPE_SURVEY = "Survey";
    public static final String TYPE_METRIC = "Metric";
    public static final String TYPE_SCORM = "Scorm";
    /**
     * "SurveyFeedBack" has a capital B while "LapFeedback" has a lower-case b, so each must be
     * matched with its own casing.
     */
    public static final String TYPE_SURVEY_FEEDBACK = "SurveyFeedBack";
    public static final String TYPE_LAP_FEEDBACK = "LapFeedback";
    public static final String TYPE_MEDIA = "Media";
    public static final String TYPE_FLASH_CARD = "Flashcard";
    public static final String TYPE_EXTERNAL_LINK = "externallink";
    /**
     * The name spells HMTL, but the value is "pagehtml". Only the value takes part in comparisons.
     */
    public static final String TYPE_PAGE_HMTL = "pagehtml";

    /**
     * The question-type labels contain spaces and mixed case, for example "Likert Matrix" and
     * "Match the following". An equals check needs every space and letter to match, and no
     * trimming is done.
     */
    public static final String QUESTION_TYPE_LIKERT = "Likert";
    public static final String QUESTION_TYPE_LIKERT_MATRIX = "Likert Matrix";
    public static final String QUESTION_TYPE_MATCH_THE_FOLLOWING = "Match the following";
    public static final String QUESTION_TYPE_FREE_TEXT = "Free Text";
    /**
     * "Fill the gap" and "Fill in the blanks" are separate labels. Text carrying one of them never
     * equals the other constant.
     */
    public static final String QUESTION_TYPE_FILL_THE_GAP = "Fill the gap";
    public static final String QUESTION_TYPE_FILL_IN_THE_BLANK = "Fill in the blanks";
    public static final String QUESTION_TYPE_SINGLE = "Single";
    public static final String QUESTION_TYPE_MULTUPLE_CHOICE = "Multiple Choice";
    public static final String QUESTION_TYPE_DROPDOWN = "Dropdown";
    public static final String QUESTION_TYPE_REFERRAL = "Referral";
    public static final String QUESTION_TYPE_SLIDER = "Slider";


    /**
     * Four level labels, "L1" to "L4", with upper-case L. "l1" would not equal TYPE_L1.
     */
    public static final String TYPE_L1 = "L1";
    public static final String TYPE_L2 = "L2";
    public static final String TYPE_L3 = "L3";
    public static final String TYPE_L4 = "L4";

    public static final String JSON_TYPE = "type";
    public static final String JSON_OPTION_ID = "option_id";
    public static final String JSON_ITEM_ID = "item_id";
    public static final String JSON_VALUE = "value";
    public static final String JSON_COMMENT_ANSWER = "comment_answer";
    public static final String JSON_OTHER_ANSWER = "other_answer";
    public static final String JSON_ANSWER = "answer";
    public static final String JSON_QUESTION_ID = "question_id";
    /**
     * JSON_ID is "courseId", which differs from BUNDLE_COURSE_ID ("CourseId") only in its first
     * letter. Code using one cannot read a value stored under the other.
     */
    public static final String JSON_ID = "courseId";
    public static final String JSON_SECTION_ID = "section_id";
    public static final String JSON_ANSWERS = "answers";
    // RequestCode for OnActivity results
    public static final int REQUEST_CODE_LAP_FILE_PICK = 1;
    /**
     * Together with the codes under Refresh Request Code, these eighteen values are all different:
     * 1, 6, 8, 9, 10, 16 to 23, 7, 11, 13, 14 and 15. In these two groups, 2 to 5, 12 and numbers
     * from 24 up are still unused.
     */
    public static final int REQUEST_CODE_DASHBOARD_REFRESH = 9;
    public static final int REQUEST_CODE_PROGRAM_REFRESH = 8;
    public static final int REQUEST_CODE_DISCUSSION = 6;
    public static final int REQUEST_CODE_LAP_LIST = 10;
    public static final int REQUEST_CODE_EVENT_INFO = 16;
    /**
     * Request codes are plain ints, so the next free number in this run after 23 is 24. Reusing a
     * taken value makes two requests indistinguishable by code.
     */
    public static final int REQUEST_CODE_CRESTCOM_PROGRAM = 17;
    public static final int REQUEST_CODE_CRESTCOM_DASHBOARD = 18;
    public static final int REQUEST_CODE_CRESTCOM_RESCHEDULE = 19;
    public static final int REQUEST_CODE_GOAL = 20;
    public static final int REQUEST_CODE_TREASURY_REFRESH = 21;
    public static final int REQUEST_CODE_FILE_PICK = 22;
    public static final int REQUEST_CODE_NOTIFICATION = 23;

    // UrlLoader ID
    public static final int URL_LOADER = 1;

    /**
     * The six content codes (8, 10, 11, 12, 13, 14) are unique among themselves but overlap
     * request codes. For example, TED_TALKS_CODE and REQUEST_CODE_PROGRAM_REFRESH are both 8, so
     * one value cannot say which set it came from.
     */
    public static final int EUW_CODE = 12;
    public static final int KOMMUNIQUE_CODE = 10;
    public static final int PEOPLE_INSIGHT_CODE = 11;
    public static final int TED_TALKS_CODE = 8;
    public static final int SEMINAR_CODE = 14;
    public static final int MONTHLY_INSIGHT_CODE = 13;
    // Refresh Request Code
    public static final int REQUEST_MEDIA_LIST_REFRESH = 7;
    /**
     * REQUEST_PROFILE_PICKER is 11, equal to PEOPLE_INSIGHT_CODE. Only the place a code is
     * compared decides its meaning.
     */
    public static final int REQUEST_PROFILE_PICKER = 11;
    public static final int REQUEST_INVITE_PARTICIPANT = 13;
    public static final int REQUEST_CODE_REFRESH_PROFILE = 14;
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 15;
    // Loader IDs
    public static final int LOADER_DISCUSSION = 2;
    /**
     * LOADER_DISCUSSION (2) and LOADER_DISCUSSION_CHILD (3) differ, so both ids can be in use
     * together. COURSE_FRAGMENT_REFRESH and OFFLINE_VIDEO_REQUEST repeat those same numbers 2 and
     * 3.
     */
    public static final int LOADER_DISCUSSION_CHILD = 3;
    /**
     * 0 is a valid code like any other int. REQUEST_DELIVERY_LIST_REFRESH (12) equals EUW_CODE.
     */
    public static final int COURSE_DETAIL_REFRESH_CODE = 0;
    public static final int REQUEST_DELIVERY_LIST_REFRESH = 12;
    public static final int COURSE_FRAGMENT_REFRESH = 2;
    public static final int PEER_LAP_RATING_REFRESH_CODE = 4;
    public static final int OFFLINE_VIDEO_REQUEST = 3;

    /**
     * A single int read by all callers. Because it is a compile-time constant, a change reaches
     * each reader once that reader is recompiled.
     */
    public static final int FADE_DURATION = 500;

    public static final String PARSE_METRIC_LIST = "metric_list";
    /**
     * "peer_details" here and PARSE_PEER_DETAIL ("peer_detail") are two distinct JSON keys.
     */
    public static final String PARSE_PEER_DETAILS = "peer_details";

    public static final String PARSE_CUSTOM_COURSE = "custom_course";
    /**
     * The BUNDLE_ keys below are mostly CamelCase and must be used the same way on the side that
     * stores a value and the side that reads it. A mismatch in one letter finds no entry.
     */
    public static final String BUNDLE_COURSE_LIST = "CourseList";
    public static final String BUNDLE_COURSE = "Course";
    public static final String BUNDLE_CLIENT_ID = "ClientId";
    public static final String BUNDLE_TRAINING_MATERIALS = "TrainingMaterials";
    public static final String BUNDLE_WHAT_YOU_LEARN = "WhatYouLearn";
    public static final String BUNDLE_REQUIREMENTS = "Requirements";
    public static final String BUNDLE_COURSE_TYPE = "CourseType";
    public static final String BUNDLE_IS_FROM_LIST = "IsFromList";
    public static final String BUNDLE_IS_FROM_PROGRAM = "IsFromProgram";
    public static final String BUNDLE_NAME = "NAME";
    public static final String BUNDLE_COURSE_DETAIL_LIST = "CourseDetailList";
    public static final String BUNDLE_COURSE_NAME = "CourseName";
    public static final String BUNDLE_IS_PROGRAM_DELIVERY = "isProgramDelivery";
    public static final String BUNDLE_IS_MULTIPLE_LAP = "IsMultipleLAP";
    public static final String BUNDLE_IS_FROM_FACILITATOR = "IsFromFacilitator";
    public static final String BUNDLE_IS_MULTIPLE_ATTEMPT = "isMultipleAttempt";
    public static final String BUNDLE_IS_FROM_EDIT = "IsFromEdit";
    public static final String BUNDLE_IS_CUSTOM_COURSE = "IsCustomCourse";
    public static final String BUNDLE_IS_ATTACHMENT_DOWNLOADABLE = "IsAttachmentDownloadable";
    /**
     * "proctoring_required", "assessment_time", "assessment_time_spent",
     * "assessment_timer_required" and "total_count" are snake_case bundle keys, an exception to
     * the CamelCase pattern.
     */
    public static final String BUNDLE_PROCTORING_REQUIRED = "proctoring_required";
    public static final String BUNDLE_QUESTION = "Question";
    public static final String BUNDLE_IS_PRE_ASSESSMENT_INFO = "IsPreAssessmentInfo";
    public static final String BUNDLE_SCORE_CARD = "ScoreCard";
    public static final String BUNDLE_RESULT = "Result";
    public static final String BUNDLE_ASSESSMENT_SHOW_RESULT = "AssessmentShowResult";
    public static final String BUNDLE_ASSESSMENT_SHOW_ANSWER_RESULT = "AssessmentShowAnswerResult";
    public static final String BUNDLE_ANSWER_LIST = "AnswerList";
    public static final String BUNDLE_MARKS = "Marks";
    public static final String BUNDLE_TOTAL_MARKS = "TotalMarks";
    public static final String BUNDLE_ASSESSMENT_TIME = "assessment_time";
    public static final String BUNDLE_ASSESSMENT_TIME_SPENT = "assessment_time_spent";
    public static final String BUNDLE_ATTEMPT_ID = "AttemptId";
    public static final String BUNDLE_IS_LAST_QUESTION = "isLastQuestion";
    public static final String BUNDLE_DETAIL_TYPE = "DetailType";
    /**
     * The odd casing in the name (LISt) does not affect the value "BestIdeaList", which is what is
     * matched.
     */
    public static final String BUNDLE_BEST_IDEA_LISt = "BestIdeaList";
    public static final String BUNDLE_IS_LAST_CARD = "isLastCard";
    public static final String BUNDLE_PROGRAM_NAME = "ProgramName";
    public static final String BUNDLE_COURSE_DETAIL = "CourseDetail";
    public static final String BUNDLE_METRIC_RESPONSE = "MetricResponse";
    public static final String BUNDLE_IS_REFRESH = "isRefresh";
    public static final String BUNDLE_IS_FROM_SETTINGS = "IsFromSettings";
    public static final String BUNDLE_IS_FROM_MANAGER_PREVIEW = "IsFromManagerPreview";
    public static final String BUNDLE_EVENT_ID = "EventId";
    public static final String BUNDLE_FINANCIAL_IMPACT = "FinancialImpact";
    public static final String BUNDLE_IS_FROM_TRAINING = "isFromTraining";
    /**
     * Fragment tags are matched by value. FRAGMENT_TAG_PROGRAM holds "ParticipantFragment", so a
     * search for "ProgramFragment" would not find it.
     */
    public static final String FRAGMENT_TAG_PROFILE_EDIT = "ProfileEditFragment";
    public static final String FRAGMENT_TAG_PROGRAM = "ParticipantFragment";
    public static final String BUNDLE_CHECKOUT_TYPE = "CheckOutType";
    /**
     * The name is spelled CHECkOUT, but the value "CheckOutFrom" follows the same pattern as
     * BUNDLE_CHECKOUT_TYPE.
     */
    public static final String BUNDLE_CHECkOUT_FROM = "CheckOutFrom";
    public static final String BUNDLE_PC_ID = "pc_id";
    public static final String BUNDLE_MONTH = "Month";
    public static final String BUNDLE_YEARS = "Years";
    public static final String BUNDLE_MODULE_LOCKED = "ModuleLocked";
    public static final String BUNDLE_IS_FROM_NOTIFICATION = "isFromNotification";
    public static final String BUNDLE_START_DATE = "StartDate";
    public static final String BUNDLE_END_DATE = "EndDate";
    public static final String BUNDLE_TYPE = "Type";
    public static final String BUNDLE_IS_COMPLETED = "isCompleted";
    /**
     * "userId" is camelCase. It is not equal to API_USER_ID ("user_id") or SHARED_PREF_USER_ID.
     */
    public static final String BUNDLE_USER_ID = "userId";
    public static final String BUNDLE_PREVIEW_VIDEO_URL = "PreviewVideoURL";
    public static final String BUNDLE_COVER_IMAGE = "CoverImage";
    public static final String BUNDLE_DURATION_REQUIRED = "DurationRequired";
    public static final String BUNDLE_ASSESSMENT_TIME_REQUIRED = "assessment_timer_required";
    public static final String BUNDLE_FRAGMENT_NAME = "FragmentName";
    public static final String BUNDLE_IS_FROM_CALENDAR = "IsFromCalendar";
    public static final String BUNDLE_NAVIGATION = "Navigation";
    public static final String BUNDLE_CATEGORY_TITLE = "CategoryTitle";
    public static final String BUNDLE_ENABLE_BACK_BUTTON = "BundleEnableBackButton";
    public static final String BUNDLE_LAP_META_DATA = "LAPMetaData";
    public static final String BUNDLE_TOTAL_AMOUNT = "TotalAmount";
    public static final String BUNDLE_PROMO_CODE = "PromoCode";
    public static final String BUNDLE_ORDER_REF_ID = "OrderRefId";
    public static final String BUNDLE_CURRENCY_CODE = "CurrencyCode";
    public static final String BUNDLE_IS_NOT_COMPLETED_ATTEMPT = "IsNotCompletedAllAttempt";
    public static final String BUNDLE_TOTAL_QUEST_COUNT = "TotalQuestionCount";
    public static final String BUNDLE_UNREAD_COUNT = "UnReadCount";
    public static final String BUNDLE_COURSE_COUNT = "CourseCount";
    public static final String BUNDLE_FILTER_TYPE = "FilterType";
    public static final String BUNDLE_TOTAL_ATTEMPTS = "TotalAttempts";
    public static final String BUNDLE_ATTEMPT_NUMBER = "AttemptNumber";
    public static final String BUNDLE_PAGE_URL = "PageUrl";
    public static final String BUNDLE_SUBSCRIPTION_ID = "SubscriptionId";
    public static final String BUNDLE_EVENT = "BundleEvent";
    public static final String BUNDLE_TIME_SPENT = "TimeSpent";
    public static final String BUNDLE_LEADER_BOARD = "LeaderBoard";
    public static final String BUNDLE_ABOUT_COURSE = "AboutCourse";
    public static final String BUNDLE_ANNOUNCEMENT_LIST = "AnnouncementList";
    public static final String BUNDLE_COURSE_TITLE = "CourseTitle";
    public static final String BUNDLE_DATE = "Date";
    public static final String BUNDLE_DELIVERY_ID = "DeliveryId";
    public static final String BUNDLE_DELIVERY_NAME = "DeliveryName";
    public static final String BUNDLE_DURATION = "Duration";
    public static final String BUNDLE_FILE_NAME = "FileName";
    public static final String BUNDLE_FILE_URL = "FileUrl";
    public static final String BUNDLE_FINAL_SUBMIT = "FinalSubmit";
    public static final String BUNDLE_GAMIFICATION_POINT = "GamificationPoint";
    public static final String BUNDLE_GOAL = "Goals";
    public static final String BUNDLE_LEVEL = "Level";
    public static final String BUNDLE_LOGIN_TYPE = "LoginType";
    public static final String BUNDLE_METRIC_LIST = "MetricList";
    public static final String BUNDLE_NOTIFICATION_ID = "notificationId";
    public static final String BUNDLE_PARENT_ID = "parentId";
    public static final String BUNDLE_PARTICIPANT_ID = "participantId";
    public static final String BUNDLE_PERCENTAGE = "Percentage";
    public static final String BUNDLE_PLAN_ID = "PlanId";
    /**
     * Another snake_case exception among CamelCase bundle keys. It is unrelated to
     * BUNDLE_TOTAL_QUEST_COUNT and BUNDLE_COURSE_COUNT.
     */
    public static final String BUNDLE_TOTAL_COUNT = "total_count";
    public static final String BUNDLE_WELCOME_VIDEO = "WelcomeVideo";
    /**
     * "MainTitle" carries a PARSE_ prefix but CamelCase text, unlike the snake_case parse keys
     * earlier.
     */
    public static final String PARSE_MAIN_TITLE = "MainTitle";
    /**
     * There are three distinct role numbers: 2, 4 and 5. Ints compare with ==, so any other
     * number, such as 1 or 3, equals none of these constants.
     */
    public static final int ROLE_ID_FACILITATOR = 2;
    public static final int ROLE_ID_MANAGER = 5;
    public static final int ROLE_ID_PARTICIPANT = 4;

    //Number of refreshes for Announcements
    public static final int ANNOUNCEMENT_COUNT_REFRESH = 5;

    //Shared Preference Module Status
    public static final String SHARED_MODULE_CAREER_PROGRESSION = "MODULE_CAREER_PROGRESSION";
    /**
     * Each value starts with "MODULE_". The news and survey keys contain "MODULE_MODULE_", and
     * those exact characters are needed for a match.
     */
    public static final String SHARED_MODULE_GOAL = "MODULE_GOAL";
    public static final String SHARED_MODULE_NEWS = "MODULE_MODULE_NEWS";
    public static final String SHARED_MODULE_SELF_LEARNING_CREDITS = "MODULE_SELFLEARNING_CREDITS";
    public static final String SHARED_MODULE_CAREER_PASSPORT = "MODULE_CAREER_PASSPORT";
    public static final String SHARED_MODULE_SURVEY = "MODULE_MODULE_SURVEY";
    public static final String SHARED_MODULE_POLL = "MODULE_POLL";
    public static final String SHARED_MODULE_SUPPORT_TICKET = "MODULE_SUPPORT_TICKET";

    //Fragment Tags
    public static final String FRAGMENT_TAG_COURSE = "CourseFragment";
    /**
     * The values equal the names of their fragment tags here. As with FRAGMENT_TAG_PROGRAM, only
     * the value is used in a lookup.
     */
    public static final String FRAGMENT_TAG_PARTICIPANT_PEER_LAP = "ParticipantPeerLapFragment";
    public static final String FRAGMENT_TAG_PROGRAM_COURSES = "ProgramCourseFragment";

    /**
     * Both video-type values are all lower case. A source label with capitals would not equal them
     * under equals.
     */
    public static final String VIDEO_TYPE_YOU_TUBE = "youtube";
    public static final String VIDEO_TYPE_VIMEO = "vimeo";
    public static final String PARSE_VIDEO_LIST = "video_list";
    /**
     * "video_url" is snake_case despite the BUNDLE_ prefix. BUNDLE_VIDEO_ID uses CamelCase
     * "VideoId".
     */
    public static final String BUNDLE_PARSE_VIDEO_URL = "video_url";
    public static final String BUNDLE_VIDEO_ID = "VideoId";
    public static final String BUNDLE_ANSWERED_QUEST_COUNT = "AnsweredQuestionCount";
    public static final String BUNDLE_ARTICLE_ID = "ArticleId";
    public static final String BUNDLE_ASSESSMENT_DETAILS = "AssessmentDetails";
    /**
     * The JSON key is "assessment_overview", which is unrelated to the bundle key
     * "AssessmentDetails" above it.
     */
    public static final String PARSE_ASSESSMENT_DETAILS = "assessment_overview";
    public static final String BUNDLE_ATTENDANCE_TYPE = "AttendanceType";
    public static final String BUNDLE_ATTENDANCE_STATUS = "AttendanceStatus";
    public static final String BUNDLE_IS_COURSE_EXPIRED = "IsCourseExpired";
    public static final String BUNDLE_IS_INSTRUCTOR_LED = "isInstructorLed";
    /**
     * The three last-position keys are distinct CamelCase strings. "LastPcId" is separate from
     * BUNDLE_PC_ID ("pc_id").
     */
    public static final String BUNDLE_LAST_MODULE_ID = "LastModuleId";
    public static final String BUNDLE_LAST_MODULE_COURSE_ID = "LastModuleCourseId";
    public static final String BUNDLE_LAST_PC_ID = "LastPcId";


}
