/*
 * Shows the end-of-activity result dialog and decides where the user goes after closing it.
 * onCreate copies the argument Bundle into fields. onCreateView builds a points sentence and, when
 * the host is an AssessmentActivity or FlashCardsActivity, fills a marks panel and picks pass or
 * fail visuals from the "Result" argument. The happy emoji, the shock emoji and the button all
 * call dismiss(). onDismiss then reads the stored ids and, depending on the host activity's class,
 * sets a result and finishes the host, opens a follow-up screen, or pops the fragment back stack.
 * Arguments must be set before the fragment is created, because onDismiss only sees what onCreate
 * stored.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.cytenex.calf.R;
import com.cytenex.calf.model.LAPMetaData;
import com.cytenex.calf.ui.common.activity.FlashCardsActivity;
import com.cytenex.calf.ui.facilitator.activity.AssessmentActivity;
import com.cytenex.calf.ui.facilitator.activity.FeedbackActivity;
import com.cytenex.calf.ui.facilitator.activity.LapActivity;
import com.cytenex.calf.ui.facilitator.activity.LapListActivity;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;
import com.cytenex.calf.ui.facilitator.activity.SurveyActivity;
import com.cytenex.calf.ui.participant.activity.AssignmentActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Fields are filled once in onCreate from the arguments. A missing key leaves 0, false or "", and
 * so does a null argument Bundle.
 */
public final class CongratulationDialogFragment extends DialogFragment {
   /**
    * The number printed in the points sentence for hosts other than flashcards.
    */
   private int gamificationPoint;
   private int moduleId;
   private int eventId;
   private int programId;
   private int courseId;
   /**
    * Used with isFromList in onDismiss. Only the pair (isMultipleLap true, isFromList false) sends
    * a LapActivity host on to LapListActivity. The other three combinations just finish the host.
    */
   private boolean isMultipleLap;
   private boolean isFromList;
   private int displayHeight;
   /**
    * Passed through unchanged as the "LAPMetaData" extra to LapListActivity. It stays null when
    * the argument is absent.
    */
   private LAPMetaData lapMetaData;
   /**
    * Inserted between the localized phrases of the points sentence. The Bundle default turns a
    * missing or null "CourseType" into "".
    */
   private String moduleType = "";

   private void startBottomToTopAnimation(View view) {
      view.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.translate_anim));
   }

   private void startTopToBottomAnimation(View view) {
      view.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.translate_top_to_bottom));
   }

   private void startScaleAnimation(View view) {
      view.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.scale_anim));
   }

   /**
    * Reads all arguments in one pass. Everything later in the fragment's life works from these
    * fields, except the marks data, which onCreateView reads straight from the arguments again.
    */
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Bundle arguments;
      if ((arguments = this.getArguments()) != null) {
         this.gamificationPoint = arguments.getInt("GamificationPoint", 0);
         this.moduleType = (String)arguments.getString("CourseType", "");
         this.programId = arguments.getInt("ProgramId", 0);
         this.courseId = arguments.getInt("CourseId", 0);
         this.moduleId = arguments.getInt("ModuleId", 0);
         this.eventId = arguments.getInt("EventId", 0);
         this.isMultipleLap = arguments.getBoolean("IsMultipleLAP", false);
         this.isFromList = arguments.getBoolean("IsFromList", false);
         this.displayHeight = (int)(0.8D * (double)Helper.getDisplayHeight(this.getContext()));
         this.lapMetaData = (LAPMetaData)arguments.getParcelable("LAPMetaData");
      }

   }

   /**
    * The window feature request is done here, before the dialog gets its content view, because a
    * window rejects feature requests after content is set. The soft input mode is set on the same
    * window.
    */
   public Dialog onCreateDialog(Bundle bundle) {
      Dialog dialog = super.onCreateDialog(bundle);
      Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
      if (dialog.getWindow() != null) {
         Window window;
         if ((window = dialog.getWindow()) == null) {
            Intrinsics.throwNpe();
         }

         window.requestFeature(1);
         if ((window = dialog.getWindow()) == null) {
            Intrinsics.throwNpe();
         }

         window.setSoftInputMode(2);
      }

      return dialog;
   }

   /**
    * Builds the view and wires the close actions. The host's class decides whether the marks panel
    * is filled. Hosts other than AssessmentActivity and FlashCardsActivity get only the points
    * sentence and the layout's default visibility.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View rootView = inflater.inflate(R.layout.congratulations_dialog_layout, group, false);
      Button awesomeButton = (CalfButton)rootView.findViewById(R.id.btnAwesome);
      TextView gamificationPointsTv = (TextView)rootView.findViewById(R.id.gamificationPoints);
      TextView failedAssessmentTv = (TextView)rootView.findViewById(R.id.failedAssessmentTv);
      TextView msgText = (TextView)rootView.findViewById(R.id.msgText);
      StringBuilder builder = new StringBuilder();
      Context context = this.getContext();
      String completedText;
      if (context != null) {
         completedText = context.getString(R.string.you_have_completed);
      } else {
         completedText = null;
      }

      // Example: moduleType "Survey" and gamificationPoint 50 give "<you_have_completed> Survey
      // <and_you_earned> 50 <points>", with single spaces between the parts.
      String pointsText = builder.append(completedText).append(" ").append(this.moduleType).append(" ").append(this.getContext() != null ? this.getContext().getString(R.string.and_you_earned) : null).append(" ").append(String.valueOf(this.gamificationPoint)).append(" ").append(this.getContext() != null ? this.getContext().getString(R.string.points) : null).toString();
      Intrinsics.checkExpressionValueIsNotNull(gamificationPointsTv, "tvGamificationPoint");
      gamificationPointsTv.setText((CharSequence)pointsText);
      ImageView shockEmoji = (LottieAnimationView)rootView.findViewById(R.id.shockEmoji);
      ImageView happyEmoji = (LottieAnimationView)rootView.findViewById(R.id.happyEmoji);
      ImageView fireworkEmoji = (LottieAnimationView)rootView.findViewById(R.id.fireworkEmoji);
      ImageView confettiEmoji = (LottieAnimationView)rootView.findViewById(R.id.confettiEmoji);
      FrameLayout assessmentMarksLayout = (CardView)rootView.findViewById(R.id.assessmentMarksLayout);
      // This assessment branch runs only when arguments exist. The marks card becomes visible
      // whether or not the result is shown.
      if (this.getActivity() instanceof AssessmentActivity) {
         Bundle arguments = this.getArguments();
         if (arguments != null) {
            int marks = arguments.getInt("Marks", 0);
            int totalMarks = arguments.getInt("TotalMarks", 0);
            String result = (String)arguments.getString("Result", "");
            int percentage = arguments.getInt("Percentage", 0);
            int totalQuestionCount = arguments.getInt("TotalQuestionCount", 0);
            int answeredQuestionCount = arguments.getInt("AnsweredQuestionCount", 0);
            boolean showResult = arguments.getBoolean("AssessmentShowResult", false);
            TextView resultTv = (TextView)rootView.findViewById(R.id.tvResult);
            Intrinsics.checkExpressionValueIsNotNull(resultTv, "rootView.findViewById(R.id.tvResult)");
            View resultLayout = rootView.findViewById(R.id.llResult);
            Intrinsics.checkExpressionValueIsNotNull(resultLayout, "rootView.findViewById(R.id.llResult)");
            TextView marksTv = (TextView)rootView.findViewById(R.id.tvMarks);
            Intrinsics.checkExpressionValueIsNotNull(marksTv, "rootView.findViewById(R.id.tvMarks)");
            TextView percentageTv = (TextView)rootView.findViewById(R.id.tvPercentage);
            Intrinsics.checkExpressionValueIsNotNull(percentageTv, "rootView.findViewById(R.id.tvPercentage)");
            TextView questionAnsweredTv = (TextView)rootView.findViewById(R.id.tvQuestionAnswered);
            Intrinsics.checkExpressionValueIsNotNull(questionAnsweredTv, "rootView.findViewById(R.id.tvQuestionAnswered)");
            // Example: Marks 7, TotalMarks 10, Percentage 70 and 9 of 10 questions answered give
            // "7/10", "70%" and "9/10".
            String marksText = marks + "/" + totalMarks;
            String percentageText = percentage + "%";
            String questionAnsweredText = answeredQuestionCount + "/" + totalQuestionCount;
            marksTv.setText((CharSequence)marksText);
            percentageTv.setText((CharSequence)percentageText);
            questionAnsweredTv.setText((CharSequence)questionAnsweredText);
            // With AssessmentShowResult false, the pass/fail row is hidden and the emoji, message
            // and points visibility keep their layout defaults.
            if (showResult) {
               resultTv.setText((CharSequence)result);
               resultLayout.setVisibility(View.VISIBLE);
               // The comparison ignores case, so "Pass" and "PASS" count as passing. Any other
               // value, including "", takes the failure branch.
               if (StringsKt.equals(result, "pass", true)) {
                  msgText.setText((CharSequence)(this.getContext() != null ? this.getContext().getString(R.string.congratulations) : null));
                  Intrinsics.checkExpressionValueIsNotNull(happyEmoji, "happyEmoji");
                  happyEmoji.setVisibility(View.VISIBLE);
                  Intrinsics.checkExpressionValueIsNotNull(fireworkEmoji, "fireworkEmoji");
                  fireworkEmoji.setVisibility(View.VISIBLE);
                  Intrinsics.checkExpressionValueIsNotNull(confettiEmoji, "confettiEmoji");
                  confettiEmoji.setVisibility(View.VISIBLE);
                  gamificationPointsTv.setVisibility(View.VISIBLE);
                  Intrinsics.checkExpressionValueIsNotNull(shockEmoji, "shockEmoji");
                  shockEmoji.setVisibility(View.GONE);
                  Intrinsics.checkExpressionValueIsNotNull(failedAssessmentTv, "failedAssessmentTv");
                  failedAssessmentTv.setVisibility(View.GONE);
               } else {
                  msgText.setText((CharSequence)(this.getContext() != null ? this.getContext().getString(R.string.sorry) : null));
                  Intrinsics.checkExpressionValueIsNotNull(happyEmoji, "happyEmoji");
                  happyEmoji.setVisibility(View.GONE);
                  Intrinsics.checkExpressionValueIsNotNull(fireworkEmoji, "fireworkEmoji");
                  fireworkEmoji.setVisibility(View.GONE);
                  Intrinsics.checkExpressionValueIsNotNull(confettiEmoji, "confettiEmoji");
                  confettiEmoji.setVisibility(View.GONE);
                  gamificationPointsTv.setVisibility(View.GONE);
                  Intrinsics.checkExpressionValueIsNotNull(shockEmoji, "shockEmoji");
                  shockEmoji.setVisibility(View.VISIBLE);
                  Intrinsics.checkExpressionValueIsNotNull(failedAssessmentTv, "failedAssessmentTv");
                  failedAssessmentTv.setVisibility(View.VISIBLE);
               }
            } else {
               resultLayout.setVisibility(View.GONE);
            }

            Intrinsics.checkExpressionValueIsNotNull(assessmentMarksLayout, "assessmentMarksLayout");
            assessmentMarksLayout.setVisibility(View.VISIBLE);
         }
      }

      // The flashcard branch differs from the assessment one. It always hides the
      // answered-questions row and the failure text, and shows the result label from resources
      // instead of the raw "Result" text.
      if (this.getActivity() instanceof FlashCardsActivity) {
         Bundle arguments = this.getArguments();
         if (arguments != null) {
            int marks = arguments.getInt("Marks", 0);
            int totalMarks = arguments.getInt("TotalMarks", 0);
            String result = (String)arguments.getString("Result", "");
            int percentage = arguments.getInt("Percentage", 0);
            TextView resultTv = (TextView)rootView.findViewById(R.id.tvResult);
            Intrinsics.checkExpressionValueIsNotNull(resultTv, "rootView.findViewById(R.id.tvResult)");
            TextView marksTv = (TextView)rootView.findViewById(R.id.tvMarks);
            Intrinsics.checkExpressionValueIsNotNull(marksTv, "rootView.findViewById(R.id.tvMarks)");
            TextView percentageTv = (TextView)rootView.findViewById(R.id.tvPercentage);
            Intrinsics.checkExpressionValueIsNotNull(percentageTv, "rootView.findViewById(R.id.tvPercentage)");
            View questionAnsweredLayout = rootView.findViewById(R.id.llQuestionAnswered);
            Intrinsics.checkExpressionValueIsNotNull(questionAnsweredLayout, "rootView.findViewById<Vi\u2026(R.id.llQuestionAnswered)");
            questionAnsweredLayout.setVisibility(View.GONE);
            failedAssessmentTv = (TextView)rootView.findViewById(R.id.failedAssessmentTv);
            Intrinsics.checkExpressionValueIsNotNull(failedAssessmentTv, "rootView.findViewById<Vi\u2026(R.id.failedAssessmentTv)");
            failedAssessmentTv.setVisibility(View.GONE);
            String marksText = (new StringBuilder()).append(marks).append("/").append(totalMarks).toString();
            String percentageText = (new StringBuilder()).append(percentage).append("%").toString();
            marksTv.setText((CharSequence)marksText);
            percentageTv.setText((CharSequence)percentageText);
            // The pass check is the same case-insensitive comparison used for assessments.
            if (StringsKt.equals(result, "pass", true)) {
               // On pass, the points sentence is rebuilt with marks in place of gamificationPoint.
               // Example: marks 8 gives "<you_have_completed> <moduleType> <and_you_earned> 8
               // <marks_small>".
               gamificationPointsTv.setText((CharSequence)((new StringBuilder()).append(this.getContext() != null ? this.getContext().getString(R.string.you_have_completed) : null).append(" ").append(this.moduleType).append(" ").append(this.getContext() != null ? this.getContext().getString(R.string.and_you_earned) : null).append(" ").append(String.valueOf(marks)).append(" ").append(this.getContext() != null ? this.getContext().getString(R.string.marks_small) : null).toString()));
               resultTv.setText((CharSequence)(this.getContext() != null ? this.getContext().getString(R.string.pass) : null));
               msgText.setText((CharSequence)(this.getContext() != null ? this.getContext().getString(R.string.congratulations) : null));
               Intrinsics.checkExpressionValueIsNotNull(happyEmoji, "happyEmoji");
               happyEmoji.setVisibility(View.VISIBLE);
               Intrinsics.checkExpressionValueIsNotNull(fireworkEmoji, "fireworkEmoji");
               fireworkEmoji.setVisibility(View.VISIBLE);
               Intrinsics.checkExpressionValueIsNotNull(confettiEmoji, "confettiEmoji");
               confettiEmoji.setVisibility(View.VISIBLE);
               gamificationPointsTv.setVisibility(View.VISIBLE);
               Intrinsics.checkExpressionValueIsNotNull(shockEmoji, "shockEmoji");
               shockEmoji.setVisibility(View.GONE);
            } else {
               resultTv.setText((CharSequence)(this.getContext() != null ? this.getContext().getString(R.string.fail) : null));
               msgText.setText((CharSequence)(this.getContext() != null ? this.getContext().getString(R.string.sorry_you_failed_this_quiz) : null));
               Intrinsics.checkExpressionValueIsNotNull(happyEmoji, "happyEmoji");
               happyEmoji.setVisibility(View.GONE);
               Intrinsics.checkExpressionValueIsNotNull(fireworkEmoji, "fireworkEmoji");
               fireworkEmoji.setVisibility(View.GONE);
               Intrinsics.checkExpressionValueIsNotNull(confettiEmoji, "confettiEmoji");
               confettiEmoji.setVisibility(View.GONE);
               gamificationPointsTv.setVisibility(View.GONE);
               Intrinsics.checkExpressionValueIsNotNull(shockEmoji, "shockEmoji");
               shockEmoji.setVisibility(View.VISIBLE);
            }

            Intrinsics.checkExpressionValueIsNotNull(assessmentMarksLayout, "assessmentMarksLayout");
            assessmentMarksLayout.setVisibility(View.VISIBLE);
         }
      }

      // Each of these three listeners calls dismiss(), which leads to onDismiss and the navigation
      // decided there. The firework and confetti views get no listener.
      happyEmoji.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            dismiss();
         }
      });
      shockEmoji.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            dismiss();
         }
      });
      awesomeButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            dismiss();
         }
      });
      return rootView;
   }

   /**
    * Navigation after closing is chosen by the host's class, and the branches are checked in
    * order. Each getActivity() result is null-checked because the fragment may already be
    * detached. A host matching no branch just stays as it is.
    */
   public void onDismiss(DialogInterface dialog) {
      Intrinsics.checkParameterIsNotNull(dialog, "dialog");
      super.onDismiss(dialog);
      Intent intent;
      Activity activity;
      // setResult is called before finish so the starting activity receives the refresh flag and
      // course id when the host closes.
      if (this.getActivity() instanceof SurveyActivity) {
         intent = new Intent();
         intent.putExtra("isRefresh", true);
         intent.putExtra("CourseId", this.courseId);
         intent.putExtra("CourseType", "Survey");
         if ((activity = this.getActivity()) != null) {
            activity.setResult(Activity.RESULT_OK, intent);
         }

         if ((activity = this.getActivity()) != null) {
            activity.finish();
         }
      } else if (this.getActivity() instanceof AssessmentActivity) {
         intent = new Intent();
         intent.putExtra("isRefresh", true);
         intent.putExtra("CourseId", this.courseId);
         intent.putExtra("CourseType", "Assessment");
         if ((activity = this.getActivity()) != null) {
            activity.setResult(Activity.RESULT_OK, intent);
         }

         if ((activity = this.getActivity()) != null) {
            activity.finish();
         }
      } else {
         // For LAP hosts the result carries no CourseId, only the refresh flag and the type.
         if (this.getActivity() instanceof LapActivity) {
            if (this.isMultipleLap && !this.isFromList) {
               intent = new Intent();
               intent.putExtra("isRefresh", true);
               intent.putExtra("CourseType", "LAP");
               if ((activity = this.getActivity()) != null) {
                  activity.setResult(Activity.RESULT_OK, intent);
               }

               // Opens the list of LAPs with the stored program, course, module and event ids and
               // the metadata, with refresh requested. The host then finishes.
               intent = new Intent(this.getContext(), LapListActivity.class);
               intent.addFlags(67108864);
               intent.putExtra("ProgramId", this.programId);
               intent.putExtra("CourseId", this.courseId);
               intent.putExtra("ModuleId", this.moduleId);
               intent.putExtra("EventId", this.eventId);
               intent.putExtra("IsFromEdit", false);
               intent.putExtra("LAPMetaData", this.lapMetaData);
               intent.putExtra("isRefresh", true);
               this.startActivity(intent);
               if ((activity = this.getActivity()) != null) {
                  activity.finish();
               }
            } else {
               // A single LAP, or one opened from the list, only returns a result and closes.
               intent = new Intent();
               intent.putExtra("isRefresh", true);
               intent.putExtra("CourseType", "LAP");
               if ((activity = this.getActivity()) != null) {
                  activity.setResult(Activity.RESULT_OK, intent);
               }

               if ((activity = this.getActivity()) != null) {
                  activity.finish();
               }
            }
         } else if (this.getActivity() instanceof MetricActivity) {
            intent = new Intent();
            intent.putExtra("isRefresh", true);
            intent.putExtra("CourseType", "Metric");
            if ((activity = this.getActivity()) != null) {
               activity.setResult(Activity.RESULT_OK, intent);
            }

            intent = new Intent(this.getContext(), FeedbackActivity.class);
            // setFlags replaces any existing flags. The addFlags call further down adds a second
            // flag on top, so both are set on the launch.
            intent.setFlags(67108864);
            intent.putExtra("CourseId", this.courseId);
            intent.putExtra("ModuleId", this.moduleId);
            intent.putExtra("EventId", this.eventId);
            intent.putExtra("Metric", true);
            intent.putExtra("isCompleted", false);
            intent.addFlags(33554432);
            this.startActivity(intent);
            if ((activity = this.getActivity()) != null) {
               activity.finish();
            }
         } else {
            // Flashcards are a fragment flow inside the host, so closing pops the back stack
            // instead of finishing the activity. The catch covers the manager refusing the pop,
            // for example after its state was saved. Both paths return.
            if (this.getActivity() instanceof FlashCardsActivity) {
               try {
                  androidx.fragment.app.FragmentActivity fragmentActivity;
                  FragmentManager fragmentManager;
                  if ((fragmentActivity = this.getActivity()) != null && (fragmentManager = fragmentActivity.getSupportFragmentManager()) != null) {
                     fragmentManager.popBackStack();
                  }
                  return;
               } catch (IllegalStateException e) {
                  return;
               }
            }

            // Same pattern as the survey branch, but with the lowercase type "assignment".
            if (this.getActivity() instanceof AssignmentActivity) {
               intent = new Intent();
               intent.putExtra("isRefresh", true);
               intent.putExtra("CourseId", this.courseId);
               intent.putExtra("CourseType", "assignment");
               if ((activity = this.getActivity()) != null) {
                  activity.setResult(Activity.RESULT_OK, intent);
               }

               if ((activity = this.getActivity()) != null) {
                  activity.finish();
               }
            }
         }
      }

   }

   /**
    * Window size and gravity are applied on every start, after the dialog and its window exist.
    * Nothing happens when either the dialog or its window is null.
    */
   public void onStart() {
      super.onStart();
      Dialog dialog;
      if ((dialog = this.getDialog()) != null) {
         Window window;
         if ((window = dialog.getWindow()) != null) {
            if ((window = dialog.getWindow()) == null) {
               Intrinsics.throwNpe();
            }

            window.setLayout(-1, -2);
            if ((window = dialog.getWindow()) == null) {
               Intrinsics.throwNpe();
            }

            window.setGravity(1);
            return;
         }
      }

   }

   /**
    * Adds the fragment through its own transaction instead of the base show. If commit throws
    * IllegalStateException, the trace is printed and the dialog is not shown, so callers get no
    * exception.
    */
   public void show(FragmentManager manager, String tag) {
      Intrinsics.checkParameterIsNotNull(manager, "manager");

      try {
         FragmentTransaction transaction = manager.beginTransaction();
         Intrinsics.checkExpressionValueIsNotNull(transaction, "manager.beginTransaction()");
         transaction.add(this, tag);
         transaction.commit();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      }

   }

}
