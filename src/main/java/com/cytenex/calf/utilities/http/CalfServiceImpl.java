/*
 * Implements every CalfService call the same way: read the session token from the private
 * CALFSharedPreference file, add it to a parameter map, send the map through
 * RestClient.httpRequest, and pass the raw JSON body to a CalfParser method that builds the
 * returned Response. Cart, checkout, payment, sign-up and marketplace calls also add a flavour
 * value taken from Helper.getFlavour. Most requests are POSTs; downloadLink, getCategories,
 * getCredit and surveyLikertConfig use GET with no map. The preference file is the shared state:
 * login, signUpMarketPlace and authGoogle write the token, user, branding and role entries that
 * later calls read, so until one of them succeeds the token sent is the empty string. Each method
 * waits for httpRequest to return and lets IOException and JSONException reach the caller.
 */
package com.cytenex.calf.utilities.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cytenex.calf.model.ActionPlanVo;
import com.cytenex.calf.model.Announcement;
import com.cytenex.calf.model.AssessmentDetailsVo;
import com.cytenex.calf.model.AssessmentSaveMetadata;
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
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.http.RestClient.HTTP_METHOD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>CalfServiceImpl</h>
 * <p>
 * This class initiate the service call,call method in parser class and return response to service layer
 * </p>
 */
class CalfServiceImpl implements CalfService {

    /**
     * Held for the whole life of this object and used by every method to open CALFSharedPreference
     * and to call RestClient; some parsers also receive it. Only fetchParticipantEventDetail
     * checks it for null, so every other method fails if a null context was passed in.
     */
    private Context context;

    /**
     * Stores the context and nothing else; no preference read or network work happens until a
     * service method runs, so construction cannot fail on a missing token.
     */
    CalfServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Posts the caller's params to the action-plan endpoint and passes the body and the context to
     * parseActionPlan. The caller's map is changed in place: HashMap.put adds a "token" entry or
     * replaces one that is already there, so a map reused for another call already carries the
     * current token.
     */
    @Override
    public Response<List<ActionPlanVo>> actionPlan(HashMap<String, String> params) throws IOException, JSONException {
        // The token is read from calf_token in the private preference file; before any login has
        // stored one, the empty string is used and the request is still sent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.action_plan,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseActionPlan(jsonresultString,context);
    }

    /**
     * Adds an item to the marketplace cart. The flavour entry is added next to the token, as in
     * every cart, checkout, payment and marketplace call in this class, and only the success flag
     * from isSuccess comes back, with no cart contents.
     */
    @Override
    public Response addToCart(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceCartAdd,
                params,
                HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Builds a new map that holds only the token, so the caller supplies nothing; the body goes to
     * parseAnnouncementList, the same parser that klassAnnouncements uses.
     */
    @Override
    public Response<List<Announcement>> announcement() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.announcement,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAnnouncementList(jsonresultString);
    }

    /**
     * API to update user App Statistics
     */
    @Override
    public Response appStatistics(HashMap<String, String> params) throws IOException, JSONException {
        // Declared first and assigned once the token is in the map; the statistics the caller put
        // in params are sent as they are, and only the success flag is returned.
        String jsonResult;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.userAppStatistics,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Sends article statistics from the caller's map together with the stored token and reports
     * only whether the server marked the call a success.
     */
    @Override
    public Response articleStatistics(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResult;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.articleStatistics,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Loads survey-style sections from one of four endpoints, chosen by the three flags, and
     * parses each with parseSurvey. The caller's map receives the token first, so it is included
     * whichever endpoint is chosen.
     */
    @Override
    public Response<List<Section>> assessment(HashMap<String, String> params, boolean isAssessment ,boolean isManagerPreview,boolean isParticipantComponent) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        // Both strings start empty, and every branch below assigns them before the request, so
        // parseSurvey always receives a real response body.
        String jsonResult="";
        String urlStr = "";
        // Flag precedence: isParticipantComponent wins, then isAssessment, then isManagerPreview,
        // and if none is set the assessment_components endpoint is used. For example,
        // isAssessment=true, isManagerPreview=true and isParticipantComponent=false posts to
        // CalfUrl.assessment and ignores the preview flag.
        if(isParticipantComponent){
            urlStr = CalfUrl.managerParticipantAssessmentComp;
            jsonResult = RestClient.httpRequest(
                    context,
                    false,
                    urlStr,
                    params,
                    RestClient.HTTP_METHOD.POST);
        }else {
            if (isAssessment){
                urlStr = CalfUrl.assessment;
                jsonResult = RestClient.httpRequest(
                        context,
                        false,
                        urlStr,
                        params,
                        RestClient.HTTP_METHOD.POST);
            }else {
                if (isManagerPreview) {
                    urlStr = CalfUrl.managerAssessmentPreview;
                    jsonResult = RestClient.httpRequest(
                            context,
                            false,
                            urlStr,
                            params,
                            RestClient.HTTP_METHOD.POST);
                } else {
                    urlStr = CalfUrl.assessment_components;
                    jsonResult = RestClient.httpRequest(
                            context,
                            false,
                            urlStr,
                            params,
                            RestClient.HTTP_METHOD.POST);
                }
            }
        }

        // All four endpoints feed one parser, so each must return sections in a shape that
        // parseSurvey accepts.
        return CalfParser.parseSurvey(jsonResult);
    }

    /**
     * Unlike most calls, this one adds no token: params reach the server exactly as the caller
     * built them. The endpoint depends on CompanyId, which is read with a default of 0, so when
     * nothing is stored the CalfUrl entry is used.
     */
    @Override
    public Response assessmentProctoringSave(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);

        int companyId = sharedPreferences.getInt("CompanyId", 0);

        String urlStr = CalfUrl.assessmentProctoringSave;
        // Only a stored CompanyId of exactly 2 swaps in the fixed literal URL; any other value,
        // including 0 when nothing is stored, keeps CalfUrl.assessmentProctoringSave.
        if(companyId == 2){
            urlStr = "https://lms.example/api/course/assessment_proctoring_save";
        }

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Reports the time spent on an assessment through the caller's params plus the token, and
     * returns only the success flag.
     */
    @Override
    public Response assessmentTimeSpendUpdate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String urlStr = CalfUrl.assessment_time_spend_updation;
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Saves assessment timer state from the caller's map with the token added, and returns only
     * whether the server reported success.
     */
    @Override
    public Response assessmentTimerSave(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String urlStr = CalfUrl.assessment_timer_save;
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Fetches an assignment and builds an AssignmentVo with parseAssignment; the same parser
     * serves managerAssignmentPreview and managerParticipantAssignmentOverview, so all three
     * endpoints must answer in one format.
     */
    @Override
    public Response<AssignmentVo> assignment(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult;
        String urlStr = CalfUrl.assignment;
        jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAssignment(jsonResult);
    }

    /**
     * Uploads an assignment and, besides the success flag, returns the points awarded for it as
     * the Response metadata.
     */
    @Override
    public Response assignmentUpload(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.assignmentUpload,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        // The body is parsed again to read gamification_point. new JSONObject throws JSONException
        // when the body is not a JSON object, and that exception reaches the caller even after
        // isSuccess has already built a Response.
        JSONObject jsonObject = new JSONObject(jsonResult);
        // optInt gives 0 when gamification_point is absent or not numeric, so the metadata is
        // always an Integer; a reply with "gamification_point": 15 sets 15.
        response.setMetaData(jsonObject.optInt("gamification_point", 0));
        return response;
    }

    /**
     * Fetches the attachments named by the caller's params and converts them with
     * parseAttachments, which differs from the parseAttachment used for the LAP upload and remove
     * calls.
     */
    @Override
    public Response<List<Attachment>> attachment(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.attachments,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseAttachments(jsonResult);
    }

    /**
     * Reports how long an attachment was open; the caller's map carries the details and only the
     * success flag is returned.
     */
    @Override
    public Response attachmentTimeSpent(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.attachmentTimeSpent,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Marks an attachment as viewed on the server, adding the stored token to the caller's map; no
     * data comes back besides success.
     */
    @Override
    public Response attachmentViewed(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.attachmentViewed,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Uploads an attendance file and returns the attachment list that parseAttendanceAttachment
     * builds from the reply, the same parser used by removeAttendanceAttachment.
     */
    @Override
    public Response<List<Attendance.Attachment>> attendanceAttachmentUpload(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.attendance_file_upload,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAttendanceAttachment(jsonResult);
    }

    /**
     * Builds its own map, so no caller map is changed. The int ids are turned into text with
     * String.valueOf, so eventId 12 and courseId 34 are sent as event_id "12" and course_id "34".
     */
    @Override
    public Response<List<AttendanceEventInfo>> attendanceEventInfo(int eventId, int courseId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(courseId));
        params.put("event_id", String.valueOf(eventId));
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.get_event_attendance_dates,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseAttendanceEventInfo(jsonResult);
    }

    /**
     * Sends the current audio playback position to CalfUrl.saveAudioStatus; the position values
     * must already be in the caller's map.
     */
    @Override
    public Response audioSeekTimeUpdate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.saveAudioStatus,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Sends the time spent listening to audio to CalfUrl.saveAudioTime and returns only the
     * success flag.
     */
    @Override
    public Response audioTimeSpendUpdate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.saveAudioTime,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Signs in through CalfUrl.authGoogle with credentials the caller put in params. No stored
     * token is added, because this call is one of the ones that produces it. A failed isSuccess
     * result is returned at once and nothing is written to preferences.
     */
    @Override
    public Response authGoogle(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResult;
        jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.authGoogle,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }

        // Every field is read with an opt method, so a missing key gives a default instead of
        // throwing: user_id, announcement_count, company_id and role_id fall back to 0, and the
        // string fields fall back to the empty string.
        JSONObject jsonObject = new JSONObject(jsonResult);
        int userId = jsonObject.optInt("user_id");
        String token = jsonObject.optString("token");
        int userCount = jsonObject.optInt("announcement_count", 0);
        int companyId = jsonObject.optInt("company_id", 0);
        String companyName = jsonObject.optString("company_name", "");
        String clientLogo = jsonObject.optString("client_logo", "");
        String colorCode = jsonObject.optString("color_code", "");
        String colorCodeDark = jsonObject.optString("color_code_dark", "");
        String textColor = jsonObject.optString("color_text", "");
        String firstName = jsonObject.optString("fname", "");
        String lastName = jsonObject.optString("lname", "");
        String profile_pic = jsonObject.optString("profile_pic", "");
        // Here the email comes from the server reply, whereas login stores the user name the
        // caller typed.
        String email = jsonObject.optString("email");
        int role_id = jsonObject.optInt("role_id", 0);

        // A blank text colour, or one that reads as the word null in any case, becomes white
        // (#FFFFFF), so anything that later reads TextColor always finds a colour string.
        if(textColor==null || textColor.trim().isEmpty() || textColor.equalsIgnoreCase("null")){
            textColor = "#FFFFFF";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        // All entries go through one editor and are applied together; apply updates the in-memory
        // preferences at once and writes to disk in the background. Unlike login, this path always
        // sets IsLoggedIn to true, stores AnnouncementCount, and does not touch the role-switch,
        // module or video-account entries.
        if (token != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("calf_user_id", userId);
            edit.putString("calf_token", token);
            edit.putString("email", email);
            edit.putInt("AnnouncementCount",userCount);
            edit.putInt("CompanyId",companyId);
            edit.putString("CompanyName",companyName);
            edit.putString("ClientLogo",clientLogo);
            edit.putString("ColorCode",colorCode);
            edit.putString("color_code_dark",colorCodeDark);
            edit.putString("TextColor",textColor);
            edit.putInt("RoleId",role_id);
            edit.putString("FirstName",firstName);
            edit.putString("LastName",lastName);
            edit.putString("ProfilePic",profile_pic);
            edit.putBoolean("IsLoggedIn",true);
            edit.apply();
        }

        return response;
    }

    /**
     * Fetches one calendar session and parses it into a SessionDetailVo; the session to load is
     * named in the caller's params.
     */
    @Override
    public Response<SessionDetailVo> calendarSessionDetail(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.calendar_session_detail,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSessionDetail(jsonResult);
    }

    /**
     * Fetches the sessions for the calendar tab as a list of SessionDetailVo, using the same model
     * as calendarSessionDetail but a list parser.
     */
    @Override
    public Response<List<SessionDetailVo>> calendarSessions(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.calendar_tab,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSessionVo(jsonResult);
    }

    /**
     * Applies a promo code to the cart. Token and flavour are added to the caller's map, and only
     * the success flag is returned, so any new totals must be fetched again with cartList.
     */
    @Override
    public Response cartApplyPromoCode(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour", Helper.getFlavour());
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.cartApplyPromoCode,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Returns the cart item count as the metadata and the raw body as the result, so the caller
     * can read either one.
     */
    @Override
    public Response<String> cartCount(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceCartCount,
                params,
                HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonresultString);

        // The raw body is stored before the success check, so callers receive it even when the
        // call fails.
        response.setResult(jsonresultString);

        // The count is read only from a successful reply. getJSONObject throws JSONException if
        // data is missing or is not an object, while a missing cart_count gives 0. For
        // {"data":{"cart_count":3}} the metadata becomes 3.
        if(response.isSuccess()) {
            JSONObject jsonObject = new JSONObject(jsonresultString);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            int cartCount = dataObject.optInt("cart_count", 0);
            response.setMetaData(cartCount);
        }
        return response;
    }

    /**
     * Loads the full cart into a MarketPlaceCartVo; token and flavour are added to the caller's
     * map before the request.
     */
    @Override
    public Response<MarketPlaceCartVo> cartList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceCartList,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceCartList(jsonresultString);
    }

    /**
     * Sends the caller's params as they are, with no token added, so any identity the endpoint
     * needs must already be in the map.
     */
    @Override
    public Response changeLanguage(HashMap<String, String> params) throws IOException, JSONException {
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.change_language,
                params,
                HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Changes the password using only what the caller supplied; no stored token is added here, and
     * the reply is reduced to the success flag.
     */
    @Override
    public Response changePassword(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.changePasswordAPI,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Asks the marketplace for other batches of an offering and parses them into an MpBatchVo;
     * token and flavour are added to the caller's map.
     */
    @Override
    public Response<MpBatchVo> checkOtherBatches(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceBatches,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceBatches(jsonresultString);
    }

    /**
     * Starts checkout and parses the reply into an OrderDetailVo with parseCheckOutContent; the
     * flavour entry is added so the marketplace endpoint receives the same value as the other cart
     * calls.
     */
    @Override
    public Response<OrderDetailVo> checkout(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.checkout,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseCheckOutContent(jsonresultString);
    }

    /**
     * Clears the unread count for notifications using only the token; the overload that takes a
     * list of ids posts to a different endpoint.
     */
    @Override
    public Response clearUnReadNotificationCount() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.clearUnReadNotificationCount,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Marks the given announcements as read through CalfUrl.updateAnnouncementCount and returns
     * only the success flag.
     */
    @Override
    public Response clearUnReadNotificationCount(List<Integer> notificationID) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        // The list is sent as its toString text; for a standard list such as ArrayList, ids 3 and
        // 7 become "[3, 7]", so the server has to accept that bracketed form.
        params.put("read_id", notificationID.toString());

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.updateAnnouncementCount,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonresultString);
        return response;
    }

    /**
     * Loads a course detail in the format that parseCrestcomCourse reads; the course id must
     * already be in the caller's params.
     */
    @Override
    public Response<CrestcomCourse> courseDetail(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.courseDetail,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseCrestcomCourse(jsonresultString);
    }

    /**
     * Builds a token-only map and parses the reply into a CowrksDashBoardVo.
     */
    @Override
    public Response<CowrksDashBoardVo> cowrksDashBoard() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.cowrksDashboard,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseCowrksDashBoardData(jsonresultString);
    }

    /**
     * Fetches one page of reports; page is passed through as given, so the caller decides its
     * numbering, and the reply is parsed into KnowledgeTreasury items.
     */
    @Override
    public Response<List<KnowledgeTreasury>> cowrksReports(String page) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", page);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.reportsCoworks,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseCowrksReport(jsonResult);
    }

    /**
     * Fetches announcements from one of two endpoints. With no paging values it posts the token
     * alone to the all-announcements URL; with both page and pageCount it switches to the
     * user-announcements URL and adds paging.
     */
    @Override
    public Response<ArrayList<CrestcomAnnouncementVo>> crestcomAnnouncementList(String page, String pageCount) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String urlStr = CalfUrl.getAllCrestcomAnnouncements;
        boolean isCallFromNotification = false;
        // Both values must be non-null to switch; if only one is given, the call falls back to the
        // unpaged endpoint and drops that value. The same condition sets isCallFromNotification,
        // which tells the parser which variant it is reading.
        if(page!=null && pageCount !=null){
            urlStr = CalfUrl.getAllCrestcomUserAnnouncements;
            isCallFromNotification = true;
            params.put("page", page);
            params.put("per_page", pageCount);
        }
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseCrestcomAnnouncement(jsonResult, isCallFromNotification);
    }

    /**
     * Posts the token alone and parses the dashboard into a CrestcomDashboardVo.
     */
    @Override
    public Response<CrestcomDashboardVo> crestcomDashboard() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.crestcom_dashboard,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseCrestcomDashboard(jsonResult);
    }

    /**
     * Fetches notifications a page at a time; the page number comes from the caller, while the
     * page size is fixed here.
     */
    @Override
    public Response<List<NotificationVo>> crestcomNotificationList(int page) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", String.valueOf(page));
        // Every request asks for 50 items, so page 2 sends page "2" and per_page "50"; callers
        // paging through results should expect at most 50 per call.
        int per_page = 50;
        params.put("per_page", String.valueOf(per_page));

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.get_all_notifications,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseNotification(jsonResult);
    }

    /**
     * Builds its own map from the three string arguments; month and year are passed through
     * untouched, so their format must match what the endpoint expects.
     */
    @Override
    public Response<CrestcomProgramVo> crestcomProgram(String month, String id, String year) throws IOException, JSONException {
        // token starts as null but is replaced at once by the preference value, which defaults to
        // the empty string, so the map never holds a null token.
        String token = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("calf_token", "");

        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("token", token);
        params.put("program_id", id);
        params.put("month", month);
        params.put("year", year);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.crestcom_program,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseCrestcomProgram(jsonResult);
    }

    /**
     * Fetches the program list with the token alone and parses it into CrestcomProgramListVo
     * items.
     */
    @Override
    public Response<List<CrestcomProgramListVo>> crestcomProgramList() throws IOException, JSONException {
        String token = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("calf_token", "");

        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.crestcomProgramList,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseCrestcomProgramList(jsonResult);
    }

    /**
     * Loads survey sections with the same parseSurvey used by the assessment and manager preview
     * calls.
     */
    @Override
    public Response<List<Section>> crestcomSurvey(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.crestcomSurvey,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSurvey(jsonResult);
    }

    /**
     * Removes a participant from an event; the event and participant identifiers come from the
     * caller's map, and only the success flag is returned.
     */
    @Override
    public Response deleteEventParticipant(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.deleteEventParticipant,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Downloads whatever the given absolute URL returns with a GET and no parameters, and hands
     * back the raw body unparsed. setSuccess is never called here, so the success flag keeps
     * Response's default value.
     */
    @Override
    public Response<String> downloadLink(String downloadLink) throws IOException {
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                downloadLink,
                null,
                RestClient.HTTP_METHOD.GET);
        Response<String> response = new Response<>();
        response.setResult(jsonResult);
        return response;
    }

    /**
     * Enrolls the user in a free marketplace course; token and flavour are added and only the
     * success flag is returned.
     */
    @Override
    public Response enrollFreeCourse(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceEnrollFree,
                params,
                HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Submits attendance for execution with the caller's params plus the token, and returns only
     * success.
     */
    @Override
    public Response executeAttendance(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.execute_attendance,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Fetches an external link; on success the link text becomes the Response metadata.
     */
    @Override
    public Response externalLink(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.externalLink,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }
        // Parsed only after success is confirmed; optString without a fallback yields the empty
        // string when url is missing, so the metadata is never null.
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optString("url"));
        return response;
    }

    /**
     * Loads the facilitator's event calendar using the caller's filter params.
     */
    @Override
    public Response<List<EventVoCommon>> facilitatorEventList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_event_calendar,
                params,
                HTTP_METHOD.POST);


        // The second argument, true here, is false for fetchParticipantEvents and managerCalendar;
        // all three share parseEventCommon.
        return CalfParser.parseEventCommon(jsonresultString, true);
    }

    /**
     * Fetches assessment details into an AssessmentDetailsVo; the assessment to load is identified
     * by the caller's params.
     */
    @Override
    public Response<AssessmentDetailsVo> fetchAssessmentDetails(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult;
        String urlStr = CalfUrl.assessmentDetails;
        jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAssessmentDetails(jsonResult);
    }

    /**
     * Fetches one page of badges; offset is sent under the "page" key, and pageType under "type".
     */
    @Override
    public Response<List<DashBoardVo.Badge>> fetchBadges(int offset, String pageType) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", String.valueOf(offset));
        params.put("type", pageType);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participantBadge,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseBadges(jsonResult);
    }

    /**
     * Posts the token alone and parses the survey course list with parseSurveyList.
     */
    @Override
    public Response<List<SurveyCourseVo>> fetchCoWrksSurveyList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.surveysList,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseSurveyList(jsonResult);
    }

    /**
     * Fetches the components of one course for a facilitator. The int id is converted with
     * String.valueOf, and the result is parsed with the same method as the participant and manager
     * versions.
     */
    @Override
    public Response<Course> fetchFacilitatorCourseComponents(int courseId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(courseId));

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitatorCourseComponents,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseParticipantCourseComponents(jsonResult);

    }

    /**
     * Lists the facilitators for an event; eventId is a string and is put into the map unchanged.
     */
    @Override
    public Response<List<FacilitatorVo>> fetchFacilitatorList(String eventId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("event_id", eventId);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_list,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseFacilitatorList(jsonresultString);
    }

    /**
     * Loads the user's goals with the token alone and parses them into a GoalsVo.
     */
    @Override
    public Response<GoalsVo> fetchGoalsList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.getGoals,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseGoal(jsonResult);
    }

    /**
     * Manager view of a course's components, posted to managerCourseComponents and parsed with
     * parseParticipantCourseComponents, so its reply must match the participant format.
     */
    @Override
    public Response<Course> fetchManagerCourseComponents(String courseId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", courseId);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerCourseComponents,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantCourseComponents(jsonResult);
    }

    /**
     * Fetches metric data for the caller's params and parses it into a MetricResponse, the shared
     * model for every metric read, update and delete call.
     */
    @Override
    public Response<MetricResponse> fetchMetric(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.FETCH_METRIC_DATA,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseMetric(jsonResult);
    }

    /**
     * Sends course, event and program ids together; HashMap accepts null values, so any of the
     * three that is null is still put into the map as null.
     */
    @Override
    public Response<Course> fetchParticipantCourseComponents(String courseId, String eventId, String programId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", courseId);
        params.put("event_id", eventId);
        params.put("program_id", programId);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.courseComponents,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantCourseComponents(jsonResult);
    }

    /**
     * Loads the participant's course library from the caller's filter params, parsed with the same
     * list parser as fetchRecommendedCourse.
     */
    @Override
    public Response<List<CourseLibraryVo>> fetchParticipantCourseLibrary(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participant_course_library_list,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseProgramsCourseLibraryList(jsonresultString);
    }

    /**
     * Builds a course-list query from separate arguments. page is converted from int; option,
     * search_query and type are put in even when null; category is added only when given.
     */
    @Override
    public Response<List<ParticipantProgramCourseVo>> fetchParticipantCourseList(int page, String data, String category, String st, String pageType) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("option", data);
        params.put("search_query", st);
        params.put("type", pageType);
        // A null category leaves the key out entirely instead of storing a null value, so the
        // server can tell "no category filter" apart from an empty one.
        if (category != null) {
            params.put("category", category);
        }
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participant_course_list,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantCourse(jsonResult);
    }

    /**
     * Fetches event details for one event; with a null context it returns the empty Response
     * created below without making any request.
     */
    @Override
    public Response<List<EventDetailVo>> fetchParticipantEventDetail(int eventId) throws IOException, JSONException {
        Response<List<EventDetailVo>> response = new Response<>();
        // The only null check on context in this class; whatever Response's defaults hold is what
        // the caller sees when no request was made.
        if (context != null) {
            HashMap<String, String> params;
            params = new HashMap<>();
            SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("calf_token", "");
            params.put("token", token);
            params.put("event_id", String.valueOf(eventId));

            String jsonResult = RestClient.httpRequest(
                    context,
                    false,
                    CalfUrl.participant_event_information,
                    params,
                    RestClient.HTTP_METHOD.POST);
            response = CalfParser.parseParticipantEventDetail(jsonResult);
        }
        return response;
    }

    /**
     * Loads the participant's calendar events from the caller's filter params, parsed with
     * parseEventCommon and false as the second argument.
     */
    @Override
    public Response<List<EventVoCommon>> fetchParticipantEvents(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participant_event_calendar,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseEventCommon(jsonresultString, false);
    }

    /**
     * Lists the courses in a program for a participant; the program is identified by eventId under
     * the event_id key.
     */
    @Override
    public Response<List<ParticipantProgramCourseVo>> fetchParticipantProgramCourse(String eventId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("event_id", eventId);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participant_program_course,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantProgramsCourse(jsonResult);
    }

    /**
     * Fetches peer LAP submissions available for rating from CalfUrl.peerRatingInfo and parses
     * them into LapSubmissionVo items.
     */
    @Override
    public Response<List<LapSubmissionVo>> fetchPeerLapSubmissionList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.peerRatingInfo,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantPeerSubmissionList(jsonResult);
    }

    /**
     * Loads a program bundle's course details into a ProgramDetailVo.
     */
    @Override
    public Response<ProgramDetailVo> fetchProgramDetail(String programId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        // The program id is sent under the key event_id, not program_id, so the endpoint reads the
        // program from that key.
        params.put("event_id", programId);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.program_course_details_bundle,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseProgramDetail(jsonResult);
    }

    /**
     * Fetches the data for one course's real-business-impact view; the int id is converted to text
     * before sending.
     */
    @Override
    public Response<RealBusinessImpactVo> fetchRealBusinessImpactData(int courseId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(courseId));

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.real_business_impact_data,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseRealBusinessImpactData(jsonResult);
    }

    /**
     * Fetches recommended courses one page at a time and parses them with
     * parseProgramsCourseLibraryList, so they come back as CourseLibraryVo items like the library
     * list.
     */
    @Override
    public Response<List<CourseLibraryVo>> fetchRecommendedCourse(int page) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", String.valueOf(page));

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.courseRecommendation,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseProgramsCourseLibraryList(jsonResult);
    }

    /**
     * Submits the final metric data and returns the success flag plus the awarded points as
     * metadata.
     */
    @Override
    public Response finalSubmitMetricData(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.FINAL_SUBMIT_METRIC_DATA,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonResult);
        // The same second parse as in assignmentUpload: gamification_point is read with a default
        // of 0 whatever the success flag, and a body that is not a JSON object throws
        // JSONException.
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optInt("gamification_point", 0));
        return response;

    }

    /**
     * Records one flash-card attempt from the caller's params and returns only the success flag.
     */
    @Override
    public Response flashCardAttempt(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.flashCardAttempt,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Submits a finished flash-card module and returns only the success flag.
     */
    @Override
    public Response flashCardModuleSubmission(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.flashCardModuleSubmission,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Saves a flash-card quiz answer by posting to CalfUrl.flashCardQuizAttempt, despite the
     * method's name, and returns only success.
     */
    @Override
    public Response flashCardQuizSave(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.flashCardQuizAttempt,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Submits a flash-card quiz and returns the success flag with the raw JSON attached as the
     * result, so the caller parses any score details itself.
     */
    @Override
    public Response<String> flashCardQuizSubmission(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.flashCardQuizSubmission,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonResult);
        response.setResult(jsonResult);
        return response;
    }

    /**
     * Loads a flash-card set into a FlashCardVo with parseFlashCardVo.
     */
    @Override
    public Response<FlashCardVo> flashCards(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.flashCards,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseFlashCardVo(jsonResult);
    }

    /**
     * Requests a password reset with no token, since the user is not signed in; the userName
     * argument is sent under the key email.
     */
    @Override
    public Response forgotPassword(String userName) throws IOException, JSONException {

        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("email", userName);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.forgotPassword,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * GET request whose only parameter is the token appended straight to the end of
     * CalfUrl.getCategories, so that URL string must already end where the token value belongs.
     */
    @Override
    public Response<List<CategoryVo>> getCategories() throws IOException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        // Plain string concatenation with no encoding, so the token is placed in the URL exactly
        // as stored; an empty token leaves the URL ending as the constant does.
        String url = CalfUrl.getCategories + token;

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                url,
                null,
                RestClient.HTTP_METHOD.GET);
        return CalfParser.parseCategoryVo(jsonResult);
    }

    /**
     * Posts the token alone and parses the user's certifications into CertificationVo items.
     */
    @Override
    public Response<List<CertificationVo>> getCertificationList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.certicationListAPI,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseCertifications(jsonResult);
    }

    /**
     * Fetches replies under one discussion, starting at startFrom. The same offset, course id and
     * discussion id are also passed to the parser together with the context, so the parser can
     * place the page within the thread.
     */
    @Override
    public Response<List<Discussion>> getChildDiscussion(int courseId, int eventId, int discussionId, int startFrom) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(courseId));
        params.put("discussion", String.valueOf(discussionId));
        params.put("event_id", String.valueOf(eventId));
        params.put("start", String.valueOf(startFrom));
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.getChildDiscussion,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseChildDiscussionList(context, jsonResult, startFrom, courseId, discussionId);
    }

    /**
     * Fetches the components of a course for the facilitator course-detail view and parses them
     * into CourseComponents items.
     */
    @Override
    public Response<List<Course.CourseComponents>> getCourseCompenentsList(int course_id) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(course_id));
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_course_detail,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseCourseComponents(jsonresultString);
    }

    /**
     * Lists participants of a course from the caller's params, using the same parser as
     * searchEventParticipants.
     */
    @Override
    public Response<List<Participant>> getCourseParticipantList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.course_participant_list,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantData(jsonResult);
    }

    /**
     * Same pattern as getCategories: a GET to CalfUrl.getCredits with the token appended directly
     * to the URL and no parameter map.
     */
    @Override
    public Response<List<CreditVo>> getCredit() throws IOException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        String url = CalfUrl.getCredits + token;

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                url,
                null,
                RestClient.HTTP_METHOD.GET);
        return CalfParser.parseCreditVo(jsonResult);
    }

    /**
     * Builds a token-only map and parses the participant dashboard into a DashBoardVo.
     */
    @Override
    public Response<DashBoardVo> getDashBoardDetails() throws IOException, JSONException {

        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participant_dashboard,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseDashBoardData(jsonResult);
    }

    /**
     * Fetches top-level discussions for a course and event from offset startFrom; the offset and
     * course id also go to parseDiscussionList, as in getChildDiscussion.
     */
    @Override
    public Response<List<Discussion>> getDiscussion(int courseId, int eventId, int startFrom) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(courseId));
        params.put("event_id", String.valueOf(eventId));
        params.put("start", String.valueOf(startFrom));
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.getDiscussion,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseDiscussionList(context, jsonResult, startFrom, courseId);
    }

    /**
     * Fetches the attendance list for an event and parses it into one Attendance object rather
     * than a list.
     */
    @Override
    public Response<Attendance> getEventAttendanceList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference",
                Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.event_attendance_list,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseEventAttendanceList(jsonresultString);
    }

    /**
     * Lists the deliveries of one course for the facilitator; course_id is converted from int.
     */
    @Override
    public Response<List<FacilitatorCourseDelivery>> getFacilitatorCourseDeliveryList(int course_id) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("course_id", String.valueOf(course_id));

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_course_delivey_list,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseCourseDeliveryList(jsonresultString);
    }

    /**
     * Lists the facilitator's courses using only the token.
     */
    @Override
    public Response<List<FacilitatorCourse>> getFacilitatorCourseList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_course_list,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseFacilitatorCourse(jsonresultString);
    }

    /**
     * Lists the deliveries of one program for the facilitator; the int id is sent as text under
     * program_id.
     */
    @Override
    public Response<List<FacilitatorProgramDelivery>> getFacilitatorProgramDeliveryList(int program_id) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("program_id", String.valueOf(program_id));

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_program_delivery_list,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseProgramDeliveryList(jsonresultString);
    }

    /**
     * Lists the facilitator's programs using only the token.
     */
    @Override
    public Response<List<FacilitatorProgram>> getFacilitatorProgramList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.facilitator_program_list,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseFacilitatorProgram(jsonresultString);
    }

    /**
     * Posts the token alone and parses the reply into IdpVo items.
     */
    @Override
    public Response<List<IdpVo>> idpList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.idpList,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseIdpList(jsonResult);
    }

    /**
     * Creates a goal from the fields the caller put in params and returns only the success flag;
     * fetchGoalsList must be called again to see the new goal.
     */
    @Override
    public Response insertGoal(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.insertGoal,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Fetches announcements for the Klass view; the reply has the same shape as announcement, so
     * parseAnnouncementList handles both.
     */
    @Override
    public Response<List<Announcement>> klassAnnouncements() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        // child_item is always "0" here, as in klassTreasury.
        params.put("child_item", "0");
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.klassAnnouncements,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAnnouncementList(jsonResult);
    }

    /**
     * Posts the token alone and parses the calendar into KlassCalendarVo items.
     */
    @Override
    public Response<List<KlassCalendarVo>> klassCalendar() throws IOException, JSONException {

        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.klassCalendar,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseKlassCalendar(jsonResult);
    }

    /**
     * Posts the token alone and parses the dashboard into a KlassDashboardVo.
     */
    @Override
    public Response<KlassDashboardVo> klassDashBoard() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.klassDashboard,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseKlassDashBoardData(jsonResult);
    }

    /**
     * Fetches treasury items for one technology; the argument is sent as item, with child_item
     * fixed at "0".
     */
    @Override
    public Response<List<KlassTreasuryVo>> klassTreasury(String technology) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("item", technology);
        params.put("child_item", "0");
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.klassTreasury,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseKlassTreasury(jsonResult);
    }

    /**
     * Loads the knowledge treasury with the token alone. The parser gets false here and true in
     * treasuryDetailList, which is how it tells the two replies apart.
     */
    @Override
    public Response<List<KnowledgeTreasury>> knowledgeTreasury() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.knowledgeTreasury,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseKnowledgeTreasury(jsonResult,false);
    }

    /**
     * Fetches LAP details and parses them with "lap_details" as the second argument, the same
     * argument used by lapView, managerLAPPreview and managerParticipantLapOverview.
     */
    @Override
    public Response<LAPMetaData> lapDetailsFetch(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.LAP_DETAILS_FETCH,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseLapDetails(jsonresultString,"lap_details");
    }

    /**
     * Uploads a LAP file and returns the attachment list that parseAttachment builds from the
     * reply.
     */
    @Override
    public Response<List<Attachment>> lapDetailsFileUpload(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.LAP_UPLOAD,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAttachment(jsonResult);
    }

    /**
     * Submits LAP details and returns the success flag with gamification_point as Integer
     * metadata; the body is parsed again without checking success, so a body that is not JSON
     * throws JSONException.
     */
    @Override
    public Response lapDetailsSubmit(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.LAP_SUBMIT,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optInt("gamification_point", 0));
        return response;
    }

    /**
     * Removes a LAP file; the reply is parsed with the same parseAttachment as the upload, so the
     * caller gets the attachment list back.
     */
    @Override
    public Response<List<Attachment>> lapFileRemove(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.lapFileRemove,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAttachment(jsonResult);
    }

    /**
     * Loads a LAP for viewing from CalfUrl.lapViewAPI and parses it the same way as
     * lapDetailsFetch.
     */
    @Override
    public Response<LAPMetaData> lapView(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.lapViewAPI,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseLapDetails(jsonresultString,"lap_details");
    }

    /**
     * Links participants using the caller's params plus the token, and returns only the success
     * flag.
     */
    @Override
    public Response linkParticipants(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.link_participants,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Logs in with an email and password, then, on success, stores the session, branding, role and
     * company-module settings in preferences and sets up the video account. isFromBackgroundToken
     * marks an automatic re-login, which skips the two-factor flag. It returns null when the app's
     * own package info cannot be read, so callers must handle a null Response.
     */
    @Override
    public Response login(String userName, String password, boolean isFromBackgroundToken) throws IOException, JSONException {

        String versionName;
        HashMap<String, String> params;
        params = new HashMap<>();
        try {
            // The numeric versionCode of this app, not the version name, is what gets sent as
            // app_version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = String.valueOf(info.versionCode);
            params.put("email", userName);
            params.put("password", password);
            params.put("app_version", versionName);
            params.put("platform", "ANDROID");
            params.put("flavour",Helper.getFlavour());
            // Sent as "true" or "false" so the server can tell an automatic login from one the
            // user entered.
            params.put("auto_login",String.valueOf(isFromBackgroundToken));
            String jsonResult = RestClient.httpRequest(context, false, CalfUrl.loginUrl, params, RestClient.HTTP_METHOD.POST);
            Response response = CalfParser.isSuccess(jsonResult);
            // On failure nothing is parsed further and no preference is written, so an earlier
            // session stays in place.
            if (!response.isSuccess()) {
                return response;
            }
            JSONObject jsonObject = new JSONObject(jsonResult);
            int userId = jsonObject.optInt("user_id");
            int roleId = jsonObject.optInt("role_id",0);
            String token = jsonObject.optString("token");
            int companyId = jsonObject.optInt("company_id", 0);
            boolean switchRole = false;
            int currentRole = 0;
            // The main role is taken from role_id; currentRole is set only for 4, 2 or 5, and
            // switchRole turns on when user_roles holds one of the other two. For example, role_id
            // 4 with user_roles [{role_id:4},{role_id:5}] gives currentRole 4 and switchRole true,
            // while role_id 3 leaves both at 0 and false.
            if(jsonObject.has("user_roles") && jsonObject.getJSONArray("user_roles").length()>0) {
                JSONArray jsonArray = jsonObject.getJSONArray("user_roles");
                if(roleId== 4){
                    currentRole = 4;
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject userRole = jsonArray.getJSONObject(i);
                        if(userRole.optInt("role_id")==2 || userRole.optInt("role_id")==5){
                            switchRole = true;
                        }
                    }
                }else if(roleId==2){
                    currentRole = 2;
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject userRole = jsonArray.getJSONObject(i);
                        if(userRole.optInt("role_id")==4 || userRole.optInt("role_id")==5){
                            switchRole = true;
                        }
                    }
                }else if(roleId==5){
                    currentRole = 5;
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject userRole = jsonArray.getJSONObject(i);
                        if(userRole.optInt("role_id")==4 || userRole.optInt("role_id")==2){
                            switchRole = true;
                        }
                    }
                }
            }
            String companyName = jsonObject.optString("company_name", "");
            String clientLogo = jsonObject.optString("client_logo", "");
            String colorCode = jsonObject.optString("color_code", "");
            String colorCode_dark = jsonObject.optString("color_code_dark", "");
            String textColor = jsonObject.optString("color_text", "");
            String firstName = jsonObject.optString("fname", "");
            String lastName = jsonObject.optString("lname", "");
            String userType = jsonObject.optString("usertype", "");
            String profile_pic = jsonObject.optString("profile_pic", "");
            // Two-factor is off unless the reply explicitly sets two_fact_authentication to true.
            boolean twoFactor = jsonObject.optBoolean("two_fact_authentication", false);

            // Same default as in authGoogle: a missing, blank or "null" text colour becomes white.
            if(textColor==null || textColor.trim().isEmpty() || textColor.equalsIgnoreCase("null")){
                textColor = "#FFFFFF";
            }

            CalfLog.d("Clinet Log: " +clientLogo+" Test");
            CalfLog.d("Clinet Log colorCode: " +colorCode+" Test");

            // The logo download starts only when both the colour code and the logo value are
            // present and are not the text "null". It runs on AsyncTask's thread-pool executor, so
            // it does not wait behind tasks on the default serial executor, and the login does not
            // wait for it.
            if(colorCode !=null && !colorCode.trim().isEmpty() && !colorCode.equalsIgnoreCase("null")) {
                if(clientLogo!=null && !clientLogo.isEmpty() && !clientLogo.equalsIgnoreCase("null")){
                    Helper.DownloadClientLogo downloadClientLogo = new Helper.DownloadClientLogo(clientLogo);
                    downloadClientLogo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
            // Everything below is written only inside this block, so the token, user and settings
            // entries are updated together.
            if (token != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("calf_user_id", userId);

                // The token is also stored in the default shared preferences under
                // PreferenceKey.AppToken's name. That editor is applied at once, separately from
                // the main one, so it persists even if a later step throws before the main apply.
                SharedPreferences.Editor defaultEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                defaultEdit.putString(PreferenceKey.AppToken.name(), token);
                defaultEdit.apply();

                edit.putString("calf_token", token);
                edit.putString("email", userName);
                edit.putString("password",password);
                edit.putInt("CompanyId",companyId);
                edit.putString("CompanyName",companyName);
                edit.putString("ClientLogo",clientLogo);
                edit.putString("ColorCode",colorCode);
                edit.putString("color_code_dark",colorCode_dark);
                edit.putString("TextColor",textColor);
                edit.putInt("RoleId",roleId);
                edit.putString("FirstName",firstName);
                edit.putString("LastName",lastName);
                edit.putString("ProfilePic",profile_pic);
                // an automatic login skips the two-factor step
                if(isFromBackgroundToken){
                    // An automatic login is treated as fully signed in, and any pending two-factor
                    // flag is cleared.
                    edit.putBoolean("IsLoggedIn",true);
                    edit.putBoolean("TwoFactorAuthentication", false);
                }else {
                    // When two-factor is required, IsLoggedIn is not written in this branch, so it
                    // keeps whatever value was stored before; only TwoFactorAuthentication is
                    // raised.
                    if (twoFactor) {
                        edit.putBoolean("TwoFactorAuthentication", true);
                    } else {
                        edit.putBoolean("TwoFactorAuthentication", false);
                        edit.putBoolean("IsLoggedIn", true);
                    }
                }
                // Stored as false whenever the role checks above did not enable switching, so a
                // stale true from an earlier account is replaced.
                edit.putBoolean("SwitchRoleEnabled",switchRole);

                // The roles array is stored as JSON text only when it is non-empty; otherwise any
                // SwitchRoles value from an earlier login stays.
                if(jsonObject.has("user_roles") && jsonObject.getJSONArray("user_roles").length()>0) {
                    edit.putString("SwitchRoles", jsonObject.getJSONArray("user_roles").toString());
                }

                edit.putString("UserType",userType);

                // CurrentRoleId is written only when the helper reports 0, which keeps a role the
                // user already switched to across logins. If it reports 2, a login with role_id 4
                // leaves it at 2.
                int roleIdTemp = Helper.getIntFromPreference(context,"CurrentRoleId");
                if(roleIdTemp == 0){
                    edit.putInt("CurrentRoleId",currentRole);
                }

                // getJSONObject throws JSONException when company_settings is present but is not
                // an object; that happens before the main apply, so none of the main editor's
                // entries would be saved.
                if(jsonObject.has("company_settings") && jsonObject.getJSONObject("company_settings")!=null){
                    JSONObject settings = jsonObject.getJSONObject("company_settings");
                    edit.putBoolean("MODULE_GOAL",settings.optBoolean("MODULE_GOAL"));
                    edit.putBoolean("MODULE_POLL",settings.optBoolean("MODULE_POLL"));
                    edit.putBoolean("MODULE_CAREER_PASSPORT",settings.optBoolean("MODULE_CAREER_PASSPORT"));
                    edit.putBoolean("MODULE_CAREER_PROGRESSION",settings.optBoolean("MODULE_CAREER_PROGRESSION"));
                    // The stored key names differ from the reply keys for news and survey
                    // (MODULE_NEWS becomes MODULE_MODULE_NEWS, MODULE_SURVEY becomes
                    // MODULE_MODULE_SURVEY), so code that reads these flags must use the stored
                    // names.
                    edit.putBoolean("MODULE_MODULE_NEWS",settings.optBoolean("MODULE_NEWS"));
                    edit.putBoolean("MODULE_MODULE_SURVEY",settings.optBoolean("MODULE_SURVEY"));
                    edit.putBoolean("MODULE_SUPPORT_TICKET",settings.optBoolean("MODULE_SUPPORT_TICKET"));
                    edit.putBoolean("MODULE_SELFLEARNING_CREDITS",settings.optBoolean("MODULE_SELFLEARNING_CREDITS"));

                    /**
                     * Vimeo Account Details
                     */
                    String client_secret = settings.optString("vimeo_client_secret");
                    String client_id = settings.optString("vimeo_client_id");
                    String access_token = settings.optString("vimeo_access_token");
                    JSONObject jsonObjectVimeo;
                    // optString returns the empty string for a missing key, so an account with no
                    // access token falls back to Helper's default account object; otherwise the
                    // three reply values are packed into a new object.
                    if(access_token==null || access_token.isEmpty()){
                        jsonObjectVimeo = Helper.getDefaultVimeoAccountObject(context.getApplicationContext());
                    }else {
                        jsonObjectVimeo = new JSONObject();
                        try {
                            jsonObjectVimeo.put("client_secret",client_secret);
                            jsonObjectVimeo.put("client_id",client_id);
                            jsonObjectVimeo.put("access_token",access_token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The video account is set up with the application context, before the main
                    // editor is applied, so it runs even though the preferences are not yet
                    // written.
                    Helper.initializeVimeo(context.getApplicationContext(),jsonObjectVimeo);
                }

                // The single apply for every entry put on the main editor in this block.
                edit.apply();
            }

            return response;

        } catch (PackageManager.NameNotFoundException e) {
            // Only the package lookup failure is caught here; IOException and JSONException from
            // the request and parsing still propagate, and this path returns null instead of a
            // Response.
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Tells the server to end the session for the stored token; no preference is cleared here, so
     * callers must reset local state themselves.
     */
    @Override
    public Response logout() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.LOGOUT,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * A manager approves a LAP submission; the ids are in the caller's params, and only success
     * comes back.
     */
    @Override
    public Response managerApproveLap(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerApproveLap,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * A manager approves submitted metrics; only the success flag is returned.
     */
    @Override
    public Response managerApproveMetric(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerApproveMetrics,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * A manager previews an assignment; the reply is parsed with the same parseAssignment as the
     * participant call.
     */
    @Override
    public Response<AssignmentVo> managerAssignmentPreview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerAssignmentPreview,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAssignment(jsonResult);
    }

    /**
     * Loads the manager's event calendar; it shares parseEventCommon with false as the second
     * argument, like fetchParticipantEvents.
     */
    @Override
    public Response<List<EventVoCommon>> managerCalendar(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerEventCalendar,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseEventCommon(jsonresultString, false);
    }

    /**
     * Lists the manager's courses; unlike the other manager calls, it also adds the flavour entry.
     */
    @Override
    public Response<ManagerCoursesVo> managerCourses(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerCourses,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseManagerCourses(jsonresultString);
    }

    /**
     * Builds a token-only map and parses the manager dashboard into a ManagerDashBoardVo.
     */
    @Override
    public Response<ManagerDashBoardVo> managerDashBoardDetails() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerDashboardDetails,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseManagerDashBoard(jsonResult);
    }

    /**
     * Manager preview of an external link; as in externalLink, the url string becomes the metadata
     * only after a successful reply.
     */
    @Override
    public Response managerExternalLinkPreview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerExternalLinkPreview,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optString("url"));
        return response;
    }

    /**
     * Manager preview of a LAP, parsed with "lap_details" as the second argument.
     */
    @Override
    public Response<LAPMetaData> managerLAPPreview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerLapPreview,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseLapDetails(jsonresultString,"lap_details");
    }

    /**
     * Unlike the other LAP reads, this one passes "data" as the parser's second argument, so this
     * endpoint's reply is read differently.
     */
    @Override
    public Response<LAPMetaData> managerLapDetails(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerLapDetails,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseLapDetails(jsonresultString,"data");
    }

    /**
     * Lists approved LAP and metric items; the pending and resubmission lists use the same parser
     * and model.
     */
    @Override
    public Response<ManagerLapMetricListVo> managerLapMetricsApprovedList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerLapMetricApprovedRequest,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseManagerLAPMetricList(jsonResult);
    }

    /**
     * Lists pending LAP and metric items for the manager, parsed into a ManagerLapMetricListVo.
     */
    @Override
    public Response<ManagerLapMetricListVo> managerLapMetricsPendingList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerLapMetricPendingRequest,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseManagerLAPMetricList(jsonResult);
    }

    /**
     * Lists LAP and metric items sent back for resubmission, using the same parser as the approved
     * and pending lists.
     */
    @Override
    public Response<ManagerLapMetricListVo> managerLapMetricsReSubmissionList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerLapMetricReSubmissionRequest,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseManagerLAPMetricList(jsonResult);
    }

    /**
     * Fetches one participant's metric details for a manager into the shared MetricResponse model.
     */
    @Override
    public Response<MetricResponse> managerMetricDetails(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerMetricDetails,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMetric(jsonresultString);
    }

    /**
     * Manager preview of a metric component, parsed into MetricResponse like every other metric
     * read.
     */
    @Override
    public Response<MetricResponse> managerMetricPreview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerMetricPreview,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMetric(jsonresultString);
    }

    /**
     * Manager preview of an HTML page, parsed by the same parsePageHtml as pageHtml.
     */
    @Override
    public Response<PageHtmlVo> managerPageHtmlPreview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerPageHtmlPreview,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parsePageHtml(jsonresultString);
    }

    /**
     * A manager's overview of a participant's assignment, built into an AssignmentVo.
     */
    @Override
    public Response<AssignmentVo> managerParticipantAssignmentOverview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantAssignmentOverview,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAssignment(jsonResult);
    }

    /**
     * Fetches a participant's certificates for a manager into a ManagerCertificateVo.
     */
    @Override
    public Response<ManagerCertificateVo> managerParticipantCertificate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantCertificates,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseManagerCertificate(jsonResult);
    }

    /**
     * Fetches a participant's course view for a manager into a ManagerParticipantCourseComp.
     */
    @Override
    public Response<ManagerParticipantCourseComp> managerParticipantCourseComp(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantCourseView,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseManagerParticipantCourseComp(jsonResult);
    }

    /**
     * Fetches a participant's groups for a manager and parses them into a GroupVo.
     */
    @Override
    public Response<GroupVo> managerParticipantGroup(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantGroups,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantGroup(jsonResult);
    }

    /**
     * A manager's overview of a participant's LAP, parsed with "lap_details" like the participant
     * view.
     */
    @Override
    public Response<LAPMetaData> managerParticipantLapOverview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantLapOverview,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseLapDetails(jsonResult,"lap_details");
    }

    /**
     * Lists the manager's participants from the caller's filter params into a
     * ManagerParticipantVo.
     */
    @Override
    public Response<ManagerParticipantVo> managerParticipantList(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantList,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseManagerParticipantList(jsonResult);

    }

    /**
     * A manager's overview of a participant's metrics, parsed into the shared MetricResponse.
     */
    @Override
    public Response<MetricResponse> managerParticipantMetricOverView(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantMetricOverview,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseMetric(jsonResult);
    }

    /**
     * Fetches a participant overview for a manager into a ParticipantOverView.
     */
    @Override
    public Response<ParticipantOverView> managerParticipantOverView(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantOverView,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseParticipantOverView(jsonResult);
    }

    /**
     * Fetches a participant's points for a manager into a PointsVo.
     */
    @Override
    public Response<PointsVo> managerParticipantPoints(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantPoints,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantPoints(jsonResult);
    }

    /**
     * A manager's view of a participant's program, parsed into the same ProgramDetailVo as
     * fetchProgramDetail.
     */
    @Override
    public Response<ProgramDetailVo> managerParticipantProgramDetail(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantProgramView,
                params,
                HTTP_METHOD.POST);

        return CalfParser.parseProgramDetail(jsonResult);
    }

    /**
     * Fetches a participant's recent activity for a manager into a RecentActivityVo.
     */
    @Override
    public Response<RecentActivityVo> managerParticipantRecentActivity(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantRecentActivity,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantRecentActivity(jsonResult);
    }

    /**
     * A manager's view of a participant's survey component, parsed into sections with parseSurvey.
     */
    @Override
    public Response<List<Section>> managerParticipantSurveyComp(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantSurveyComp,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSurvey(jsonResult);
    }

    /**
     * The manager version of fetchParticipantCourseList: the same query keys and null handling,
     * plus participant_id so the list belongs to the chosen participant.
     */
    @Override
    public Response<List<ParticipantProgramCourseVo>> managerPreviewParticipantCourseList(int page, String data, String category, String st, String pageType, String participantId) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("option", data);
        params.put("search_query", st);
        params.put("type", pageType);
        params.put("participant_id", participantId);
        // A null category leaves the key out of the map, as in the participant version.
        if (category != null) {
            params.put("category", category);
        }
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerParticipantCourses,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantCourse(jsonResult);

    }

    /**
     * A manager asks for a LAP to be resubmitted; only success comes back.
     */
    @Override
    public Response managerRequestResubmissionLap(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerResendLap,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * A manager asks for metrics to be resubmitted; only success comes back.
     */
    @Override
    public Response managerRequestResubmissionMetric(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerResendMetrics,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * A manager previews a survey; the reply is parsed into sections with parseSurvey.
     */
    @Override
    public Response<List<Section>> managerSurveyPreview(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.managerSurveyPreview,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSurvey(jsonResult);
    }

    /**
     * Marks attendance and, on success, returns the server's aid as Integer metadata.
     */
    @Override
    public Response markAttendance(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.mark_attendance,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        // optInt without a fallback gives 0 when aid is missing or not numeric, so callers cannot
        // tell a missing id from an id of 0.
        response.setMetaData(jsonObject.optInt("aid"));
        return response;
    }

    /**
     * Loads the marketplace course library from the caller's filters, with token and flavour
     * added.
     */
    @Override
    public Response<MPCourseLibraryVo> marketPlaceCourseLibrary(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceCourseLibrary,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceCourseLibrary(jsonresultString);
    }

    /**
     * Loads one marketplace course page into a MarketPlaceCourseViewVo.
     */
    @Override
    public Response<MarketPlaceCourseViewVo> marketPlaceCourseView(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceCourseView,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceCourseView(jsonresultString);
    }

    /**
     * Builds its own map with token and flavour and parses the marketplace dashboard.
     */
    @Override
    public Response<MarketPlaceDashboardVo> marketPlaceDashboard() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceDashBoard,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceDashboard(jsonresultString);
    }

    /**
     * Loads the user's purchase history into a PurchaseHistoryVo.
     */
    @Override
    public Response<PurchaseHistoryVo> marketPlaceMyPurchases(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceMyPurchases,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceMyPurchases(jsonresultString);
    }

    /**
     * Loads one marketplace program page into a MarketPlaceProgramViewVo.
     */
    @Override
    public Response<MarketPlaceProgramViewVo> marketPlaceProgramView(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceProgramView,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceProgramView(jsonresultString);
    }

    /**
     * Loads the available subscription plans into a MarketPlaceSubscriptionVo.
     */
    @Override
    public Response<MarketPlaceSubscriptionVo> marketPlaceSubscription(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonRes = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceSubscriptionPlans,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlaceSubscription(jsonRes);
    }

    /**
     * Fetches the media items named in the caller's params and parses them into Media objects.
     */
    @Override
    public Response<List<Media>> media(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult;

        jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.media,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseMedia(jsonResult);
    }

    /**
     * Saves proctoring media with the caller's params and no token, using the same CompanyId
     * switch as assessmentProctoringSave.
     */
    @Override
    public Response mediaProctoringSave(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);

        int companyId = sharedPreferences.getInt("CompanyId", 0);

        String urlStr = CalfUrl.mediaProctoringSave;
        // A stored CompanyId of 2 selects the fixed literal URL; any other value, including the
        // default 0, keeps CalfUrl.mediaProctoringSave.
        if(companyId == 2){
            urlStr = "https://lms.example/api/course/save_proctoring_media";
        }

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Deletes a metric entry and returns the metric state that parseMetric reads from the reply.
     */
    @Override
    public Response<MetricResponse> metricDelete(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.metricDeleteAPI,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMetric(jsonresultString);
    }

    /**
     * Updates a metric entry; the reply is parsed like every other metric call.
     */
    @Override
    public Response<MetricResponse> metricUpdate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.metricUpdateAPI,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMetric(jsonresultString);
    }

    /**
     * Reports time spent in a module to CalfUrl.saveModuleTimeSpent and returns only success.
     */
    @Override
    public Response moduleTimeSpent(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.saveModuleTimeSpent,
                params,
                HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Opens a new assessment attempt; on success the server's attempt_id becomes Integer metadata,
     * or 0 if it is missing.
     */
    @Override
    public Response newAssessmentAttempt(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult;
        String urlStr = CalfUrl.new_assessment_attempt;
        jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optInt("attempt_id"));
        return response;
    }

    /**
     * Marks announcements as notified and stores the server's new announcement count in both the
     * metadata and the AnnouncementCount preference.
     */
    @Override
    public Response notifyAnnouncement(List<Integer> announcementID) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        // Sent as the list's toString text; for an ArrayList holding 4 and 9 that is "[4, 9]".
        params.put("announcement_id", announcementID.toString());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.announcement_notified,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonresultString);
        // The count is read and saved without checking the success flag; a reply with no
        // announcement_count writes 0. A body that is not a JSON object throws before anything is
        // written.
        JSONObject jsonObject = new JSONObject(jsonresultString);
        int announcement_count = jsonObject.optInt("announcement_count", 0);
        response.setMetaData(announcement_count);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("AnnouncementCount", announcement_count);
        edit.apply();
        return response;
    }

    /**
     * Checks a one-time password against the session token already stored by login; only the
     * success flag comes back.
     */
    @Override
    public Response otpValidation(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.otpValidation,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Loads an HTML page component into a PageHtmlVo.
     */
    @Override
    public Response<PageHtmlVo> pageHtml(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.pagehtml,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parsePageHtml(jsonResult);
    }

    /**
     * Loads the payment page content into a PaymentDetailVo; token and flavour are added as in the
     * other marketplace calls.
     */
    @Override
    public Response<PaymentDetailVo> paymentContent(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.paymentContent,
                params,
                HTTP_METHOD.POST);
        return CalfParser.parseMarketPlacePaymentContent(jsonresultString);
    }

    /**
     * Posts a discussion comment. postId and isChildDiscussion go only to the parser; the request
     * itself carries just the caller's params and the token. The final false tells parseDiscussion
     * this is a post, not a vote.
     */
    @Override
    public Response<Discussion> postComment(int postId, HashMap<String, String> params, boolean isChildDiscussion) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.postDiscussion,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseDiscussion(context, jsonResult, postId, isChildDiscussion, false);
    }

    /**
     * Fetches the user profile; the context is passed to parseProfile along with the body.
     */
    @Override
    public Response<Profile> profile() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResponse = RestClient.httpRequest(
                context,
                false,
                CalfUrl.profile,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseProfile(jsonResponse, context);
    }

    /**
     * Updates the profile with only what the caller supplied; no token is added, and the reply is
     * parsed into a Profile with the same parser as profile.
     */
    @Override
    public Response<Profile> profileUpdate(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResponse = RestClient.httpRequest(
                context,
                false,
                CalfUrl.profileUpdate,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseProfile(jsonResponse, context);
    }

    /**
     * Posts the token alone and parses the course list for the real-business-impact view into
     * Course objects.
     */
    @Override
    public Response<List<Course>> rbiCourseList() throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.rbi_course_list,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseRBICourse(jsonresultString);
    }

    /**
     * Refreshes one SCORM component's status and returns it as a CourseComponents object.
     */
    @Override
    public Response<Course.CourseComponents> refreshScormStatus(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.refreshScormData,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseScormComponent(jsonResult);
    }

    /**
     * Registers the push-messaging token held in the caller's params; no stored session token is
     * added here.
     */
    @Override
    public Response registerFCMWithWDIEServer(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.updateFireBaseToken,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Registers the user for an event; the int id is sent as text under event_id.
     */
    @Override
    public Response registerParticipantEvent(int event_id) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("event_id", String.valueOf(event_id));
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.participant_event_register,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Removes an attendance attachment by id and returns the attachment list that the reply
     * contains.
     */
    @Override
    public Response<List<Attendance.Attachment>> removeAttendanceAttachment(int id) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("id", String.valueOf(id));

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.remove_attendance_attachment,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseAttendanceAttachment(jsonResult);
    }

    /**
     * Removes an item from the cart; token and flavour are added, and only success comes back.
     */
    @Override
    public Response removeCartItem(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.marketPlaceCartRemove,
                params,
                HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Reschedules a participant session from the caller's params and returns only success.
     */
    @Override
    public Response rescheduleSession(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.reschedule_participant_session,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Asks the server to send the one-time password again for the stored session token.
     */
    @Override
    public Response resendOTP() throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.resendOtp,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Saves an action plan from the caller's params; actionPlan must be called again to read it
     * back.
     */
    @Override
    public Response saveActionPlan(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.save_action_plan,
                params,
                HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Saves an assessment with no token added. When the reply has meta_data, it is mapped with
     * Jackson into an AssessmentSaveMetadata that also carries the awarded points; without it, the
     * metadata is left unset.
     */
    @Override
    public Response saveAssessment(HashMap<String, String> params) throws IOException, JSONException {

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.assessmentSave,
                params,
                RestClient.HTTP_METHOD.POST);

        Response response = CalfParser.isSuccess(jsonResult);
        // The body is parsed without checking success, so a reply that is not JSON throws
        // JSONException even for a failed save.
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (jsonObject.has("meta_data")) {
            JsonFactory f = new JsonFactory();
            // optString returns meta_data as JSON text (an object value comes back serialized),
            // which Jackson then reads. Content that does not fit AssessmentSaveMetadata raises a
            // Jackson exception, which is an IOException and reaches the caller.
            JsonParser jp = f.createJsonParser(jsonObject.optString("meta_data"));
            ObjectMapper mapper = new ObjectMapper();
            AssessmentSaveMetadata assessmentSaveMetadata = mapper.readValue(jp, AssessmentSaveMetadata.class);
            // The points come from the top-level reply, not from meta_data, and default to 0.
            assessmentSaveMetadata.setGamificationPoint(jsonObject.optInt("gamification_point", 0));
            response.setMetaData(assessmentSaveMetadata);
        }
        return response;
    }

    /**
     * Saves a survey using only the caller's params; no token is added and only success comes
     * back.
     */
    @Override
    public Response saveCrestcomSurvey(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.save_crestcom_survey,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Saves a single survey with no token added; gamification_point becomes the metadata, 0 if it
     * is missing, and the body is parsed whatever the success flag.
     */
    @Override
    public Response saveSurvey(HashMap<String, String> params) throws IOException, JSONException {
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.saveSurveySingle,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optInt("gamification_point", 0));
        return response;
    }

    /**
     * Posts the caller's params, with no token added, to CalfUrl.scormProctoringSave and returns
     * only the success flag.
     */
    @Override
    public Response scormProctoringSave(HashMap<String, String> params) throws IOException, JSONException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);

        int companyId = sharedPreferences.getInt("CompanyId", 0);

        String urlStr = CalfUrl.assessmentProctoringSave;
        urlStr = CalfUrl.scormProctoringSave;

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Searches event participants with the caller's query and parses the matches with the same
     * parser as getCourseParticipantList.
     */
    @Override
    public Response<List<Participant>> searchEventParticipants(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.search_event_participants,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseParticipantData(jsonResult);
    }

    /**
     * Signs up a marketplace user and, on success, stores the session as login does. The email and
     * password saved come from the caller's params, and the user is marked logged in at once with
     * no two-factor step. A failed package lookup returns null.
     */
    @Override
    public Response signUpMarketPlace(HashMap<String, String> params) throws IOException, JSONException {
        String versionName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = String.valueOf(info.versionCode);
            params.put("app_version", versionName);
            params.put("platform", "ANDROID");
            params.put("flavour", Helper.getFlavour());
            String jsonResult = RestClient.httpRequest(context, false, CalfUrl.signup_marketplace, params, RestClient.HTTP_METHOD.POST);
            // A failed sign-up returns before any preference is written.
            Response response = CalfParser.isSuccess(jsonResult);
            if (!response.isSuccess()) {
                return response;
            }
            JSONObject jsonObject = new JSONObject(jsonResult);
            int userId = jsonObject.optInt("user_id");
            int roleId = jsonObject.optInt("role_id", 0);
            String token = jsonObject.optString("token");
            int companyId = jsonObject.optInt("company_id", 0);
            boolean switchRole = false;
            int currentRole = 0;
            // The same role logic as login: role_id 2, 4 or 5 sets currentRole, and switchRole
            // turns on when user_roles contains one of the other two of those ids.
            if (jsonObject.has("user_roles") && jsonObject.getJSONArray("user_roles").length() > 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("user_roles");
                if (roleId == 4) {
                    currentRole = 4;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject userRole = jsonArray.getJSONObject(i);
                        if (userRole.optInt("role_id") == 2 || userRole.optInt("role_id") == 5) {
                            switchRole = true;
                        }
                    }
                } else if (roleId == 2) {
                    currentRole = 2;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject userRole = jsonArray.getJSONObject(i);
                        if (userRole.optInt("role_id") == 4 || userRole.optInt("role_id") == 5) {
                            switchRole = true;
                        }
                    }
                } else if (roleId == 5) {
                    currentRole = 5;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject userRole = jsonArray.getJSONObject(i);
                        if (userRole.optInt("role_id") == 4 || userRole.optInt("role_id") == 2) {
                            switchRole = true;
                        }
                    }
                }
            }
            String companyName = jsonObject.optString("company_name", "");
            String clientLogo = jsonObject.optString("client_logo", "");
            String colorCode = jsonObject.optString("color_code", "");
            String colorCode_dark = jsonObject.optString("color_code_dark", "");
            String textColor = jsonObject.optString("color_text", "");
            String firstName = jsonObject.optString("fname", "");
            String lastName = jsonObject.optString("lname", "");
            String userType = jsonObject.optString("usertype", "");
            String profile_pic = jsonObject.optString("profile_pic", "");

            // A missing, blank or "null" text colour becomes white, as in login.
            if (textColor == null || textColor.trim().isEmpty() || textColor.equalsIgnoreCase("null")) {
                textColor = "#FFFFFF";
            }

            // The logo download starts only when both the colour code and the logo value are
            // usable, and it runs on the thread-pool executor.
            if (colorCode != null && !colorCode.trim().isEmpty() && !colorCode.equalsIgnoreCase("null")) {
                if (clientLogo != null && !clientLogo.isEmpty() && !clientLogo.equalsIgnoreCase("null")) {
                    Helper.DownloadClientLogo downloadClientLogo = new Helper.DownloadClientLogo(clientLogo);
                    downloadClientLogo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
            if (token != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("calf_user_id", userId);

                // The token is written to the default preferences under PreferenceKey.AppToken's
                // name and applied right away, separately from the main editor.
                SharedPreferences.Editor defaultEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                defaultEdit.putString(PreferenceKey.AppToken.name(), token);
                defaultEdit.apply();

                edit.putString("calf_token", token);
                // Taken from the caller's map; if params has no email or password entry, get
                // returns null and that null is stored.
                edit.putString("email", params.get("email"));
                edit.putString("password", params.get("password"));
                edit.putInt("CompanyId", companyId);
                edit.putString("CompanyName", companyName);
                edit.putString("ClientLogo", clientLogo);
                edit.putString("ColorCode", colorCode);
                edit.putString("color_code_dark", colorCode_dark);
                edit.putString("TextColor", textColor);
                edit.putInt("RoleId", roleId);
                edit.putString("FirstName", firstName);
                edit.putString("LastName", lastName);
                edit.putString("ProfilePic", profile_pic);

                // Set unconditionally: this path has no two-factor branch, and
                // TwoFactorAuthentication is not written, so any earlier value stays.
                edit.putBoolean("IsLoggedIn",true);
                edit.putBoolean("SwitchRoleEnabled",switchRole);

                if(jsonObject.has("user_roles") && jsonObject.getJSONArray("user_roles").length()>0) {
                    edit.putString("SwitchRoles", jsonObject.getJSONArray("user_roles").toString());
                }

                edit.putString("UserType",userType);

                // As in login, CurrentRoleId is written only when the helper reports 0, which
                // keeps a role chosen earlier.
                int roleIdTemp = Helper.getIntFromPreference(context,"CurrentRoleId");
                if(roleIdTemp == 0){
                    edit.putInt("CurrentRoleId",currentRole);
                }

                // The module flags and the video-account setup follow login step for step,
                // including the renamed MODULE_MODULE_NEWS and MODULE_MODULE_SURVEY keys.
                if(jsonObject.has("company_settings") && jsonObject.getJSONObject("company_settings")!=null){
                    JSONObject settings = jsonObject.getJSONObject("company_settings");
                    edit.putBoolean("MODULE_GOAL",settings.optBoolean("MODULE_GOAL"));
                    edit.putBoolean("MODULE_POLL",settings.optBoolean("MODULE_POLL"));
                    edit.putBoolean("MODULE_CAREER_PASSPORT",settings.optBoolean("MODULE_CAREER_PASSPORT"));
                    edit.putBoolean("MODULE_CAREER_PROGRESSION",settings.optBoolean("MODULE_CAREER_PROGRESSION"));
                    edit.putBoolean("MODULE_MODULE_NEWS",settings.optBoolean("MODULE_NEWS"));
                    edit.putBoolean("MODULE_MODULE_SURVEY",settings.optBoolean("MODULE_SURVEY"));
                    edit.putBoolean("MODULE_SUPPORT_TICKET",settings.optBoolean("MODULE_SUPPORT_TICKET"));
                    edit.putBoolean("MODULE_SELFLEARNING_CREDITS",settings.optBoolean("MODULE_SELFLEARNING_CREDITS"));

                    /**
                     * Vimeo Account Details
                     */
                    String client_secret = settings.optString("vimeo_client_secret");
                    String client_id = settings.optString("vimeo_client_id");
                    String access_token = settings.optString("vimeo_access_token");
                    JSONObject jsonObjectVimeo;
                    // A missing or empty access token falls back to Helper's default account
                    // object.
                    if(access_token==null || access_token.isEmpty()){
                        jsonObjectVimeo = Helper.getDefaultVimeoAccountObject(context.getApplicationContext());
                    }else {
                        jsonObjectVimeo = new JSONObject();
                        try {
                            jsonObjectVimeo.put("client_secret",client_secret);
                            jsonObjectVimeo.put("client_id",client_id);
                            jsonObjectVimeo.put("access_token",access_token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Helper.initializeVimeo(context.getApplicationContext(),jsonObjectVimeo);
                }

                // The one apply for the main editor's entries; if anything above throws, none of
                // them is saved, although AppToken already was.
                edit.apply();
            }

            return response;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts an assessment attempt and, on success, returns attempt_id as Integer metadata, 0 if
     * it is missing, in the same way as newAssessmentAttempt.
     */
    @Override
    public Response startAssessmentAttempt(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.start_assessment_attempt,
                params,
                RestClient.HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        response.setMetaData(jsonObject.optInt("attempt_id"));
        return response;
    }

    /**
     * Submits a LAP for approval and returns only the success flag.
     */
    @Override
    public Response submitForApproval(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.lapSubmitForApprovalAPI,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Builds the metric submission itself: ids are converted to text, the date string is sent as
     * given, and Helper.generateMetricPostJson turns the nested item lists into the metric_data
     * text. The reply is parsed into a MetricResponse.
     */
    @Override
    public Response<MetricResponse> submitMetricData(String courseId, int moduleId, int eventId, String dateJsonString, List<List<MetricItem>> listList) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");

        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("token", token);
        params.put("course_id", courseId);
        params.put("module_id", String.valueOf(moduleId));
        params.put("event_id", String.valueOf(eventId));
        params.put("date", dateJsonString);
        // Each inner list holds the items of one entry; how they are joined into one string is up
        // to Helper.generateMetricPostJson.
        params.put("metric_data", Helper.generateMetricPostJson(listList));

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.SAVE_METRIC_DATA,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseMetric(jsonResult);
    }

    /**
     * Submits a peer rating from the caller's params and returns only success.
     */
    @Override
    public Response submitPeerRating(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.submitPeerRating,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Submits a poll answer and returns the poll results parsed into Pol items for display.
     */
    @Override
    public Response<List<Pol>> submitPoll(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.submitPoll,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseDisplayPolGraph(jsonResult);
    }

    /**
     * Submits a scorecard and returns only the success flag after logging the raw reply.
     */
    @Override
    public Response submitScorecard(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.SAVE_SCORE_CARD,
                params,
                RestClient.HTTP_METHOD.POST);
        // The full response body is written to CalfLog before it is checked.
        CalfLog.d("raw response: " + jsonResult);
        Response response = CalfParser.isSuccess(jsonResult);
        return response;
    }

    /**
     * Loads supervisor comments into CrestcomComments items.
     */
    @Override
    public Response<List<CrestcomComments>> superVisorComments(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.supervisor_comments,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSupervisorComments(jsonResult);
    }

    /**
     * Loads a participant survey's sections through the shared parseSurvey.
     */
    @Override
    public Response<List<Section>> survey(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.survey,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseSurvey(jsonResult);
    }

    /**
     * Sends survey feedback with no token added; isMetric switches the endpoint to
     * CalfUrl.metricFeedBackAPI.
     */
    @Override
    public Response surveyFeedback(HashMap<String, String> params, boolean isMetric) throws IOException, JSONException {
        String urlStr = CalfUrl.surveyFeedBackAPI;
        if (isMetric) {
            urlStr = CalfUrl.metricFeedBackAPI;
        }
        String jsonResult = RestClient.httpRequest(context, false, urlStr, params, RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * GETs the Likert scale configuration with no parameters and returns the raw body; success is
     * set only when the body is not empty.
     */
    @Override
    public Response<String> surveyLikertConfig() throws IOException {
        String jsonResult = RestClient.httpRequest(context, false, CalfUrl.surveyLikertConfig, null, RestClient.HTTP_METHOD.GET);
        Response<String> response = new Response<>();
        // An empty body leaves the success flag at Response's default, while the empty string is
        // still stored as the result.
        if (!jsonResult.isEmpty()) {
            response.setSuccess(true);
        }
        response.setResult(jsonResult);
        return response;
    }

    /**
     * Fetches a page of treasury items from a URL chosen by the caller; offset goes under the
     * "page" key, and the parser gets true, where knowledgeTreasury passes false.
     */
    @Override
    public Response<List<KnowledgeTreasury>> treasuryDetailList(String urlStr, String offset) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("page", offset);

        String jsonResult = RestClient.httpRequest(
                context,
                false,
                urlStr,
                params,
                RestClient.HTTP_METHOD.POST);

        return CalfParser.parseKnowledgeTreasury(jsonResult,true);
    }

    /**
     * Casts a vote on a discussion post; it uses the same parser as postComment, with true as the
     * last argument to mark a vote.
     */
    @Override
    public Response<Discussion> upVoteCount(int postId, HashMap<String, String> params, boolean isChildDiscussion) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.voteDiscussion,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseDiscussion(context, jsonResult, postId, isChildDiscussion, true);
    }

    /**
     * Builds a token-only map and parses the upcoming sessions into CrestcomUpcomingSessionVo
     * items; the initial null token is replaced at once.
     */
    @Override
    public Response<List<CrestcomUpcomingSessionVo>> upcomingSessions() throws IOException, JSONException {
        String token = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("calf_token", "");

        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.upcoming_sessions,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.parseUpcomingSessionVo(jsonResult);
    }

    /**
     * Updates a goal from the caller's params and returns only the success flag.
     */
    @Override
    public Response updateGoal(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.updateGoal,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Marks one notification as read; the int id is converted to text under notification_id.
     */
    @Override
    public Response updateNotificationReadStatus(int notification_id) throws IOException, JSONException {
        HashMap<String, String> params;
        params = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("notification_id", String.valueOf(notification_id));

        String jsonresultString = RestClient.httpRequest(
                context,
                false,
                CalfUrl.updateNotificationReadStatus,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonresultString);
    }

    /**
     * Reports a payment's status back to the server with token and flavour added; only success
     * comes back.
     */
    @Override
    public Response updatePaymentStatus(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        params.put("flavour",Helper.getFlavour());
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.updatePaymentStatus,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Uploads a profile picture and, on success, stores the server's small image value as
     * ProfilePic in preferences.
     */
    @Override
    public Response uploadProfilePic(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.profile_pic_upload,
                params,
                HTTP_METHOD.POST);
        Response response = CalfParser.isSuccess(jsonResult);
        if (!response.isSuccess()) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        // getJSONObject throws JSONException if data is missing, while a missing profile_pic_small
        // gives the empty string, which is then stored as ProfilePic.
        String ProfilePic = jsonObject.getJSONObject("data").optString("profile_pic_small");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("ProfilePic", ProfilePic);
        edit.apply();
        return response;
    }

    /**
     * Sends the current video position to CalfUrl.videoSeekUpdate and returns only success.
     */
    @Override
    public Response videoSeekTimeUpdate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.videoSeekUpdate,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }

    /**
     * Sends the time spent watching video to CalfUrl.saveVideoTime and returns only the success
     * flag.
     */
    @Override
    public Response videoTimeSpendUpdate(HashMap<String, String> params) throws IOException, JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("calf_token", "");
        params.put("token", token);
        String jsonResult = RestClient.httpRequest(
                context,
                false,
                CalfUrl.saveVideoTime,
                params,
                RestClient.HTTP_METHOD.POST);
        return CalfParser.isSuccess(jsonResult);
    }
}
