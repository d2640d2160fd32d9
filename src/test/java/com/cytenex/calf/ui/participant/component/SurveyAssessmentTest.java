/*
 * Walks the survey and assessment components a participant takes. Surveys are reached both from
 * the course list and from the dashboard's survey card. The tests check what each screen posts and
 * when it refuses to post. openSurvey opens the course survey, waits for its first statement and
 * clears the request log, so the survey tests see only the requests they cause themselves. The
 * assessment test goes through the info screen's Start, which requests an attempt, and then
 * answers, steps on and submits.
 */
package com.cytenex.calf.ui.participant.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.AssessmentActivity;
import com.cytenex.calf.ui.facilitator.activity.SurveyActivity;
import com.cytenex.calf.ui.participant.activity.AssessmentInfoActivity;
import com.cytenex.calf.ui.participant.activity.ExternalSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P10 take a survey, P11 stand-alone surveys, P12 take an assessment. */
@RunWith(RobolectricTestRunner.class)
public class SurveyAssessmentTest {

    @Test
    public void takeASurveyFromTheCourse() throws Exception {
        SurveyActivity survey = openSurvey();
        AppRun.tap(survey.getWindow().getDecorView(), "Agree");
        // One answer followed by Next saves that single question at once. The answer JSON must
        // name question 1, and the next question's text must then appear.
        survey.findViewById(R.id.btn_question_next).performClick();

        String answers = AppRun.sent("course/survey_save_single").params.get("answer_data");
        assertTrue(answers, answers.contains("\"question_id\":1"));
        AppRun.waitForText(survey, "Have you had food safety training before?");
    }

    @Test
    public void surveyQuestionLeftBlankIsRefusedBeforeAnySave() throws Exception {
        SurveyActivity survey = openSurvey();
        // Pressing Next with nothing chosen must show the required-question toast and save
        // nothing.
        survey.findViewById(R.id.btn_question_next).performClick();
        AppRun.idle();

        assertEquals(survey.getString(R.string.required_quest_not_answered), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.server().lastRequest("course/survey_save_single"));
    }

    @Test
    public void standAloneSurveysFromTheDashboardCard() throws Exception {
        Activity home = AppRun.loginAs("participant");
        // The dashboard fills in asynchronously, so waitFor polls until the survey card is
        // present.
        AppRun.waitFor(() -> home.findViewById(R.id.surveyContainer) != null);
        home.findViewById(R.id.surveyContainer).performClick();
        ExternalSurveyActivity surveys = AppRun.opened(ExternalSurveyActivity.class);
        AppRun.waitForText(surveys, "Workplace wellbeing");
        // Tapping a survey in the list opens the same SurveyActivity the course uses. That screen
        // fetches the survey with the module id checked below.
        AppRun.tap(surveys.getWindow().getDecorView(), "Before you start");

        SurveyActivity survey = AppRun.opened(SurveyActivity.class);
        assertEquals("101", AppRun.sent("course/survey").params.get("module_id"));
        AppRun.waitForText(survey, "Our kitchen follows the food safety rules every day.");
    }

    @Test
    public void takeAnAssessment() throws Exception {
        CourseRun.tap("Food safety quiz");
        AssessmentInfoActivity info = AppRun.opened(AssessmentInfoActivity.class);
        AppRun.tap(info.getWindow().getDecorView(), "Start");
        // Start requests an attempt before AssessmentActivity opens with the questions.
        AppRun.sent("course/start_assessment_attempt");
        AssessmentActivity assessment = AppRun.opened(AssessmentActivity.class);
        AppRun.waitForText(assessment, "At what temperature should a fridge be kept?");

        AppRun.tap(assessment.getWindow().getDecorView(), "0 to 5 °C");
        // After only the first question is answered, Next is pressed twice and then submit. The
        // assessment_save answer data must contain 611, and the tagged dialog must follow.
        assessment.findViewById(R.id.btn_question_next).performClick();
        assessment.findViewById(R.id.btn_question_next).performClick();
        assessment.findViewById(R.id.btn_save_submit).performClick();
        String answers = AppRun.sent("course/assessment_save").params.get("answer_data");
        assertTrue(answers, answers.contains("611"));
        AppRun.waitFor(() -> assessment.getSupportFragmentManager().findFragmentByTag("CongratlationsDialog") != null);
    }

    private static SurveyActivity openSurvey() throws Exception {
        CourseRun.tap("Before you start");
        SurveyActivity survey = AppRun.opened(SurveyActivity.class);
        AppRun.waitForText(survey, "Our kitchen follows the food safety rules every day.");
        AppRun.server().clearRequests();
        return survey;
    }
}
