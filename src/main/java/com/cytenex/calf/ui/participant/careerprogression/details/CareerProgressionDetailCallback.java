package com.cytenex.calf.ui.participant.careerprogression.details;

/**
 * What the rows of one career progression level ask their host to do: confirm a ticked check
 * list item (sent for manager approval where required) and open an item's content.
 */
public interface CareerProgressionDetailCallback {

    void onCheckedChangeListener(boolean isChecked, boolean approvalRequired, String moduleId, String cpId);

    void startCourse(int cpId, int courseId, int eventId, String courseTitle);

    void startVimeoActivity(String vimeoId, String courseTitle);

    void startYoutubeActivity(String youtubeUrl, String courseTitle);

    void startAttachmentDetails(String attachmentUrl, String attachmentTitle);

    void startExternalCourse(String externalUrl, String courseTitle);

    void startAssessmentActivity();
}
