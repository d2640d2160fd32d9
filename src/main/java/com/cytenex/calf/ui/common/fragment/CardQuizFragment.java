/*
 * Shows one quiz question as a radio group built from the question's options and saves the picked
 * option in a background task before anything moves on. handleBundle copies the page arguments
 * into fields, initView reads them to draw the page, and QuizSaveAsync reads them again to build
 * its request. Only after a successful save does onAnswerSaved either ask the host listener for
 * the next page or, on the last question, start the parent pager's submission task. A completed
 * quiz skips saving, and its button only navigates.
 */
package com.cytenex.calf.ui.common.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.ui.common.activity.FlashCardsActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import org.json.JSONException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * One question of a flash-card quiz, a page of CardQuizViewPagerFragment. The chosen option is
 * saved at once; then the quiz moves to the next question, or, on the last one, the whole quiz is
 * submitted. A completed quiz shows the saved answers and only moves on.
 */
public class CardQuizFragment extends BaseFragment {
    /**
     * Set by the host through the setter. While it is null, navigateToNextQuestion does nothing,
     * so the page stays where it is even after a successful save.
     */
    private FlashCardsActivity.OnNextQuestionNavigation onNextQuestionNavigation;
    private Question question;
    private int courseId;
    private int moduleId;
    private int eventId;
    private int fmId;
    /**
     * The page index handed back to the listener, so it can work out which page follows this one.
     */
    private int position;
    /**
     * Decides both the button label and whether a successful save ends with the pager's submission
     * instead of navigation.
     */
    private boolean isLastQuestion;
    /**
     * Puts the page in read-only mode: options are disabled, the saved answer is preselected, and
     * the button never saves.
     */
    private boolean isCompleted;

    public void setOnNextQuestionNavigation(FlashCardsActivity.OnNextQuestionNavigation onNextQuestionNavigation) {
        this.onNextQuestionNavigation = onNextQuestionNavigation;
    }

    @Override
    protected void handleBundle() {
        // Without arguments every field keeps its default: question null (initView then draws
        // nothing), ids 0 and both flags false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = bundle.getParcelable("Question");
            courseId = bundle.getInt("CourseId", 0);
            moduleId = bundle.getInt("ModuleId", 0);
            eventId = bundle.getInt("EventId", 0);
            fmId = bundle.getInt("fm_id", 0);
            position = bundle.getInt("cardPosition", 0);
            isLastQuestion = bundle.getBoolean("isLastQuestion", false);
            isCompleted = bundle.getBoolean("isCompleted", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_quiz, container, false);
    }

    @Override
    protected void initView() {
        View view = getView();
        // With no view or no question, the button is never wired, so the page can neither save nor
        // navigate.
        if (view == null || question == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tvQuestion)).setText(question.name);
        RadioGroup rgOptions = view.findViewById(R.id.rgOptions);
        for (Option option : question.options) {
            RadioButton radioButton = new RadioButton(getContext());
            // A generated unique id lets the RadioGroup keep exactly one option checked and report
            // it. The tag carries the Option itself, so the click handler gets it back without an
            // index lookup.
            radioButton.setId(View.generateViewId());
            radioButton.setTag(option);
            radioButton.setText(option.title);
            rgOptions.addView(radioButton);
            // A completed quiz shows the saved answer and cannot be changed.
            if (isCompleted) {
                radioButton.setEnabled(false);
                // The saved answer is compared as text, so an optionId of 12 matches the answer
                // "12". If no option matches, nothing is checked.
                radioButton.setChecked(String.valueOf(option.optionId).equals(question.answer));
            }
        }

        AppCompatButton btnSubmit = view.findViewById(R.id.btnSubmit);
        // A completed quiz always reads "next" and hides the button on the last question, where
        // there is no further page. An open quiz reads "submit" on the last question and "next"
        // elsewhere.
        if (isCompleted) {
            btnSubmit.setText(getString(R.string.card_quiz_next));
            btnSubmit.setVisibility(isLastQuestion ? View.GONE : View.VISIBLE);
        } else {
            btnSubmit.setText(getString(isLastQuestion ? R.string.card_quiz_submit : R.string.card_quiz_next));
        }
        btnSubmit.setOnClickListener(v -> {
            if (isCompleted) {
                navigateToNextQuestion();
                return;
            }
            // With nothing checked the group reports -1 (View.NO_ID), the lookup returns null, and
            // a toast asks for a choice instead of sending a request.
            RadioButton checked = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
            if (checked == null) {
                Toast.makeText(getContext(), getString(R.string.please_select_your_choice), Toast.LENGTH_SHORT).show();
                return;
            }
            Option option = (Option) checked.getTag();
            // Runs on the shared thread pool instead of the serial executor, so it does not queue
            // behind other AsyncTasks. Moving on waits for the save to succeed.
            new QuizSaveAsync(this, option.optionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
    }

    private void navigateToNextQuestion() {
        if (onNextQuestionNavigation != null) {
            onNextQuestionNavigation.navigateToNextQuestion(position);
        }
    }

    /**
     * After the last answer is saved the quiz is submitted by its pager, which then shows the
     * result.
     */
    private void onAnswerSaved() {
        // The submission task belongs to the pager, so it only starts when this page sits inside a
        // CardQuizViewPagerFragment. Otherwise even the last question just navigates.
        Fragment parent = getParentFragment();
        if (isLastQuestion && parent instanceof CardQuizViewPagerFragment) {
            new CardQuizViewPagerFragment.FlashCardQuizSubmissionAsync((CardQuizViewPagerFragment) parent)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            navigateToNextQuestion();
        }
    }

    /**
     * Saves one answer of the quiz (course/flashcard_quiz_attempt).
     */
    private static class QuizSaveAsync extends AsyncTask<Void, Void, Response> {
        /**
         * Held weakly so a pending request does not keep a closed page alive. onPostExecute checks
         * it for null before touching the page.
         */
        private final WeakReference<CardQuizFragment> context;
        private final int optionId;
        private MessageBox progress;

        QuizSaveAsync(CardQuizFragment context, int optionId) {
            this.context = new WeakReference<>(context);
            this.optionId = optionId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, showing the progress dialog on the page's
            // own context.
            Context ctx = context.get().getContext();
            progress = new MessageBox(ctx, ctx.getString(R.string.processing_request), ctx.getString(R.string.please_wait));
            progress.showProgress();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            // If the call throws, the exception is stored on this otherwise empty Response, which
            // is still returned, so the failure reaches onPostExecute instead of ending the
            // worker.
            Response response = new Response();
            CardQuizFragment fragment = context.get();
            try {
                HashMap<String, String> params = new HashMap<>();
                // Every value is sent as text, and ids missing from the arguments go out as "0".
                params.put("course_id", String.valueOf(fragment.courseId));
                params.put("event_id", String.valueOf(fragment.eventId));
                params.put("module_id", String.valueOf(fragment.moduleId));
                params.put("fm_id", String.valueOf(fragment.fmId));
                params.put("question_id", String.valueOf(fragment.question.questionId));
                params.put("option_id", String.valueOf(optionId));
                response = CalfServiceFactory.getCALFService(fragment.getContext()).flashCardQuizSave(params);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // Hidden before the page check so the dialog closes even when the page is already
            // gone.
            progress.hideProgress();
            CardQuizFragment fragment = context.get();
            if (fragment == null || fragment.getContext() == null) {
                return;
            }
            Context ctx = fragment.getContext();
            if (response.isSuccess()) {
                fragment.onAnswerSaved();
            } else if (response.getServerMessage() != null && response.getServerMessage().equals("User Token not valid")) {
                Helper.showConfirmAlertOneButton(ctx, ctx.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(ctx);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
            } else {
                // Any other failure only shows a toast. The choice stays checked, so pressing the
                // button again retries the save.
                Toast.makeText(ctx, ctx.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
