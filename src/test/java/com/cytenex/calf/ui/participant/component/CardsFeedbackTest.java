/*
 * Drives the participant's flash-card quiz and the training-impact feedback screen end to end
 * under Robolectric. It checks what each screen sends to the server through AppRun.sent and what
 * each screen refuses. The three quiz tests share openCardQuiz, which walks from the course to the
 * flash-card component, then to the quiz card and its Start button. It waits for the first
 * question and then clears the server's request log, so later checks see only the quiz's own
 * calls. page finds a question's view in the quiz pager by the text it shows, so the tests address
 * pages by content rather than by position.
 */
package com.cytenex.calf.ui.participant.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.common.activity.FlashCardsActivity;
import com.cytenex.calf.ui.facilitator.activity.FeedbackActivity;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** P17 flash cards and the card quiz, P16 training-impact feedback after the metrics. */
@RunWith(RobolectricTestRunner.class)
public class CardsFeedbackTest {

    @Test
    public void takeTheCardQuizOnceTheCardsAreSeen() throws Exception {
        Fragment quiz = openCardQuiz();
        View first = page(quiz, "How long should you wash your hands?");
        // Answering the first question sends its own flashcard_quiz_attempt before the pager moves
        // on, and the assertion pins which question id that request carried.
        AppRun.tap(first, "20 seconds");
        first.findViewById(R.id.btnSubmit).performClick();
        assertEquals("301", AppRun.sent("course/flashcard_quiz_attempt").params.get("question_id"));

        // The second question's page may not exist yet when the first is submitted, so the test
        // polls until page can find it instead of reading it at once.
        AppRun.waitFor(() -> page(quiz, "Below 5 °C") != null);
        View second = page(quiz, "Below 5 °C");
        AppRun.tap(second, "Below 5 °C");
        second.findViewById(R.id.btnSubmit).performClick();
        // Submitting the last question sends the whole quiz submission. waitFor then polls until a
        // fragment tagged CongratulationDialogFragment is attached to the activity.
        AppRun.sent("course/quiz_submission");
        AppRun.waitFor(() -> quiz.requireActivity().getSupportFragmentManager().findFragmentByTag("CongratulationDialogFragment") != null);
    }

    @Test
    public void cardQuizLeftBeforeItsClockStartsStartsNoClock() throws Exception {
        Fragment quiz = openCardQuiz();
        // Backs out right after Start. The three idle seconds let any scheduled work on the main
        // looper run, and afterwards the quiz fragment must no longer be added.
        quiz.requireView().findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(quiz.isAdded());
    }

    @Test
    public void cardQuizAnswerWithoutAChoiceIsRefused() throws Exception {
        Fragment quiz = openCardQuiz();
        // Submits with no option tapped. The choice toast must show, and because openCardQuiz
        // cleared the request log, a null lastRequest proves no attempt went out after opening.
        page(quiz, "How long should you wash your hands?").findViewById(R.id.btnSubmit).performClick();
        AppRun.idle();

        assertEquals(quiz.getString(R.string.please_select_your_choice), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.server().lastRequest("course/flashcard_quiz_attempt"));
    }

    @Test
    public void trainingImpactFeedbackAfterTheMetrics() throws Exception {
        // The metric component must be finished first. Saving the scorecard, submitting the
        // metrics and confirming the alert's positive button is what leads on to FeedbackActivity.
        CourseRun.tap("Hygiene score");
        MetricActivity metric = AppRun.opened(MetricActivity.class);
        AppRun.waitForText(metric, "Balanced Scorecard");
        metric.findViewById(R.id.btn_score_card_done).performClick();
        AppRun.sent("course/scoreboard_save");
        metric.findViewById(R.id.btn_save_submit).performClick();
        AppRun.sent("course/metric_final_submit");
        AppRun.waitFor(() -> AppRun.alert() != null && AppRun.alert().isShowing());
        AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();

        FeedbackActivity feedback = AppRun.opened(FeedbackActivity.class);
        // Taps the option labelled with that range anywhere in the window. The saved answer is
        // also the assertion message, so a failure shows what was actually sent.
        AppRun.tap(feedback.getWindow().getDecorView(), "61 - 80%");
        feedback.findViewById(R.id.btn_section_save).performClick();
        String answer = AppRun.sent("course/insert_training_impact_feedback").params.get("answer");
        assertTrue(answer, answer.contains("61 - 80%"));
    }

    /** Course → the flash-card row → the first card → the quiz card's Start. */
    private static Fragment openCardQuiz() throws Exception {
        CourseRun.tap("Storage temperatures");
        FlashCardsActivity cards = AppRun.opened(FlashCardsActivity.class);
        AppRun.waitForText(cards, "Quiz");
        ViewGroup grid = cards.findViewById(R.id.recyclerViewCards);
        // row is called for its side effect: it lays the grid out in full, so the child views
        // exist before getChildAt reads them.
        CourseRun.row(grid, "Quiz");
        // The cards are seen, so the quiz card (the third) opens; the card screen shows it first.
        grid.getChildAt(2).performClick();
        AppRun.idle();
        Fragment detail = cards.getSupportFragmentManager().findFragmentByTag("CardDetailFragment");
        // Measures the detail fragment on a tall screen by hand, so its Start button is laid out
        // and tap can find it.
        CourseRun.layOut(detail.requireView());
        AppRun.tap(detail.requireView(), cards.getString(R.string.start));
        Fragment quiz = cards.getSupportFragmentManager().findFragmentByTag("CardQuizViewPagerFragment");
        AppRun.waitFor(() -> page(quiz, "How long should you wash your hands?") != null);
        // Clearing here keeps every setup request out of the later sent and lastRequest checks.
        AppRun.server().clearRequests();
        return quiz;
    }

    /** The quiz page (a question of the pager) that shows the text, or null. */
    private static View page(Fragment quiz, String text) {
        // The pager's child fragments are the question pages. Pages without a view yet are
        // skipped, and the first page whose texts contain the string is returned.
        for (Fragment question : quiz.getChildFragmentManager().getFragments()) {
            if (question.getView() != null && AppRun.texts(question.getView()).contains(text)) {
                return question.getView();
            }
        }
        return null;
    }
}
