/*
 * Runs a timed flash-card quiz. A pager shows one CardQuizFragment per question and moves on only
 * when a child card calls navigateToNextQuestion. initView may start two timers: a countdown that
 * saves its elapsed seconds under the fm, course, module and event ids on each tick, and a
 * count-up timer that becomes the submitted time_spent. When the countdown ends,
 * FlashCardQuizSubmissionAsync posts the quiz, clears the saved time, may chain
 * FlashCardModuleSubmissionAsync for the last card, and opens the activity's result screen. Both
 * tasks hold this fragment only through weak references.
 */
package com.cytenex.calf.ui.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.QuizTimerTable;
import com.cytenex.calf.ui.common.activity.FlashCardsActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.ZoomOutTransformation;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.cytenex.calf.utilities.viemo.NonSwipeableViewPager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the question pager and acts as the next-question listener for every card. onCreate must
 * run before initView, because initView and the adapter read the ids and flags that onCreate
 * copies out of the arguments.
 */
public final class CardQuizViewPagerFragment
extends BaseFragment
implements FlashCardsActivity.OnNextQuestionNavigation {
    /**
     * Filled from the "Question" argument. It is null when the fragment has no arguments, and
     * getCount then throws NullPointerException.
     */
    private List<Question> questionList = new ArrayList<Question>();
    /**
     * These ids key the saved timer row and the submission parameters. They are package-visible so
     * the nested static tasks can read them, and all become null when the fragment has no
     * arguments.
     */
    Integer courseId = 0;
    Integer moduleId = 0;
    Integer eventId = 0;
    private Integer programId = 0;
    Integer fmId = 0;
    /**
     * isCompleted stops both timers from starting, isTimerRequired gates only the countdown, and
     * isLastCard decides whether a successful quiz submission also submits the module.
     */
    private Boolean isTimerRequired = false;
    private Boolean isCompleted = false;
    private Boolean isLastCard = false;
    /**
     * Quiz length as "mm:ss" text, parsed by getMilliSeconds. Text that fails to parse gives a
     * zero-length countdown.
     */
    private String timerDuration = "";
    /**
     * The back button and onDestroy cancel it and set it to null. The delayed start reads it
     * again, so a cleared timer never starts.
     */
    private CountDownTimer timerCountDown;
    private CountDownTimer timeSpentTimer;
    /**
     * Holds elapsed time formatted by Helper.formatSecondsToHHMMSS. It is refreshed every five
     * seconds, sent as time_spent, and keeps its initial text until the first tick.
     */
    private String timeSpent = "00:00";

    /**
     * Returns how much countdown time is still owed: the parsed quiz length minus the seconds
     * already saved for these ids. Both strings go through the same "mm:ss" format, so subtracting
     * the parsed zero time cancels the time-zone offset inside Date.getTime. Example: "10:00" with
     * 120 saved seconds gives 600000 - 0 - 120000 = 480000 ms. A ParseException yields 0, but a
     * null stored duration throws NullPointerException instead.
     */
    private final long getMilliSeconds() {
        long milliSeconds;
        try {
            DateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
            Date timeDuration = sdf.parse("00:00:00");
            Integer secondsSavedInDb = null;
            Integer fmIdValue = fmId;
            // The database lookup runs only when all four ids are present. Otherwise
            // secondsSavedInDb stays null and the check below throws.
            if (fmIdValue != null) {
                Integer courseIdValue = courseId;
                if (courseIdValue != null) {
                    Integer moduleIdValue = moduleId;
                    if (moduleIdValue != null) {
                        Integer eventIdValue = eventId;
                        if (eventIdValue != null) {
                            Context ctx = CardQuizViewPagerFragment.this.getContext();
                            secondsSavedInDb = QuizTimerTable.getTimeDuration(ctx, fmIdValue, courseIdValue, moduleIdValue, eventIdValue);
                        }
                    }
                }
            }
            if (secondsSavedInDb == null) throw null;
            TimeUnit timeUnit = TimeUnit.SECONDS;
            long savedTimeDurationInMiliseconds = timeUnit.toMillis((long) secondsSavedInDb);
            String timerDurationWithStartTime = timerDuration;
            if (timerDurationWithStartTime == null) throw null;
            // "10:00" parses to a Date ten minutes past the epoch in the default zone, the same
            // base that the zero time uses.
            Date timeDurationFromDB = sdf.parse(timerDurationWithStartTime);
            if (timeDurationFromDB == null) throw null;
            long timePlusDurationInMiliSeconds = timeDurationFromDB.getTime();
            if (timeDuration == null) throw null;
            long startTimeInMilliseconds = timeDuration.getTime();
            milliSeconds = timePlusDurationInMiliSeconds - startTimeInMilliseconds - savedTimeDurationInMiliseconds;
        }
        catch (ParseException e) {
            e.printStackTrace();
            milliSeconds = 0L;
        }
        CalfLog.d("MiliSecond : " + milliSeconds);
        return milliSeconds;
    }

    /**
     * Shows the remaining time at once, then builds a countdown that ticks every 500 ms and starts
     * it one second later. The saved seconds are looked up again here and captured, so each tick
     * can add them to the seconds used in this run.
     */
    private final void startQuizTimer() {
        final long milliseconds = this.getMilliSeconds();
        // Example: 480000 ms is 480 s, which shows as "08:00".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        String minutesText = String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{seconds / 60L}, 1));
        String secondsText = String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{seconds % 60L}, 1));
        String timerText = minutesText + ":" + secondsText;
        TextView tvTimer = (TextView)this.getView().findViewById(R.id.tvTimer);
        if (tvTimer != null) {
            tvTimer.setText(timerText);
        }
        ImageView ivTimer = (ImageView)this.getView().findViewById(R.id.ivTimer);
        if (ivTimer != null) {
            ivTimer.setVisibility(View.VISIBLE);
        }
        if ((tvTimer = (TextView)this.getView().findViewById(R.id.tvTimer)) != null) {
            tvTimer.setVisibility(View.VISIBLE);
        }
        // Same four-id lookup as in getMilliSeconds. The result is copied into a final local so
        // the anonymous timer can capture it.
        Integer savedDuration = null;
        Integer fmIdValue = this.fmId;
        if (fmIdValue != null) {
            Integer courseIdValue = this.courseId;
            if (courseIdValue != null) {
                Integer moduleIdValue = this.moduleId;
                if (moduleIdValue != null) {
                    Integer eventIdValue = this.eventId;
                    if (eventIdValue != null) {
                        Context ctx = CardQuizViewPagerFragment.this.getContext();
                        savedDuration = QuizTimerTable.getTimeDuration(ctx, fmIdValue, courseIdValue, moduleIdValue, eventIdValue);
                    }
                }
            }
        }
        final Integer secondsSavedInDb = savedDuration;
        this.timerCountDown = new CountDownTimer(milliseconds, 500){
            // Toggled on each tick during the last 30 seconds to show and hide the timer views.
            private boolean blink;

            // Leaves the timer visible and red, whatever blink state it ended in. It then submits
            // the quiz and tells the user that the time ran out.
            public void onFinish() {
                ImageView imageView = (ImageView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.ivTimer);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                TextView textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer);
                if (textView != null) {
                    Context context = CardQuizViewPagerFragment.this.getContext();
                    if (context != null) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.fierce_red));
                    } else {
                        throw null;
                    }
                }
                if ((textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer)) != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the submission alongside other
                // AsyncTasks instead of queuing it behind them on the serial executor.
                new FlashCardQuizSubmissionAsync(CardQuizViewPagerFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                Context toastContext = CardQuizViewPagerFragment.this.getContext();
                Context messageContext = CardQuizViewPagerFragment.this.getContext();
                String message = messageContext != null ? messageContext.getString(R.string.quiz_timer_exhausted_message) : null;
                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
            }

            // Saves the total seconds used so far for these ids, then repaints the label. Example:
            // a 480 s run that began with 120 saved seconds stores 180 + 120 = 300 when 300 s
            // remain, so a later getMilliSeconds for a "10:00" quiz yields 300 s.
            public void onTick(long millisecondsRemaining) {
                long secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisecondsRemaining);
                long durationSeconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                long totalDurationSpan = durationSeconds - secondsRemaining;
                if (secondsSavedInDb == null) throw null;
                totalDurationSpan += (long)secondsSavedInDb.intValue();
                // A new row is written on every tick. All four ids must be non-null, or the tick
                // throws NullPointerException.
                QuizTimerTable quizTimerTable = new QuizTimerTable();
                Integer fmIdValue = fmId;
                if (fmIdValue == null) throw null;
                quizTimerTable.fmId = fmIdValue;
                Integer courseIdValue = courseId;
                if (courseIdValue == null) throw null;
                quizTimerTable.courseId = courseIdValue;
                Integer moduleIdValue = moduleId;
                if (moduleIdValue == null) throw null;
                quizTimerTable.moduleId = moduleIdValue;
                Integer eventIdValue = eventId;
                if (eventIdValue == null) throw null;
                quizTimerTable.eventId = eventIdValue;
                quizTimerTable.timeDuration = (int)totalDurationSpan;
                QuizTimerTable.insertQuizTimer(CardQuizViewPagerFragment.this.getContext(), quizTimerTable);
                TextView textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer);
                if (textView != null) {
                    Context context = CardQuizViewPagerFragment.this.getContext();
                    if (context != null) {
                        // The colour is reset to white first, so the 30-second branch below is the
                        // only thing that turns it red.
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        throw null;
                    }
                }
                // In the last 30 seconds the timer turns red and blinks
                if (millisecondsRemaining < 30000) {
                    textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer);
                    if (textView != null) {
                        Context context = CardQuizViewPagerFragment.this.getContext();
                        if (context != null) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.fierce_red));
                        } else {
                            throw null;
                        }
                    }
                    ImageView imageView;
                    // Each visibility state lasts one 500 ms tick, so the timer flashes about once
                    // a second.
                    if (this.blink) {
                        textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer);
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }
                        if ((imageView = (ImageView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.ivTimer)) != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer);
                        if (textView != null) {
                            textView.setVisibility(View.INVISIBLE);
                        }
                        if ((imageView = (ImageView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.ivTimer)) != null) {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                    this.blink = !this.blink;
                }
                // Example: 75 seconds left shows as "01:15".
                String minutes = String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{secondsRemaining / 60}, 1));
                String seconds = String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{secondsRemaining % 60}, 1));
                String text = minutes + ":" + seconds;
                textView = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvTimer);
                if (textView != null) {
                    textView.setText(text);
                }
            }

            public final boolean getBlink() {
                return this.blink;
            }

            public final void setBlink(boolean bl) {
                this.blink = bl;
            }
        };
        // The Handler posts on the creating thread's looper and reads the field only when the
        // runnable runs. A countdown cleared within that second is therefore never started.
        new Handler().postDelayed(new Runnable(){

            public final void run() {
                CountDownTimer countDownTimer = CardQuizViewPagerFragment.this.timerCountDown;
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        }, 1000);
    }

    /**
     * Counts upward by running a CountDownTimer from Long.MAX_VALUE and measuring how far it has
     * fallen, ticking every five seconds. Its onFinish does nothing.
     */
    private final void startTimeSpentTimer() {
        final Ref.LongRef totalTimeSpent = new Ref.LongRef();
        totalTimeSpent.element = 0;
        this.timeSpentTimer = new CountDownTimer(Long.MAX_VALUE, 5000){

            public void onFinish() {
            }

            public void onTick(long millisRemaining) {
                // Elapsed milliseconds equal Long.MAX_VALUE minus the time remaining. Example:
                // about 15 s in, the difference is near 15000, giving 15 seconds, which are
                // formatted and stored through setTimeSpent.
                totalTimeSpent.element = (Long.MAX_VALUE - millisRemaining) / 1000;
                CardQuizViewPagerFragment.this.setTimeSpent(Helper.formatSecondsToHHMMSS((int)totalTimeSpent.element));
            }
        };
        // Uses the same one-second delayed start as the quiz countdown, and likewise skips a timer
        // that has already been set to null.
        new Handler().postDelayed(new Runnable(){

            public final void run() {
                CountDownTimer countDownTimer = CardQuizViewPagerFragment.this.timeSpentTimer;
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        }, 1000);
    }

    /**
     * FlashCardQuizSubmissionAsync reads this from its background thread to fill the time_spent
     * parameter.
     */
    public final String getTimeSpent() {
        return this.timeSpent;
    }

    /**
     * Wires the back button, the pager, its page counter and the timers. Views are looked up
     * through getView, so this needs the layout inflated in onCreateView and the fields set in
     * onCreate.
     */
    protected void initView() {
        ImageButton imageButton = (ImageButton)this.getView().findViewById(R.id.ivBack);
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener(){

                // Only the quiz countdown is stopped before leaving. The time-spent timer is
                // cancelled later, in onDestroy.
                public final void onClick(View view) {
                    CountDownTimer countDownTimer = CardQuizViewPagerFragment.this.timerCountDown;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    CardQuizViewPagerFragment.this.timerCountDown = null;
                    FragmentActivity baseActivity = CardQuizViewPagerFragment.this.getActivity();
                    if (baseActivity != null) {
                        baseActivity.onBackPressed();
                    }
                }
            });
        }
        // The child fragment manager ties the lifecycle of the card fragments to this fragment.
        FragmentManager fragmentManager = this.getChildFragmentManager();
        List<Question> list = this.questionList;
        CardQuestionFragmentAdapter cardQuestionFragmentAdapter = new CardQuestionFragmentAdapter(fragmentManager, list);
        ViewPager viewPager = (NonSwipeableViewPager)this.getView().findViewById(R.id.viewPagerQuiz);
        if (viewPager != null) {
            // Keeps one page on each side of the current card alive.
            viewPager.setOffscreenPageLimit(1);
        }
        if ((viewPager = (NonSwipeableViewPager)this.getView().findViewById(R.id.viewPagerQuiz)) != null) {
            viewPager.setAdapter(cardQuestionFragmentAdapter);
        }
        ZoomOutTransformation zoomOutTransformation = new ZoomOutTransformation();
        if ((viewPager = (NonSwipeableViewPager)this.getView().findViewById(R.id.viewPagerQuiz)) != null) {
            viewPager.setPageTransformer(true, zoomOutTransformation);
        }
        // Builds the counter as the question_colon text, a space, the current index plus one, a
        // slash and the list size. Example: item 0 of five questions ends in "1/5".
        StringBuilder stringBuilder = new StringBuilder();
        Context context = CardQuizViewPagerFragment.this.getContext();
        String string = null;
        if (context != null) {
            string = context.getString(R.string.question_colon);
        }
        stringBuilder.append(string).append(" ");
        viewPager = (NonSwipeableViewPager)this.getView().findViewById(R.id.viewPagerQuiz);
        stringBuilder.append(String.valueOf(viewPager.getCurrentItem() + 1)).append("/");
        List<Question> list2 = this.questionList;
        stringBuilder.append(list2 != null ? Integer.valueOf(list2.size()) : null);
        String textCount = stringBuilder.toString();
        TextView tvCount = (TextView)this.getView().findViewById(R.id.tvCount);
        if (tvCount != null) {
            tvCount.setText(textCount);
        }
        if ((viewPager = (NonSwipeableViewPager)this.getView().findViewById(R.id.viewPagerQuiz)) != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Rebuilds the same counter each time a page is selected. Example: position 2 of 5
                // reads "3/5".
                public void onPageSelected(int position) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Context context = CardQuizViewPagerFragment.this.getContext();
                    String string = null;
                    if (context != null) {
                        string = context.getString(R.string.question_colon);
                    }
                    stringBuilder.append(string).append(" ").append(String.valueOf(position + 1)).append("/");
                    List<Question> list = CardQuizViewPagerFragment.this.questionList;
                    stringBuilder.append(list != null ? Integer.valueOf(list.size()) : null);
                    String textCount = stringBuilder.toString();
                    TextView tvCount = (TextView)CardQuizViewPagerFragment.this.getView().findViewById(R.id.tvCount);
                    if (tvCount != null) {
                        tvCount.setText(textCount);
                    }
                }
            });
        }
        // The countdown runs only for a timed quiz that is not yet completed, while the time-spent
        // timer runs for any unfinished quiz. Null flags, as when there were no arguments, throw
        // NullPointerException here.
        Boolean timerRequired = this.isTimerRequired;
        if (timerRequired == null) throw null;
        if (timerRequired) {
            Boolean completed = this.isCompleted;
            if (completed == null) throw null;
            if (!completed) {
                this.startQuizTimer();
            }
        }
        Boolean completed = this.isCompleted;
        if (completed == null) throw null;
        if (!completed) {
            this.startTimeSpentTimer();
        }
    }

    /**
     * Called by the child cards, which get this fragment as their listener in the adapter. It
     * animates to the page after the given one and ignores a null position; ViewPager clamps an
     * index past the end to the last page.
     */
    public void navigateToNextQuestion(Integer position) {
        if (position != null) {
            int fragmentPosition = position;
            ViewPager viewPager = (NonSwipeableViewPager)this.getView().findViewById(R.id.viewPagerQuiz);
            if (viewPager != null) {
                viewPager.setCurrentItem(fragmentPosition + 1, true);
            }
        }
    }

    /**
     * Copies every argument into a field. A missing key falls back to 0, false or the empty
     * string, but a missing arguments bundle leaves every field null.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        this.questionList = bundle != null ? bundle.getParcelableArrayList("Question") : null;
        bundle = this.getArguments();
        this.courseId = bundle != null ? Integer.valueOf(bundle.getInt("CourseId", 0)) : null;
        bundle = this.getArguments();
        this.moduleId = bundle != null ? Integer.valueOf(bundle.getInt("ModuleId", 0)) : null;
        bundle = this.getArguments();
        this.eventId = bundle != null ? Integer.valueOf(bundle.getInt("EventId", 0)) : null;
        bundle = this.getArguments();
        this.programId = bundle != null ? Integer.valueOf(bundle.getInt("ProgramId", 0)) : null;
        bundle = this.getArguments();
        this.fmId = bundle != null ? Integer.valueOf(bundle.getInt("fm_id", 0)) : null;
        bundle = this.getArguments();
        this.isTimerRequired = bundle != null ? Boolean.valueOf(bundle.getBoolean("assessment_timer_required", false)) : null;
        bundle = this.getArguments();
        this.isCompleted = bundle != null ? Boolean.valueOf(bundle.getBoolean("isCompleted", false)) : null;
        bundle = this.getArguments();
        this.isLastCard = bundle != null ? Boolean.valueOf(bundle.getBoolean("isLastCard", false)) : null;
        bundle = this.getArguments();
        this.timerDuration = bundle != null ? bundle.getString("assessment_time", "") : null;
    }

    /**
     * Only inflates the layout; the views are wired up in initView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_quiz_view_pager, container, false);
    }

    /**
     * Cancels both timers and sets them to null, so any delayed start still pending finds nothing
     * to start.
     */
    public void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer = this.timerCountDown;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if ((countDownTimer = this.timeSpentTimer) != null) {
            countDownTimer.cancel();
        }
        this.timerCountDown = null;
        this.timeSpentTimer = null;
    }

    /**
     * Called by the count-up timer on each tick.
     */
    public final void setTimeSpent(String string) {
        this.timeSpent = string;
    }

    /**
     * Posts course_id, event_id, module_id and program_id to flashCardModuleSubmission.
     * FlashCardQuizSubmissionAsync starts it after a successful quiz when isLastCard is set, and
     * the weak reference lets the fragment be collected while the call is in flight.
     */
    private static final class FlashCardModuleSubmissionAsync
    extends AsyncTask<Void, Void, Response<Object>> {
        private final WeakReference<CardQuizViewPagerFragment> context;

        public FlashCardModuleSubmissionAsync(CardQuizViewPagerFragment context) {
            super();
            this.context = new WeakReference<CardQuizViewPagerFragment>(context);
        }

        /**
         * Each id is read from the fragment and must be present, or a NullPointerException is
         * thrown. CALFException, JSONException and IOException are stored on a new Response, which
         * is returned in place of the service result.
         */
        protected Response<Object> doInBackground(Void ... voids) {
            Response<Object> response = new Response<>();
            try {
                CardQuizViewPagerFragment fragment = context.get();
                CalfService calfService = CalfServiceFactory.getCALFService(fragment != null ? fragment.getContext() : null);
                HashMap<String, String> params = new HashMap<>();
                CardQuizViewPagerFragment fragment1 = context.get();
                String courseId = fragment1 != null && fragment1.courseId != null ? String.valueOf(fragment1.courseId.intValue()) : null;
                if (courseId == null) throw null;
                params.put("course_id", courseId);
                CardQuizViewPagerFragment fragment2 = context.get();
                String eventId = fragment2 != null && fragment2.eventId != null ? String.valueOf(fragment2.eventId.intValue()) : null;
                if (eventId == null) throw null;
                params.put("event_id", eventId);
                CardQuizViewPagerFragment fragment3 = context.get();
                String moduleId = fragment3 != null && fragment3.moduleId != null ? String.valueOf(fragment3.moduleId.intValue()) : null;
                if (moduleId == null) throw null;
                params.put("module_id", moduleId);
                CardQuizViewPagerFragment fragment4 = context.get();
                String programId = fragment4 != null && fragment4.programId != null ? String.valueOf(fragment4.programId.intValue()) : null;
                if (programId == null) throw null;
                params.put("program_id", programId);
                Response result = calfService.flashCardModuleSubmission(params);
                return result;
            }
            catch (CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            catch (JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            catch (IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        /**
         * On success it sets the activity result to RESULT_OK (-1) with isRefresh set to true. On
         * the exact server message "User Token not valid", a one-button session alert leads to the
         * login screen. Any other failure shows a short generic toast, provided the fragment still
         * has a context.
         */
        protected void onPostExecute(Response<Object> response) {
            super.onPostExecute(response);
            if (response.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                CardQuizViewPagerFragment fragment = this.context.get();
                if (fragment != null) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        int resultCode = -1;
                        activity.setResult(resultCode, intent);
                    }
                }
            } else {
                CardQuizViewPagerFragment fragment = this.context.get();
                if ((fragment != null ? fragment.getContext() : null) != null && response.getServerMessage() != null
                        && response.getServerMessage().equals("User Token not valid")) {
                    CardQuizViewPagerFragment fragment1 = this.context.get();
                    Context context = fragment1 != null ? fragment1.getContext() : null;
                    CardQuizViewPagerFragment fragment2 = this.context.get();
                    String string = fragment2 != null ? fragment2.getString(R.string.session_expires) : null;
                    Helper.showConfirmAlertOneButton(context, string, new ConfirmationAlertCallback(){

                        public void onNegativeButtonClick() {
                        }

                        public void onNeutralButtonClick() {
                        }

                        public void onPositiveButtonClick() {
                            CardQuizViewPagerFragment fragment = FlashCardModuleSubmissionAsync.this.context.get();
                            Helper.navigateToLoginActivity(fragment != null ? fragment.getContext() : null);
                        }
                    });
                } else {
                    CardQuizViewPagerFragment fragment1 = this.context.get();
                    if ((fragment1 != null ? fragment1.getContext() : null) != null) {
                        CardQuizViewPagerFragment fragment2 = this.context.get();
                        Context context = fragment2 != null ? fragment2.getContext() : null;
                        if (context == null) throw null;
                        CardQuizViewPagerFragment fragment3 = this.context.get();
                        String string = fragment3 != null ? fragment3.getString(R.string.something_went_wrong) : null;
                        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Submits the quiz. onPreExecute shows a progress box, doInBackground posts the ids with
     * time_spent, and onPostExecute opens the result screen or takes an error path. It is started
     * from the countdown's onFinish.
     */
    static final class FlashCardQuizSubmissionAsync
    extends AsyncTask<Void, Void, Response<String>> {
        private final WeakReference<CardQuizViewPagerFragment> context;
        /**
         * Created in onPreExecute and hidden at the start of onPostExecute, before any branch
         * runs.
         */
        private MessageBox progress;

        public FlashCardQuizSubmissionAsync(CardQuizViewPagerFragment context) {
            super();
            this.context = new WeakReference<CardQuizViewPagerFragment>(context);
        }

        /**
         * Unlike the module task, this one sends fm_id instead of program_id. time_spent is the
         * count-up text at the moment of the call.
         */
        protected Response<String> doInBackground(Void ... voids) {
            Response<String> response = new Response<>();
            try {
                CardQuizViewPagerFragment fragment = context.get();
                CalfService calfService = CalfServiceFactory.getCALFService(fragment != null ? fragment.getContext() : null);
                HashMap<String, String> params = new HashMap<>();
                CardQuizViewPagerFragment fragment1 = context.get();
                String courseId = fragment1 != null && fragment1.courseId != null ? String.valueOf(fragment1.courseId.intValue()) : null;
                if (courseId == null) throw null;
                params.put("course_id", courseId);
                CardQuizViewPagerFragment fragment2 = context.get();
                String eventId = fragment2 != null && fragment2.eventId != null ? String.valueOf(fragment2.eventId.intValue()) : null;
                if (eventId == null) throw null;
                params.put("event_id", eventId);
                CardQuizViewPagerFragment fragment3 = context.get();
                String moduleId = fragment3 != null && fragment3.moduleId != null ? String.valueOf(fragment3.moduleId.intValue()) : null;
                if (moduleId == null) throw null;
                params.put("module_id", moduleId);
                CardQuizViewPagerFragment fragment4 = context.get();
                String fmId = fragment4 != null && fragment4.fmId != null ? String.valueOf(fragment4.fmId.intValue()) : null;
                if (fmId == null) throw null;
                params.put("fm_id", fmId);
                CardQuizViewPagerFragment fragment5 = context.get();
                String timeSpent = fragment5 != null ? fragment5.getTimeSpent() : null;
                if (timeSpent == null) throw null;
                params.put("time_spent", timeSpent);
                return calfService.flashCardQuizSubmission(params);
            }
            catch (CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            catch (JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            catch (IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        /**
         * The whole body sits inside a try, so the checked JSONException from parsing the result
         * can leave unchanged through rethrow.
         */
        protected void onPostExecute(Response<String> response) {
            try {
                super.onPostExecute(response);
                MessageBox messageBox = this.progress;
                if (messageBox != null) {
                    messageBox.hideProgress();
                }
                // The success path needs both a successful response and a live fragment with a
                // context. Anything else falls through to the error handling below.
                if (response.isSuccess() && this.context.get() != null) {
                    CardQuizViewPagerFragment fragment = this.context.get();
                    if ((fragment != null ? fragment.getContext() : null) != null) {
                        CardQuizViewPagerFragment fragment1 = this.context.get();
                        Boolean lastCard = fragment1 != null ? fragment1.isLastCard : null;
                        if (lastCard == null) throw null;
                        // For the last card, the module submission starts in parallel on the
                        // thread pool, and the score screen is shown without waiting for it.
                        if (lastCard) {
                            CardQuizViewPagerFragment fragment2 = this.context.get();
                            if (fragment2 == null) throw null;
                            new FlashCardModuleSubmissionAsync(fragment2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        CardQuizViewPagerFragment fragment3 = this.context.get();
                        Context context = fragment3 != null ? fragment3.getContext() : null;
                        CardQuizViewPagerFragment fragment4 = this.context.get();
                        Integer fmId = fragment4 != null ? fragment4.fmId : null;
                        if (fmId == null) throw null;
                        CardQuizViewPagerFragment fragment5 = this.context.get();
                        Integer courseId = fragment5 != null ? fragment5.courseId : null;
                        if (courseId == null) throw null;
                        CardQuizViewPagerFragment fragment6 = this.context.get();
                        Integer moduleId = fragment6 != null ? fragment6.moduleId : null;
                        if (moduleId == null) throw null;
                        CardQuizViewPagerFragment fragment7 = this.context.get();
                        Integer eventId = fragment7 != null ? fragment7.eventId : null;
                        if (eventId == null) throw null;
                        // Removes the saved countdown progress for these ids, so a later attempt
                        // starts from the full quiz length.
                        QuizTimerTable.deleteQuizTimer(context, fmId, courseId, moduleId, eventId);
                        CardQuizViewPagerFragment fragment8 = this.context.get();
                        FragmentActivity activity = fragment8 != null ? fragment8.getActivity() : null;
                        if (activity instanceof FlashCardsActivity) {
                            ((FlashCardsActivity)activity).setExitFromDetail(true);
                        }
                        String result = response.getResult();
                        // The result body is parsed as JSON. optInt and optString return 0 or
                        // empty text when a key is absent, and the percentage is read from the key
                        // "precentage" exactly as spelled.
                        JSONObject object = new JSONObject(result);
                        int score = object.optInt("score");
                        int totalScore = object.optInt("total_score");
                        String resultText = object.optString("result");
                        int percentage = object.optInt("precentage");
                        // The bundle carries the score twice, as GamificationPoint and Marks,
                        // along with the total, the result text, the percentage, and the quiz
                        // label as CourseType.
                        Bundle bundle = new Bundle();
                        CardQuizViewPagerFragment fragment9 = this.context.get();
                        if (fragment9 == null) throw null;
                        bundle.putString("CourseType", fragment9.getString(R.string.quiz));
                        bundle.putInt("GamificationPoint", score);
                        bundle.putInt("Marks", score);
                        bundle.putInt("TotalMarks", totalScore);
                        bundle.putString("Result", resultText);
                        bundle.putInt("Percentage", percentage);
                        CardQuizViewPagerFragment fragment10 = this.context.get();
                        FragmentActivity resultActivity = fragment10 != null ? fragment10.getActivity() : null;
                        if (resultActivity instanceof FlashCardsActivity) {
                            ((FlashCardsActivity)resultActivity).navigateToResult(bundle);
                        }
                        // Returning here keeps the success path out of the error handling below.
                        return;
                    }
                }
                // Same failure handling as the module task: a session alert for the token message,
                // otherwise a generic toast.
                CardQuizViewPagerFragment fragment = this.context.get();
                if ((fragment != null ? fragment.getContext() : null) != null && response.getServerMessage() != null
                        && response.getServerMessage().equals("User Token not valid")) {
                    CardQuizViewPagerFragment fragment1 = this.context.get();
                    Context context = fragment1 != null ? fragment1.getContext() : null;
                    CardQuizViewPagerFragment fragment2 = this.context.get();
                    String string = fragment2 != null ? fragment2.getString(R.string.session_expires) : null;
                    Helper.showConfirmAlertOneButton(context, string, new ConfirmationAlertCallback(){

                        public void onNegativeButtonClick() {
                        }

                        public void onNeutralButtonClick() {
                        }

                        public void onPositiveButtonClick() {
                            CardQuizViewPagerFragment fragment = FlashCardQuizSubmissionAsync.this.context.get();
                            Helper.navigateToLoginActivity(fragment != null ? fragment.getContext() : null);
                        }
                    });
                } else {
                    CardQuizViewPagerFragment fragment1 = this.context.get();
                    if ((fragment1 != null ? fragment1.getContext() : null) != null) {
                        CardQuizViewPagerFragment fragment2 = this.context.get();
                        Context context = fragment2 != null ? fragment2.getContext() : null;
                        if (context == null) throw null;
                        CardQuizViewPagerFragment fragment3 = this.context.get();
                        String string = fragment3 != null ? fragment3.getString(R.string.something_went_wrong) : null;
                        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Runs on the main thread before the request and needs a live fragment context, or it
         * throws NullPointerException. The progress box uses the processing_request title and the
         * please_wait message.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            CardQuizViewPagerFragment fragment = this.context.get();
            Context context = fragment != null ? fragment.getContext() : null;
            if (context == null) throw null;
            CardQuizViewPagerFragment fragment1 = this.context.get();
            Context context1 = fragment1 != null ? fragment1.getContext() : null;
            if (context1 == null) throw null;
            String title = context1.getString(R.string.processing_request);
            CardQuizViewPagerFragment fragment2 = this.context.get();
            Context context2 = fragment2 != null ? fragment2.getContext() : null;
            if (context2 == null) throw null;
            String message = context2.getString(R.string.please_wait);
            MessageBox messageBox = new MessageBox(context, title, message);
            this.progress = messageBox;
            messageBox.showProgress();
        }

        // Rethrows checked exceptions (such as JSONException) unchanged without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to the type variable is unchecked, so the original throwable leaves as it
            // is. The RuntimeException return type only lets callers write "throw rethrow(...)".
            throw (T) thrown;
        }
    }

    /**
     * Creates one CardQuizFragment per question on demand and drops pages that move out of range,
     * keeping only their saved state.
     */
    public final class CardQuestionFragmentAdapter
    extends FragmentStatePagerAdapter {
        private final List<Question> questionList;

        public CardQuestionFragmentAdapter(FragmentManager fm, List<Question> questionList) {
            // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible card reaches the
            // resumed state.
            super(fm, 1);
            this.questionList = questionList;
        }

        /**
         * A null list throws NullPointerException rather than reporting zero pages.
         */
        public int getCount() {
            List<Question> list = this.questionList;
            Integer n = list != null ? Integer.valueOf(list.size()) : null;
            if (n == null) throw null;
            return (int)n;
        }

        /**
         * Each card gets this fragment as its next-question listener, plus the shared ids, its own
         * position, whether it is the final question, the isLastCard and isCompleted flags, and
         * its Question. Unboxing a null id throws NullPointerException.
         */
        public Fragment getItem(int position) {
            List<Question> list = this.questionList;
            Question question = list != null ? list.get(position) : null;
            CardQuizFragment cardQuizFragment = new CardQuizFragment();
            cardQuizFragment.setOnNextQuestionNavigation(CardQuizViewPagerFragment.this);
            Bundle bundle = new Bundle();
            int moduleId = CardQuizViewPagerFragment.this.moduleId;
            bundle.putInt("ModuleId", moduleId);
            int courseId = CardQuizViewPagerFragment.this.courseId;
            bundle.putInt("CourseId", courseId);
            int eventId = CardQuizViewPagerFragment.this.eventId;
            bundle.putInt("EventId", eventId);
            int programId = CardQuizViewPagerFragment.this.programId;
            bundle.putInt("ProgramId", programId);
            int fmId = CardQuizViewPagerFragment.this.fmId;
            bundle.putInt("fm_id", fmId);
            bundle.putInt("cardPosition", position);
            List<Question> list2 = this.questionList;
            // Example: with five questions, only position 4 satisfies 4 + 1 == 5, so only the
            // final card is marked.
            boolean isLastQuestion = list2 != null && position + 1 == list2.size();
            bundle.putBoolean("isLastQuestion", isLastQuestion);
            Boolean lastCard = CardQuizViewPagerFragment.this.isLastCard;
            // isLastCard is written only when it is set, so otherwise the card reads whatever
            // default it uses for the missing key.
            if (lastCard != null) {
                bundle.putBoolean("isLastCard", lastCard);
            }
            Boolean completed = CardQuizViewPagerFragment.this.isCompleted;
            if (completed == null) throw null;
            bundle.putBoolean("isCompleted", completed);
            bundle.putParcelable("Question", question);
            cardQuizFragment.setArguments(bundle);
            return cardQuizFragment;
        }

        /**
         * -2 is POSITION_NONE, so every page is rebuilt whenever the adapter is told that its data
         * changed.
         */
        public int getItemPosition(Object object) {
            return -2;
        }
    }

}
