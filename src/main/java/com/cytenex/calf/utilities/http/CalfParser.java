/*
 * Turns server response strings into typed Response objects for the app's screens. Nearly every
 * method first calls isSuccess, which reads the top-level status and message, and only on success
 * parses the string again with org.json. It then picks out one named array or object, turns it
 * back into text and hands it to a Jackson ObjectMapper bound to a model class. The mapped object
 * or list becomes the result, and some methods add a second value as metadata, such as a total
 * count, a completion percentage or a flag. parseCategoryVo and parseCreditVo skip the status
 * check and map a bare array, and parseEventCommon builds its objects field by field. The
 * discussion parsers also write through the Discussion model's static store methods, and
 * parseProfile writes to shared preferences.
 */
package com.cytenex.calf.utilities.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import com.cytenex.calf.model.DiscussionChild;
import com.cytenex.calf.model.DiscussionParent;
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
import com.cytenex.calf.model.MetaDataVo;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * CalfParser contains methods which are used
 * to parse JSON string to Java Object using Jackson Parser.
 */
class CalfParser {

    /**
     * To check the response status.
     *
     * @param jsonString Calf Server Response.
     * @return On success return status true.
     * @throws JSONException if the response is not valid JSON.
     */
    static Response isSuccess(String jsonString) throws JSONException {
        // Created as a raw Response, so each typed parser can assign it to its own Response<T> and
        // later put its mapped value in the result.
        Response response = new Response<>();
        // The constructor throws JSONException when the text is not a JSON object, so an empty
        // body or a top-level array fails here, before any status is read.
        JSONObject jsonObject = new JSONObject(jsonString);

        // optString gives an empty string for a missing status, so a body without status counts as
        // a failure. The match ignores case, so success, Success and SUCCESS all pass.
        if (jsonObject.optString("status").equalsIgnoreCase("Success")) {
            response.setSuccess(true);
        } else {
            // The server's message is kept for the caller to show. It is an empty string when the
            // key is absent.
            String serverMessage = jsonObject.optString("message");

            response.setSuccess(false);
            response.setServerMessage(serverMessage);
        }
        return response;
    }

    /**
     * Maps the top-level courseInfo array to Course objects. getJSONArray throws JSONException
     * when courseInfo is missing or is not an array. An empty array gives an empty list, not a
     * missing result.
     */
    static Response<List<Course>> parseRBICourse(String jsonString) throws JSONException, IOException {
        Response<List<Course>> response = isSuccess(jsonString);

        if (response.isSuccess()) {
            List<Course> courses = new ArrayList<>();
            // isSuccess keeps no parsed object, so the string is parsed a second time here.
            // Counting Jackson's pass, a successful body is read three times in all.
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            // The array is turned back into text with toString and read again by Jackson, so field
            // binding follows the Course class's properties rather than hand-written code here.
            JsonParser parser = factory.createJsonParser(object.getJSONArray("courseInfo").toString());
            // readValue throws an IOException subclass when an element cannot be bound to Course.
            // The exception leaves the method, so no partial list is ever returned.
            Course[] data = mapper.readValue(parser, Course[].class);
            Collections.addAll(courses, data);

            response.setResult(courses);
        }
        return response;
    }


    /**
     * Maps section_list to Section objects and, when the body carries show_answer, stores that
     * flag as the metadata.
     */
    static Response<List<Section>> parseSurvey(String jsonString) throws JSONException, IOException {
        Response<List<Section>> response = isSuccess(jsonString);

        if (response.isSuccess()) {
            List<Section> categoryVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("section_list").toString());
            Section[] data = mapper.readValue(parser, Section[].class);
            Collections.addAll(categoryVos, data);

            // has is checked first, so a missing key leaves the metadata unset instead of storing
            // false. optBoolean still yields false for a value it cannot read as a boolean.
            if (object.has("show_answer")) {
                boolean showAnswer = object.optBoolean("show_answer");
                response.setMetaData(showAnswer);
            }

            response.setResult(categoryVos);
        }
        return response;
    }

    /**
     * Hands the whole top-level object to Jackson, status and message included, instead of a
     * nested data node. The JSONObject round trip only turns the input back into text and selects
     * nothing.
     */
    static Response<GoalsVo> parseGoal(String jsonString) throws JSONException, IOException {
        Response<GoalsVo> response = isSuccess(jsonString);

        if (response.isSuccess()) {

            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.toString());
            GoalsVo data = mapper.readValue(parser, GoalsVo.class);

            response.setResult(data);
        }
        return response;
    }

    /**
     * Expects the body to be a bare JSON array with no status wrapper, so success depends on
     * emptiness alone. An empty string gives success false and no result. Any other text goes
     * straight to Jackson.
     */
    static Response<List<CategoryVo>> parseCategoryVo(String jsonString) throws IOException {
        Response<List<CategoryVo>> response = new Response<>();
        if (!jsonString.isEmpty())

        {
            List<CategoryVo> categoryVos = new ArrayList<>();
            // Success is set before mapping. If readValue then throws, the exception leaves the
            // method and this response is never returned, so callers never see success true
            // without a list.
            response.setSuccess(true);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(jsonString);
            CategoryVo[] data = mapper.readValue(parser, CategoryVo[].class);

            Collections.addAll(categoryVos, data);
            response.setResult(categoryVos);
        } else {
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * Maps the top-level data array to CertificationVo objects. A missing or non-array data node
     * throws JSONException.
     */
    static Response<List<CertificationVo>> parseCertifications(String jsonString) throws JSONException, IOException {
        Response<List<CertificationVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {

            List<CertificationVo> certificationVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            CertificationVo[] data = mapper.readValue(parser, CertificationVo[].class);
            // Logs how many certifications were mapped, for example 0 for an empty data array.
            CalfLog.d("PArserdLidt : " + data.length);
            Collections.addAll(certificationVos, data);

            response.setResult(certificationVos);
        }
        return response;
    }

    /**
     * Maps one page of top-level comments and stores them locally. offset tells whether this is
     * the first page, and isFrom is passed through to each stored row.
     */
    static Response<List<Discussion>> parseDiscussionList(Context context, String jsonString, int offset, int isFrom) throws JSONException, IOException {
        Response<List<Discussion>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<Discussion> discussions = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            // comments must be an array here. parseDiscussion reads the same key as a single
            // object.
            JsonParser parser = factory.createJsonParser(object.getJSONArray("comments").toString());
            Discussion[] data = mapper.readValue(parser, Discussion[].class);

            // An offset of 0 marks the first page, so cached discussions, parents and children are
            // all cleared before the new rows are written, and later pages add to what is there.
            // Clearing runs after Jackson has mapped the page, so a page that fails to map leaves
            // the old cache intact.
            if (offset == 0) {
                Discussion.clearDiscussion(context);
                DiscussionParent.clearAllDiscussionParent(context);
                DiscussionChild.clearAllDiscussionChild(context);
            }

            // Each comment is stored and added to the returned list in server order, so the list
            // and the store hold the same page.
            for (Discussion discussion : data) {
                Discussion.insertDiscussion(context, discussion, isFrom);
                discussions.add(discussion);
            }
            response.setResult(discussions);
            // total_count goes into the metadata for paging, for example 45 total with 20 already
            // loaded leaves 25 to fetch. It is 0 when absent.
            response.setMetaData(object.optInt("total_count"));
        }
        return response;
    }

    /**
     * Maps one page of replies under the comment parentId and stores them locally, along the same
     * path as the top-level list.
     */
    static Response<List<Discussion>> parseChildDiscussionList(Context context, String jsonString, int offset, int parentId, int isFrom) throws JSONException, IOException {
        Response<List<Discussion>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<Discussion> discussions = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("comments").toString());
            Discussion[] data = mapper.readValue(parser, Discussion[].class);

            // On the first page only the replies for this parentId and isFrom are cleared, so
            // other threads' cached replies survive.
            if (offset == 0) {
                DiscussionChild.clearDiscussionChild(context, parentId, isFrom);
            }

            // Replies are stored under parentId, which ties them to their thread in the local
            // store.
            for (Discussion discussion : data) {
                Discussion.insertChildDiscussion(context, discussion, parentId);
                discussions.add(discussion);
            }
            // As with top-level comments, total_count becomes the metadata, and it is 0 when
            // missing.
            response.setResult(discussions);
            response.setMetaData(object.optInt("total_count"));
        }
        return response;
    }

    /**
     * Maps one comment returned after posting or voting, and updates the local store to match.
     * Which update runs depends on the two flags.
     */
    static Response<Discussion> parseDiscussion(Context context, String jsonString, int isFrom, boolean isChild, boolean isVote) throws JSONException, IOException {
        Response<Discussion> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            // Here comments is a single object, so getJSONObject throws if the server sends an
            // array or nothing.
            JsonParser parser = factory.createJsonParser(object.getJSONObject("comments").toString());
            Discussion data = mapper.readValue(parser, Discussion.class);

            // isVote is checked first, so a response flagged both vote and child only updates the
            // vote state and count and inserts nothing.
            if (isVote) {
                Discussion.updateCommentVote(context, data.id, data.isUserHasUpvoted, data.upvoteCount);
            } else if (isChild) {
                // A new reply is inserted, then its parent is looked up by data.parentId so the
                // parent's reply counter can move.
                Discussion.insertChildDiscussion(context, data, isFrom);
                Discussion discussion = Discussion.getDiscussion(context, data.parentId);
                // When the parent is not in the local store, the reply is still inserted but no
                // counter changes.
                if (discussion != null) {
                    // The count is read from the stored parent and raised by one, for example 3
                    // becomes 4. It is not taken from the server.
                    Discussion.updateChildCount(context, discussion.id, discussion.childCommentsCount + 1);
                }
            } else {
                // A new top-level comment is inserted with the isFrom value.
                Discussion.insertDiscussion(context, data, isFrom);
            }
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps the data object to a ParticipantOverView. getJSONObject throws when data is missing,
     * null or not an object.
     */
    static Response<ParticipantOverView> parseParticipantOverView(String jsonString) throws JSONException, IOException {
        Response<ParticipantOverView> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            ParticipantOverView data = mapper.readValue(parser, ParticipantOverView.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Reads the nested path lap_info then lap_list. A missing level at either step throws
     * JSONException.
     */
    static Response<List<LapSubmissionVo>> parseParticipantPeerSubmissionList(String jsonString) throws JSONException, IOException {
        Response<List<LapSubmissionVo>> response = isSuccess(jsonString);

        if (response.isSuccess()) {

            List<LapSubmissionVo> results = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            // The outer object is replaced by lap_info, so the array lookup below runs inside it.
            object = object.getJSONObject("lap_info");

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("lap_list").toString());
            LapSubmissionVo[] data = mapper.readValue(parser, LapSubmissionVo[].class);
            Collections.addAll(results, data);
            response.setResult(results);
        }
        return response;
    }

    /**
     * key names the top-level object to map, so one method can read the same LAPMetaData shape
     * stored under different keys. An absent key throws JSONException.
     */
    static Response<LAPMetaData> parseLapDetails(String jsonString, String key) throws JSONException, IOException {
        Response<LAPMetaData> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject(key).toString());
            LAPMetaData data = mapper.readValue(parser, LAPMetaData.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Builds event entries by hand from the data array instead of through Jackson. The entries
     * come in two kinds, told apart by cal_event_type, and isUpComing picks which date fields an
     * event entry uses.
     */
    static Response<List<EventVoCommon>> parseEventCommon(String jsonString, boolean isUpComing) throws JSONException, IOException {
        Response<List<EventVoCommon>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<EventVoCommon> common = new ArrayList<>();
            JSONObject calenderObject = new JSONObject(jsonString);
            // optJSONArray is used here, so a data node that is missing or not an array is not
            // rejected by org.json at this point.
            JSONArray array = calenderObject.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                EventVoCommon eventVoCommon = new EventVoCommon();
                JSONObject object = array.optJSONObject(i);
                // cal_event_type is copied onto every entry before branching, so callers can tell
                // the two kinds apart later.
                String calEventType = object.optString("cal_event_type");
                eventVoCommon.setCalEventType(calEventType);
                // An empty or absent cal_event_type marks a plain event. Any other value marks a
                // course module, which is read from its own set of keys in the else branch.
                if (calEventType == null || calEventType.isEmpty()) {
                    eventVoCommon.setEventTitle(object.optString("MainTitle"));
                    // Upcoming events prefer the ffdate and ftdate pair, and other events use
                    // fdate and tdate.
                    if (isUpComing) {
                        String upcomingStartDate = object.optString("ffdate");
                        String upcomingEndDate = object.optString("ftdate");
                        // optString turns a JSON null into the text null, so that text is treated
                        // like a missing value. For example, ffdate set with ftdate null fails
                        // this test, and fdate is read instead.
                        if (upcomingStartDate == null
                                || upcomingStartDate.isEmpty()
                                || upcomingStartDate.equalsIgnoreCase("null")
                                || upcomingEndDate == null
                                || upcomingEndDate.isEmpty()
                                || upcomingEndDate.equalsIgnoreCase("null")) {
                            String startDate = object.optString("fdate");
                            String endDate = object.optString("fdate");
                            // When fdate is also empty or null, the entry keeps no start or end
                            // date at all.
                            if (startDate == null
                                    || startDate.isEmpty()
                                    || startDate.equalsIgnoreCase("null")
                                    || endDate == null
                                    || endDate.isEmpty()
                                    || endDate.equalsIgnoreCase("null")) {
                            } else {
                                eventVoCommon.setEventStartDate(object.optString("fdate"));
                                eventVoCommon.setEventEndDate(object.optString("fdate"));
                            }
                        } else {
                            eventVoCommon.setEventStartDate(object.optString("ffdate"));
                            eventVoCommon.setEventEndDate(object.optString("ftdate"));
                        }
                    } else {
                        // For non-upcoming events only fdate decides whether dates are set. Once
                        // it holds a value, tdate is copied as the end as it stands.
                        String startDate = object.optString("fdate");
                        String endDate = object.optString("fdate");
                        if (startDate == null
                                || startDate.isEmpty()
                                || startDate.equalsIgnoreCase("null")
                                || endDate == null
                                || endDate.isEmpty()
                                || endDate.equalsIgnoreCase("null")) {
                        } else {
                            eventVoCommon.setEventStartDate(object.optString("fdate"));
                            eventVoCommon.setEventEndDate(object.optString("tdate"));
                        }
                    }
                    // The remaining event fields are copied with opt accessors, so absent keys
                    // become 0, false or an empty string rather than failing the parse.
                    eventVoCommon.setProgramId(object.optInt("program_id"));
                    eventVoCommon.setCreatedFrom(object.optString("created_from"));
                    eventVoCommon.setEventType(object.optString("event_type"));
                    eventVoCommon.setDescription(object.optString("description"));
                    eventVoCommon.setEventId(object.optInt("event_id"));
                    eventVoCommon.setCourseId(object.optInt("course_id"));
                    eventVoCommon.setCourseTitle(object.optString("course_title"));
                    eventVoCommon.setEventCompletion(object.optInt("eventCompletion"));
                    eventVoCommon.setLink(object.optString("link"));
                    eventVoCommon.setSessionType(object.optString("session_type"));
                    eventVoCommon.setMeetingLink(object.optString("meeting_link"));
                    eventVoCommon.setEventDate(object.optString("event_dates"));
                    eventVoCommon.setCustomCourse(object.optBoolean("custom_course"));
                    eventVoCommon.setCoverPic(object.optString("coverpic"));
                    eventVoCommon.setPreviewVideoUrl(object.optString("preview_videourl"));
                    // The explicit 0 default spells out the participant count used when
                    // no_participant is missing.
                    eventVoCommon.setNoOfParticipant(object.optInt("no_participant", 0));
                    common.add(eventVoCommon);
                } else {

                    // Module entries take their title from module_title and their dates from the
                    // unlock and lock times.
                    eventVoCommon.setEventTitle(object.optString("module_title"));
                    String moduleStartDate = object.optString("module_unlock_date");
                    String moduleEndDate = object.optString("module_lock_date");
                    // Start and end are checked one by one, so a module can carry only an unlock
                    // date or only a lock date.
                    if (moduleStartDate != null && !moduleStartDate.isEmpty() && !moduleStartDate.equalsIgnoreCase("null")) {
                        eventVoCommon.setEventStartDate(moduleStartDate);
                    }
                    if (moduleEndDate != null && !moduleEndDate.isEmpty() && !moduleEndDate.equalsIgnoreCase("null")) {
                        eventVoCommon.setEventEndDate(moduleEndDate);
                    }
                    // getString makes module_type required. A module without it throws
                    // JSONException and fails the whole response, not just this entry.
                    eventVoCommon.setModuleType(object.getString("module_type"));
                    eventVoCommon.setCreatedFrom(object.optString("created_from"));
                    String courseTitle = object.optString("course_title");
                    eventVoCommon.setCourseTitle(courseTitle);
                    eventVoCommon.setProgramId(object.optInt("program_id"));
                    eventVoCommon.setEventId(object.optInt("event_id"));
                    eventVoCommon.setCourseId(object.optInt("course_id"));
                    common.add(eventVoCommon);

                }
            }
            // The list keeps the server's order and holds both kinds mixed together.
            response.setResult(common);
        }
        return response;
    }

    /**
     * Maps the data object to a single Attendance record. A missing data node throws
     * JSONException.
     */
    static Response<Attendance> parseEventAttendanceList(String jsonString) throws JSONException, IOException {
        Response<Attendance> response = isSuccess(jsonString);
        if (response.isSuccess()) {

            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            Attendance attendanceData = mapper.readValue(parser, Attendance.class);
            response.setResult(attendanceData);
        }
        return response;
    }

    /**
     * Maps the event_info array to AttendanceEventInfo objects. An empty array gives an empty
     * list.
     */
    static Response<List<AttendanceEventInfo>> parseAttendanceEventInfo(String jsonString) throws JSONException, IOException {
        Response<List<AttendanceEventInfo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<AttendanceEventInfo> eventInfos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("event_info").toString());
            AttendanceEventInfo[] data = mapper.readValue(parser, AttendanceEventInfo[].class);
            Collections.addAll(eventInfos, data);
            response.setResult(eventInfos);
        }
        return response;
    }

    /**
     * Reads uploaded_files into the nested Attendance.Attachment type. parseAttachment reads the
     * same key into the top-level Attachment type, so the caller picks the model by which method
     * it calls.
     */
    static Response<List<Attendance.Attachment>> parseAttendanceAttachment(String jsonString) throws JSONException, IOException {
        Response<List<Attendance.Attachment>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<Attendance.Attachment> attachments = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("uploaded_files").toString());
            Attendance.Attachment[] data = mapper.readValue(parser, Attendance.Attachment[].class);
            Collections.addAll(attachments, data);
            response.setResult(attachments);
        }
        return response;
    }

    /**
     * Maps facilitator_list to FacilitatorVo objects. A missing key throws JSONException.
     */
    static Response<List<FacilitatorVo>> parseFacilitatorList(String jsonString) throws JSONException, IOException {
        Response<List<FacilitatorVo>> response = isSuccess(jsonString);

        if (response.isSuccess()) {
            List<FacilitatorVo> categoryVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("facilitator_list").toString());
            FacilitatorVo[] data = mapper.readValue(parser, FacilitatorVo[].class);
            Collections.addAll(categoryVos, data);

            response.setResult(categoryVos);
        }
        return response;
    }

    /**
     * Maps the data array to FacilitatorProgram objects.
     */
    static Response<List<FacilitatorProgram>> parseFacilitatorProgram(String jsonString) throws JSONException, IOException {
        Response<List<FacilitatorProgram>> response = isSuccess(jsonString);

        if (response.isSuccess()) {
            List<FacilitatorProgram> categoryVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            FacilitatorProgram[] data = mapper.readValue(parser, FacilitatorProgram[].class);
            Collections.addAll(categoryVos, data);

            response.setResult(categoryVos);
        }
        return response;
    }

    /**
     * Maps the data array to FacilitatorCourse objects.
     */
    static Response<List<FacilitatorCourse>> parseFacilitatorCourse(String jsonString) throws JSONException, IOException {
        Response<List<FacilitatorCourse>> response = isSuccess(jsonString);

        if (response.isSuccess()) {
            List<FacilitatorCourse> categoryVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            FacilitatorCourse[] data = mapper.readValue(parser, FacilitatorCourse[].class);
            Collections.addAll(categoryVos, data);

            response.setResult(categoryVos);
        }
        return response;
    }

    /**
     * Maps the data array to program deliveries. Unlike its neighbours, it catches its own parsing
     * failures.
     */
    static Response<List<FacilitatorProgramDelivery>> parseProgramDeliveryList(String jsonString) throws JSONException, IOException {
        Response<List<FacilitatorProgramDelivery>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            // JSON, mapping and out-of-memory failures are printed and swallowed here, so the
            // method returns with success still true and no result set by this code. Only the
            // initial isSuccess call can still throw.
            try {
                List<FacilitatorProgramDelivery> programDeliveries = new ArrayList<>();
                JSONObject object = new JSONObject(jsonString);
                JsonFactory factory = new JsonFactory();
                ObjectMapper mapper = new ObjectMapper();
                JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
                FacilitatorProgramDelivery[] data = mapper.readValue(parser, FacilitatorProgramDelivery[].class);
                Collections.addAll(programDeliveries, data);
                response.setResult(programDeliveries);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Maps the data array to FacilitatorCourseDelivery objects. Any failure here leaves the
     * method, unlike the program deliveries above.
     */
    static Response<List<FacilitatorCourseDelivery>> parseCourseDeliveryList(String jsonString) throws JSONException, IOException {
        Response<List<FacilitatorCourseDelivery>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<FacilitatorCourseDelivery> programDeliveries = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            FacilitatorCourseDelivery[] data = mapper.readValue(parser, FacilitatorCourseDelivery[].class);
            Collections.addAll(programDeliveries, data);
            response.setResult(programDeliveries);
        }
        return response;
    }

    /**
     * Reads two arrays from one body. courseList becomes the result and inProgress becomes the
     * metadata, both as lists of ParticipantProgramCourseVo.
     */
    static Response<List<ParticipantProgramCourseVo>> parseParticipantCourse(String jsonString) throws JSONException, IOException {
        Response<List<ParticipantProgramCourseVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<ParticipantProgramCourseVo> participantProgramVos = new ArrayList<>();
            List<ParticipantProgramCourseVo> participantProgramInProgressVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser courseListParser = factory.createJsonParser(object.getJSONArray("courseList").toString());
            // Both arrays are required. If either is missing, getJSONArray throws before anything
            // is mapped.
            JsonParser inProgressparser = factory.createJsonParser(object.getJSONArray("inProgress").toString());
            ParticipantProgramCourseVo[]  courseListData = mapper.readValue(courseListParser, ParticipantProgramCourseVo[].class);
            ParticipantProgramCourseVo[]  inProgressData = mapper.readValue(inProgressparser, ParticipantProgramCourseVo[].class);
            Collections.addAll(participantProgramVos, courseListData);
            Collections.addAll(participantProgramInProgressVos, inProgressData);
            response.setResult(participantProgramVos);
            // The in-progress list travels as metadata, so callers cast it back to
            // List<ParticipantProgramCourseVo>. It is empty when the server sends an empty array.
            response.setMetaData(participantProgramInProgressVos);
        }
        return response;
    }

    /**
     * Maps the data array to ParticipantProgramCourseVo objects with no second list.
     */
    static Response<List<ParticipantProgramCourseVo>> parseParticipantProgramsCourse(String jsonString) throws JSONException, IOException {
        Response<List<ParticipantProgramCourseVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<ParticipantProgramCourseVo> participantProgramVos = new ArrayList<>();
            List<ParticipantProgramCourseVo> participantProgramInProgressVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            ParticipantProgramCourseVo[] data = mapper.readValue(parser, ParticipantProgramCourseVo[].class);
            Collections.addAll(participantProgramVos, data);
            response.setResult(participantProgramVos);
        }
        return response;
    }


    /**
     * To parse JSON string format to java object.
     *
     * @param jsonString Server response.
     * @return List of badges.
     * @throws JSONException if the response is not valid JSON.
     */
    static Response<List<DashBoardVo.Badge>> parseBadges(String jsonString) throws JSONException, IOException {

        // Maps the data array to the nested DashBoardVo.Badge type. A missing data node throws
        // JSONException.
        Response<List<DashBoardVo.Badge>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<DashBoardVo.Badge> badges = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            DashBoardVo.Badge[] data = mapper.readValue(parser, DashBoardVo.Badge[].class);
            Collections.addAll(badges, data);
            response.setResult(badges);
        }
        return response;
    }

    /**
     * Maps the data object to a DashBoardVo. getJSONObject throws when data is absent or not an
     * object.
     */
    static Response<DashBoardVo> parseDashBoardData(String jsonString) throws JSONException, IOException {
        Response<DashBoardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            DashBoardVo data = mapper.readValue(parser, DashBoardVo.class);

            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps the data object to a CowrksDashBoardVo along the same path as the main dashboard.
     */
    static Response<CowrksDashBoardVo> parseCowrksDashBoardData(String jsonString) throws JSONException, IOException {
        Response<CowrksDashBoardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            CowrksDashBoardVo data = mapper.readValue(parser, CowrksDashBoardVo.class);

            response.setResult(data);
        }
        return response;
    }

    /**
     * Reads the list array inside data and maps it to KnowledgeTreasury, the same model
     * parseKnowledgeTreasury uses.
     */
    static Response<List<KnowledgeTreasury>> parseCowrksReport(String jsonString) throws JSONException, IOException {
        Response<List<KnowledgeTreasury>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<KnowledgeTreasury> results = new ArrayList<>();
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject object = mainObject.getJSONObject("data");
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("list").toString());
            KnowledgeTreasury[] listdata = mapper.readValue(parser, KnowledgeTreasury[].class);
            Collections.addAll(results, listdata);
            response.setResult(results);
        }
        return response;
    }

    /**
     * Maps the data object to a KlassDashboardVo. A missing data node throws.
     */
    static Response<KlassDashboardVo> parseKlassDashBoardData(String jsonString) throws JSONException, IOException {
        Response<KlassDashboardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            KlassDashboardVo data = mapper.readValue(parser, KlassDashboardVo.class);

            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps data to a single Course.CourseComponents rather than to a list.
     */
    static Response<Course.CourseComponents> parseScormComponent(String jsonString) throws JSONException, IOException {
        Response<Course.CourseComponents> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            Course.CourseComponents data = mapper.readValue(parser, Course.CourseComponents.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps the data object to a full Course and returns the completion percentage beside it as
     * metadata.
     */
    static Response<Course> parseParticipantCourseComponents(String jsonString) throws JSONException, IOException {
        Response<Course> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            Course courses = mapper.readValue(parser, Course.class);
            response.setResult(courses);
            // The percentage is read as text, so a numeric 45 becomes "45" and a missing key
            // becomes an empty string.
            response.setMetaData(object.getJSONObject("data").optString("percentage_completed"));
        }
        return response;
    }

    /**
     * Reads courseware_components inside data as the result and percentage_completed from the same
     * data object as metadata.
     */
    static Response<List<Course.CourseComponents>> parseCourseComponents(String jsonString) throws JSONException, IOException {
        Response<List<Course.CourseComponents>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<Course.CourseComponents> courseComponents = new ArrayList<>();
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject object = mainObject.getJSONObject("data");

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("courseware_components").toString());
            Course.CourseComponents[] data = mapper.readValue(parser, Course.CourseComponents[].class);
            Collections.addAll(courseComponents, data);
            response.setResult(courseComponents);
            // As above, the percentage is text, empty when absent.
            response.setMetaData(object.optString("percentage_completed"));
        }
        return response;
    }

    /**
     * Maps the data array to EventDetailVo objects.
     */
    static Response<List<EventDetailVo>> parseParticipantEventDetail(String jsonString) throws JSONException, IOException {
        Response<List<EventDetailVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<EventDetailVo> eventDetailVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            EventDetailVo[] data = mapper.readValue(parser, EventDetailVo[].class);
            Collections.addAll(eventDetailVos, data);
            response.setResult(eventDetailVos);
        }
        return response;
    }

    /**
     * Maps the data object to a PointsVo. A missing data node throws.
     */
    static Response<PointsVo> parseParticipantPoints(String jsonString) throws JSONException, IOException {
        Response<PointsVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            PointsVo data = mapper.readValue(parser, PointsVo.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps the data object to a RecentActivityVo.
     */
    static Response<RecentActivityVo> parseParticipantRecentActivity(String jsonString) throws JSONException, IOException {
        Response<RecentActivityVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            RecentActivityVo data = mapper.readValue(parser, RecentActivityVo.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps the data object to a GroupVo.
     */
    static Response<GroupVo> parseParticipantGroup(String jsonString) throws JSONException, IOException {
        Response<GroupVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            GroupVo data = mapper.readValue(parser, GroupVo.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps the data array to Participant objects. An empty array gives an empty list.
     */
    static Response<List<Participant>> parseParticipantData(String jsonString) throws JSONException, IOException {
        Response<List<Participant>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<Participant> participants = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            Participant[] data = mapper.readValue(parser, Participant[].class);
            Collections.addAll(participants, data);
            response.setResult(participants);
        }
        return response;
    }

    /**
     * Maps an optional data object to a SessionDetailVo.
     */
    static Response<SessionDetailVo> parseSessionDetail(String jsonString) throws JSONException, IOException {
        Response<SessionDetailVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            // optJSONObject returns null when data is missing or not an object, so such a body
            // still yields success but sets no result, and no exception is thrown.
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                SessionDetailVo sessionDetailVo = mapper.readValue(parser, SessionDetailVo.class);
                response.setResult(sessionDetailVo);
            }
        }
        return response;
    }

    /**
     * Maps the data array to SessionDetailVo objects. Here data is required, unlike in
     * parseSessionDetail.
     */
    static Response<List<SessionDetailVo>> parseSessionVo(String jsonString) throws JSONException, IOException {
        Response<List<SessionDetailVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<SessionDetailVo> sessionDetailVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            SessionDetailVo[] data = mapper.readValue(parser, SessionDetailVo[].class);
            Collections.addAll(sessionDetailVos, data);
            response.setResult(sessionDetailVos);
        }
        return response;
    }

    /**
     * Maps the data array to SurveyCourseVo objects.
     */
    static Response<List<SurveyCourseVo>> parseSurveyList(String jsonString) throws JSONException, IOException {
        Response<List<SurveyCourseVo>> response = isSuccess(jsonString);

        if (response.isSuccess()) {
            List<SurveyCourseVo> categoryVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            SurveyCourseVo[] data = mapper.readValue(parser, SurveyCourseVo[].class);
            Collections.addAll(categoryVos, data);

            response.setResult(categoryVos);
        }
        return response;
    }

    /**
     * Maps the data array to NotificationVo objects. A missing data node throws JSONException.
     */
    static Response<List<NotificationVo>> parseNotification(String jsonString) throws JSONException, IOException {

        Response<List<NotificationVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<NotificationVo> notificationVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();

            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            NotificationVo[] data = mapper.readValue(parser, NotificationVo[].class);
            Collections.addAll(notificationVos, data);
            response.setResult(notificationVos);
        }

        return response;
    }

    /**
     * Maps announcement_list to Announcement objects.
     */
    static Response<List<Announcement>> parseAnnouncementList(String jsonString) throws JSONException, IOException {
        Response<List<Announcement>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<Announcement> announcements = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("announcement_list").toString());
            Announcement[] data = mapper.readValue(parser, Announcement[].class);
            Collections.addAll(announcements, data);
            response.setResult(announcements);
        }
        return response;
    }

    /**
     * Maps the details object to a PageHtmlVo. A missing details node throws.
     */
    static Response<PageHtmlVo> parsePageHtml(String jsonString) throws JSONException, IOException {
        Response<PageHtmlVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("details").toString());
            PageHtmlVo data = mapper.readValue(parser, PageHtmlVo.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Reads the same details key as parsePageHtml, mapped to an AssignmentVo.
     */
    static Response<AssignmentVo> parseAssignment(String jsonString) throws JSONException, IOException {
        Response<AssignmentVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("details").toString());
            AssignmentVo data = mapper.readValue(parser, AssignmentVo.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps assessment_overview to an AssessmentDetailsVo.
     */
    static Response<AssessmentDetailsVo> parseAssessmentDetails(String jsonString) throws JSONException, IOException {
        Response<AssessmentDetailsVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("assessment_overview").toString());
            AssessmentDetailsVo data = mapper.readValue(parser, AssessmentDetailsVo.class);
            response.setResult(data);
        }
        return response;
    }

    /**
     * Maps uploaded_files to top-level Attachment objects.
     */
    static Response<List<Attachment>> parseAttachment(String jsonString) throws JSONException, IOException {
        Response<List<Attachment>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<Attachment> attachments = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("uploaded_files").toString());
            Attachment[] data = mapper.readValue(parser, Attachment[].class);
            Collections.addAll(attachments, data);
            response.setResult(attachments);
        }
        return response;
    }

    /**
     * Maps attachment_list to the same Attachment model as uploaded_files above.
     */
    static Response<List<Attachment>> parseAttachments(String jsonString) throws JSONException, IOException {
        Response<List<Attachment>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<Attachment> attachments = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("attachment_list").toString());
            Attachment[] data = mapper.readValue(parser, Attachment[].class);
            Collections.addAll(attachments, data);
            response.setResult(attachments);
        }
        return response;
    }

    /**
     * Maps video_list to Media objects.
     */
    static Response<List<Media>> parseMedia(String jsonString) throws JSONException, IOException {
        Response<List<Media>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<Media> medias = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("video_list").toString());
            Media[] data = mapper.readValue(parser, Media[].class);
            Collections.addAll(medias, data);
            response.setResult(medias);
        }
        return response;
    }

    /**
     * Maps the profile object to a Profile and stores the user's first and last name in shared
     * preferences before returning.
     */
    static Response<Profile> parseProfile(String jsonString, Context context) throws JSONException, IOException {
        Response<Profile> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("profile").toString());
            // Preferences are written only after mapping succeeds, so a profile that fails to map
            // leaves the stored names untouched.
            Profile profile = mapper.readValue(parser, Profile.class);

            // Cache the user's name for later screens.
            SharedPreferences.Editor editor = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit();
            // Android's editor treats putString with a null value as a removal, so a profile
            // without a first or last name clears the stored one.
            editor.putString("FirstName", profile.firstName);
            editor.putString("LastName", profile.lastName);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so readers in this process see the names as soon as this returns.
            editor.apply();
            response.setResult(profile);
        }
        return response;
    }

    /**
     * Reads display_pol_graph inside data and maps it to Pol objects.
     */
    static Response<List<Pol>> parseDisplayPolGraph(String jsonString) throws JSONException, IOException {
        Response<List<Pol>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<Pol> pols = new ArrayList<>();
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject object = mainObject.getJSONObject("data");

            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("display_pol_graph").toString());
            Pol[] listdata = mapper.readValue(parser, Pol[].class);
            Collections.addAll(pols, listdata);
            response.setResult(pols);
        }
        return response;
    }

    /**
     * Maps the top-level idp_list array to IdpVo objects.
     */
    static Response<List<IdpVo>> parseIdpList(String jsonString) throws JSONException, IOException {
        Response<List<IdpVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<IdpVo> results = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("idp_list").toString());
            IdpVo[] listdata = mapper.readValue(parser, IdpVo[].class);
            Collections.addAll(results, listdata);
            response.setResult(results);
        }
        return response;
    }

    /**
     * Maps the data array to CourseLibraryVo objects.
     */
    static Response<List<CourseLibraryVo>> parseProgramsCourseLibraryList(String jsonString) throws JSONException, IOException {
        Response<List<CourseLibraryVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<CourseLibraryVo> results = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            CourseLibraryVo[] listdata = mapper.readValue(parser, CourseLibraryVo[].class);
            Collections.addAll(results, listdata);
            response.setResult(results);
        }
        return response;
    }

    /**
     * Maps the data array to KlassCalendarVo objects.
     */
    static Response<List<KlassCalendarVo>> parseKlassCalendar(String jsonString) throws JSONException, IOException {
        Response<List<KlassCalendarVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<KlassCalendarVo> results = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            KlassCalendarVo[] listdata = mapper.readValue(parser, KlassCalendarVo[].class);
            Collections.addAll(results, listdata);
            response.setResult(results);
        }
        return response;
    }

    /**
     * Maps the data array to KlassTreasuryVo objects.
     */
    static Response<List<KlassTreasuryVo>> parseKlassTreasury(String jsonString) throws JSONException, IOException {
        Response<List<KlassTreasuryVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<KlassTreasuryVo> results = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            KlassTreasuryVo[] listdata = mapper.readValue(parser, KlassTreasuryVo[].class);
            Collections.addAll(results, listdata);
            response.setResult(results);
        }
        return response;
    }

    /**
     * One method serves two lists inside data. isMagazine picks magazine_list, and otherwise
     * knowledge_treasury is read. Both map to KnowledgeTreasury.
     */
    static Response<List<KnowledgeTreasury>> parseKnowledgeTreasury(String jsonString, boolean isMagazine) throws JSONException, IOException {
        Response<List<KnowledgeTreasury>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<KnowledgeTreasury> results = new ArrayList<>();
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject object = mainObject.getJSONObject("data");
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            String tagName;
            if (isMagazine) {
                tagName = "magazine_list";
                // Only the magazine case sets metadata, its title as text, empty when absent. The
                // treasury case leaves the metadata unset.
                response.setMetaData(object.optString("magazine_title"));
            } else {
                tagName = "knowledge_treasury";
            }
            // The chosen array must exist. For example, isMagazine true on a body holding only
            // knowledge_treasury throws JSONException.
            JsonParser parser = factory.createJsonParser(object.getJSONArray(tagName).toString());
            KnowledgeTreasury[] listdata = mapper.readValue(parser, KnowledgeTreasury[].class);
            Collections.addAll(results, listdata);
            response.setResult(results);
        }
        return response;
    }

    /**
     * Maps the data array to ActionPlanVo objects.
     */
    static Response<List<ActionPlanVo>> parseActionPlan(String jsonString, Context context) throws JSONException, IOException {
        Response<List<ActionPlanVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<ActionPlanVo> idpVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            ActionPlanVo[] listdata = mapper.readValue(parser, ActionPlanVo[].class);
            Collections.addAll(idpVos, listdata);
            response.setResult(idpVos);
        }
        return response;
    }

    /**
     * Maps an optional data object to the checkout's OrderDetailVo. A missing data node gives
     * success with no result.
     */
    static Response<OrderDetailVo> parseCheckOutContent(String jsonString) throws JSONException, IOException {
        Response<OrderDetailVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                OrderDetailVo orderDetailVo = mapper.readValue(parser, OrderDetailVo.class);
                response.setResult(orderDetailVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to a PaymentDetailVo, with the same no-result case when data is
     * absent.
     */
    static Response<PaymentDetailVo> parseMarketPlacePaymentContent(String jsonString) throws JSONException, IOException {
        Response<PaymentDetailVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                PaymentDetailVo paymentDetailVo = mapper.readValue(parser, PaymentDetailVo.class);
                response.setResult(paymentDetailVo);
            }
        }
        return response;
    }

    /**
     * Here flashcard_module_list is a single object mapped to one FlashCardVo. getJSONObject
     * throws if it arrives as an array.
     */
    static Response<FlashCardVo> parseFlashCardVo(String jsonString) throws JSONException, IOException {
        Response<FlashCardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("flashcard_module_list").toString());
            FlashCardVo flashCardVo = mapper.readValue(parser, FlashCardVo.class);
            response.setResult(flashCardVo);
        }
        return response;
    }

    /**
     * Like parseCategoryVo, expects a bare JSON array with no status. An empty string gives
     * success false, and other text goes straight to Jackson.
     */
    static Response<List<CreditVo>> parseCreditVo(String jsonString) throws IOException {
        Response<List<CreditVo>> response = new Response<>();
        if (!jsonString.isEmpty()) {
            List<CreditVo> studentCsatList = new ArrayList<>();

            // Success is set before mapping, but a mapping failure throws out of the method, so
            // this response is then never returned.
            response.setSuccess(true);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(jsonString);

            CreditVo[] data = mapper.readValue(parser, CreditVo[].class);
            Collections.addAll(studentCsatList, data);
            response.setResult(studentCsatList);
        } else {
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * Hands the whole body straight to Jackson with no org.json round trip, so MetricResponse is
     * bound from the top-level keys, status and message included.
     */
    static Response<MetricResponse> parseMetric(String jsonString) throws JSONException, IOException {
        Response<MetricResponse> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(jsonString);
            MetricResponse metric = mapper.readValue(parser, MetricResponse.class);
            response.setResult(metric);
        }
        return response;
    }

    /**
     * Maps the data object to a ManagerDashBoardVo. A missing data node throws.
     */
    static Response<ManagerDashBoardVo> parseManagerDashBoard(String jsonString) throws JSONException, IOException {
        Response<ManagerDashBoardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            ManagerDashBoardVo managerDashboard = mapper.readValue(parser, ManagerDashBoardVo.class);
            response.setResult(managerDashboard);
        }
        return response;
    }

    /**
     * Maps the data object to a ManagerParticipantVo, one wrapper object rather than a list.
     */
    static Response<ManagerParticipantVo> parseManagerParticipantList(String jsonString) throws JSONException, IOException {
        Response<ManagerParticipantVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            ManagerParticipantVo participantVo = mapper.readValue(parser, ManagerParticipantVo.class);
            response.setResult(participantVo);
        }
        return response;
    }

    /**
     * Maps the data object to a ManagerParticipantCourseComp.
     */
    static Response<ManagerParticipantCourseComp> parseManagerParticipantCourseComp(String jsonString) throws JSONException, IOException {
        Response<ManagerParticipantCourseComp> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            ManagerParticipantCourseComp participantCourseComp = mapper.readValue(parser, ManagerParticipantCourseComp.class);
            response.setResult(participantCourseComp);
        }
        return response;
    }

    /**
     * Maps the data object to a ManagerLapMetricListVo.
     */
    static Response<ManagerLapMetricListVo> parseManagerLAPMetricList(String jsonString) throws JSONException, IOException {
        Response<ManagerLapMetricListVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            ManagerLapMetricListVo metricListVo = mapper.readValue(parser, ManagerLapMetricListVo.class);
            response.setResult(metricListVo);
        }
        return response;
    }

    /**
     * Maps the data object to a ManagerCertificateVo.
     */
    static Response<ManagerCertificateVo> parseManagerCertificate(String jsonString) throws JSONException, IOException {
        Response<ManagerCertificateVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONObject("data").toString());
            ManagerCertificateVo certificateVo = mapper.readValue(parser, ManagerCertificateVo.class);
            response.setResult(certificateVo);
        }
        return response;
    }

    /**
     * Maps an optional data object to a ManagerCoursesVo. A missing data node gives success with
     * no result instead of an exception.
     */
    static Response<ManagerCoursesVo> parseManagerCourses(String jsonString) throws JSONException, IOException {
        Response<ManagerCoursesVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                ManagerCoursesVo coursesVo = mapper.readValue(parser, ManagerCoursesVo.class);
                response.setResult(coursesVo);
            }
        }
        return response;
    }

    /**
     * Reads real_bussiness_impact, spelled as it stands, so the key must match the server's text
     * exactly. When it is absent the result stays unset.
     */
    static Response<RealBusinessImpactVo> parseRealBusinessImpactData(String jsonString) throws JSONException, IOException {
        Response<RealBusinessImpactVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("real_bussiness_impact");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                RealBusinessImpactVo impactVo = mapper.readValue(parser, RealBusinessImpactVo.class);
                response.setResult(impactVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to a ProgramDetailVo.
     */
    static Response<ProgramDetailVo> parseProgramDetail(String jsonString) throws JSONException, IOException {
        Response<ProgramDetailVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                ProgramDetailVo programDetailVo = mapper.readValue(parser, ProgramDetailVo.class);
                response.setResult(programDetailVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to an MpBatchVo.
     */
    static Response<MpBatchVo> parseMarketPlaceBatches(String jsonString) throws JSONException, IOException {
        Response<MpBatchVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MpBatchVo mpBatchVO = mapper.readValue(parser, MpBatchVo.class);
                response.setResult(mpBatchVO);
            }
        }
        return response;
    }

    /**
     * Reads programs_list inside data and maps it to CrestcomProgramListVo objects.
     */
    static Response<List<CrestcomProgramListVo>> parseCrestcomProgramList(String jsonString) throws JSONException, IOException {
        Response<List<CrestcomProgramListVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<CrestcomProgramListVo> crestcomProgramListVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            // data is fetched with optJSONObject but then used directly, so the response is
            // expected to carry it whenever status is success.
            JSONObject mainDAta = object.optJSONObject("data");
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(mainDAta.getJSONArray("programs_list").toString());
            CrestcomProgramListVo[] programListVos = mapper.readValue(parser, CrestcomProgramListVo[].class);
            Collections.addAll(crestcomProgramListVos, programListVos);
            response.setResult(crestcomProgramListVos);
        }
        return response;
    }

    /**
     * Maps an optional data object to a CrestcomProgramVo.
     */
    static Response<CrestcomProgramVo> parseCrestcomProgram(String jsonString) throws JSONException, IOException {
        Response<CrestcomProgramVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                CrestcomProgramVo programVo = mapper.readValue(parser, CrestcomProgramVo.class);
                response.setResult(programVo);
            }
        }
        return response;
    }

    /**
     * Maps announcement_list inside data. isPagination decides which counts come back as metadata,
     * and as a boxed Boolean it must not be null when it is unboxed below.
     */
    static Response<ArrayList<CrestcomAnnouncementVo>> parseCrestcomAnnouncement(String jsonString, Boolean isPagination) throws JSONException, IOException {
        Response<ArrayList<CrestcomAnnouncementVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            ArrayList<CrestcomAnnouncementVo> crestcomAnnouncementVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JSONObject mainObject = object.optJSONObject("data");
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(mainObject.getJSONArray("announcement_list").toString());
            CrestcomAnnouncementVo[] programListVos = mapper.readValue(parser, CrestcomAnnouncementVo[].class);
            Collections.addAll(crestcomAnnouncementVos, programListVos);
            // Paged loads need only total_count, an int that is 0 when missing.
            if (isPagination) {
                response.setMetaData(mainObject.optInt("total_count"));
            } else {
                // A first load instead gets both the unread and the existing counts, bundled in a
                // MetaDataVo. For example, 2 unread of 10 existing gives counts 2 and 10.
                int unRead = mainObject.optInt("announcement_unread_count");
                int available = mainObject.optInt("announcement_existing_count");
                MetaDataVo metaDataVo = new MetaDataVo();
                metaDataVo.setUnreadAnnouncementCount(unRead);
                metaDataVo.setExistingAnnouncementCount(available);
                response.setMetaData(metaDataVo);
            }
            response.setResult(crestcomAnnouncementVos);
        }
        return response;
    }

    /**
     * Maps an optional data object to a CrestcomCourse. A missing data node gives success with no
     * result.
     */
    static Response<CrestcomCourse> parseCrestcomCourse(String jsonString) throws JSONException, IOException {
        Response<CrestcomCourse> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                CrestcomCourse courseVo = mapper.readValue(parser, CrestcomCourse.class);
                response.setResult(courseVo);
            }
        }
        return response;
    }

    /**
     * Maps the data array to CrestcomUpcomingSessionVo objects. Here data is required.
     */
    static Response<List<CrestcomUpcomingSessionVo>> parseUpcomingSessionVo(String jsonString) throws JSONException, IOException {
        Response<List<CrestcomUpcomingSessionVo>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<CrestcomUpcomingSessionVo> sessionVos = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            CrestcomUpcomingSessionVo[] data = mapper.readValue(parser, CrestcomUpcomingSessionVo[].class);
            Collections.addAll(sessionVos, data);
            response.setResult(sessionVos);
        }
        return response;
    }

    /**
     * Maps an optional data object to a CrestcomDashboardVo.
     */
    static Response<CrestcomDashboardVo> parseCrestcomDashboard(String jsonString) throws JSONException, IOException {
        Response<CrestcomDashboardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                CrestcomDashboardVo crestcomDashboardVo = mapper.readValue(parser, CrestcomDashboardVo.class);
                response.setResult(crestcomDashboardVo);
            }
        }
        return response;
    }

    /**
     * Maps the data array to CrestcomComments objects.
     */
    static Response<List<CrestcomComments>> parseSupervisorComments(String jsonString) throws JSONException, IOException {
        Response<List<CrestcomComments>> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            List<CrestcomComments> commentsList = new ArrayList<>();
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JsonParser parser = factory.createJsonParser(object.getJSONArray("data").toString());
            CrestcomComments[] data = mapper.readValue(parser, CrestcomComments[].class);
            Collections.addAll(commentsList, data);
            response.setResult(commentsList);
        }
        return response;
    }

    /**
     * Maps an optional data object to a MarketPlaceDashboardVo.
     */
    static Response<MarketPlaceDashboardVo> parseMarketPlaceDashboard(String jsonString) throws JSONException, IOException {
        Response<MarketPlaceDashboardVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MarketPlaceDashboardVo dashboardVo = mapper.readValue(parser, MarketPlaceDashboardVo.class);
                response.setResult(dashboardVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to a MarketPlaceSubscriptionVo.
     */
    static Response<MarketPlaceSubscriptionVo> parseMarketPlaceSubscription(String jsonString) throws JSONException, IOException {
        Response<MarketPlaceSubscriptionVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MarketPlaceSubscriptionVo subscriptionVo = mapper.readValue(parser, MarketPlaceSubscriptionVo.class);
                response.setResult(subscriptionVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to the purchase history in a PurchaseHistoryVo.
     */
    static Response<PurchaseHistoryVo> parseMarketPlaceMyPurchases(String jsonString) throws JSONException, IOException {
        Response<PurchaseHistoryVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                PurchaseHistoryVo purchaseHistoryVo = mapper.readValue(parser, PurchaseHistoryVo.class);
                response.setResult(purchaseHistoryVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to an MPCourseLibraryVo.
     */
    static Response<MPCourseLibraryVo> parseMarketPlaceCourseLibrary(String jsonString) throws JSONException, IOException {
        Response<MPCourseLibraryVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MPCourseLibraryVo mpCourseLibraryVo = mapper.readValue(parser, MPCourseLibraryVo.class);
                response.setResult(mpCourseLibraryVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to a MarketPlaceProgramViewVo.
     */
    static Response<MarketPlaceProgramViewVo> parseMarketPlaceProgramView(String jsonString) throws JSONException, IOException {
        Response<MarketPlaceProgramViewVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MarketPlaceProgramViewVo programViewVo = mapper.readValue(parser, MarketPlaceProgramViewVo.class);
                response.setResult(programViewVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to a MarketPlaceCourseViewVo.
     */
    static Response<MarketPlaceCourseViewVo> parseMarketPlaceCourseView(String jsonString) throws JSONException, IOException {
        Response<MarketPlaceCourseViewVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MarketPlaceCourseViewVo courseViewVo = mapper.readValue(parser, MarketPlaceCourseViewVo.class);
                response.setResult(courseViewVo);
            }
        }
        return response;
    }

    /**
     * Maps an optional data object to a MarketPlaceCartVo. A missing data node gives success with
     * no result set.
     */
    static Response<MarketPlaceCartVo> parseMarketPlaceCartList(String jsonString) throws JSONException, IOException {
        Response<MarketPlaceCartVo> response = isSuccess(jsonString);
        if (response.isSuccess()) {
            JSONObject object = new JSONObject(jsonString);
            JsonFactory factory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JsonParser parser = factory.createJsonParser(data.toString());
                MarketPlaceCartVo cartVo = mapper.readValue(parser, MarketPlaceCartVo.class);
                response.setResult(cartVo);
            }
        }
        return response;
    }
}
