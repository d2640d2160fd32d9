/*
 * Opens one career passport detail screen, chosen by the "name" extra of the launching intent,
 * inside contentFrame. Each known section title maps to a navigate method that builds the matching
 * fragment, sets its arguments and adds it to contentFrame under a tag. Most navigate methods pass
 * the intent's extras on as arguments, and some add a "Title" string so that one fragment class
 * can serve several sections. The same methods implement the callback interfaces declared by
 * CareerPassportFragment and PerformanceFeedbackFragment, so a fragment holding this activity as
 * that callback can open another screen here. Back navigation pops fragments until one remains,
 * and a matching activity result is forwarded to the profile fragment while it is showing.
 */
package com.cytenex.calf.ui.participant.careerpassport;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cytenex.calf.R;
import com.cytenex.calf.model.PerformanceManagerFeedback;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.careerpassport.achievements.AchievementsFragment;
import com.cytenex.calf.ui.participant.careerpassport.careergrowthinmax.CareerGrowthInMaxFragment;
import com.cytenex.calf.ui.participant.careerpassport.competency.CompetencyFragment;
import com.cytenex.calf.ui.participant.careerpassport.idp.IdpFragment;
import com.cytenex.calf.ui.participant.careerpassport.interestskills.InterestSkillsFragment;
import com.cytenex.calf.ui.participant.careerpassport.observationfeedback.ObservationFeedbackFragment;
import com.cytenex.calf.ui.participant.careerpassport.performancefeedback.PerformanceDetailFragment;
import com.cytenex.calf.ui.participant.careerpassport.performancefeedback.PerformanceFeedbackFragment;
import com.cytenex.calf.ui.participant.careerpassport.profile.SGProfileFragment;
import com.cytenex.calf.ui.participant.careerpassport.rank.RankFragment;
import com.cytenex.calf.ui.participant.careerpassport.ratingfeedback.RatingFeedbackFragment;
import com.cytenex.calf.ui.participant.careerpassport.storedepttracker.StoreDepartmentTrackerFragment;
import com.cytenex.calf.ui.participant.careerpassport.totalyearsexperience.TotalYearsExperienceFragment;
import com.cytenex.calf.ui.participant.careerpassport.training.TrainingAttendedFragment;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

import kotlin.jvm.internal.Intrinsics;

public final class CareerPassportDetailActivity extends BaseActivity implements CareerPassportFragment.CareerPassportFragmentCallBack, PerformanceFeedbackFragment.PerformanceFeedbackCallback {
    /**
     * Set in onCreate from the "isFromFCMNotification" extra. It is false when the extra is absent
     * and null when the intent has no extras at all.
     */
    private Boolean isFromFcm = false;

    /**
     * Passes the intent's extras through unchanged as RankFragment's arguments. When the intent
     * has no extras, getExtras yields null and the fragment gets null arguments.
     */
    private void navigateToRank() {
        Fragment fragment = new RankFragment();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "SkillsFragment");
    }

    private void navigateToIDP() {
        Fragment fragment = new IdpFragment();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "SkillsFragment");
    }

    /**
     * InterestSkillsFragment backs both the skills and the interests screens, and only the "Title"
     * argument, read from a string resource, tells them apart. With no extras the bundle is null,
     * no title is put, and the fragment gets null arguments.
     */
    private void navigateToSkills() {
        Fragment fragment = new InterestSkillsFragment();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("Title", getString(R.string.skills));
        }
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "SkillsFragment");
    }

    private void navigateToCompetency() {
        Fragment fragment = new CompetencyFragment();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "CompetencyFragment");
    }

    /**
     * Same fragment class as navigateToSkills, but with the interests title and its own tag.
     */
    private void navigateToInterests() {
        Fragment fragment = new InterestSkillsFragment();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("Title", getString(R.string.interests_aspirations));
        }
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "InterestsFragment");
    }

    @Override
    public void navigateToCareerGrowthnMax() {
        // Like the other navigate methods, this can run from onCreate's switch or through the
        // callback interface, so it reads the current intent each time.
        Fragment fragment = CareerGrowthInMaxFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "CareerProgressInMax");
    }

    @Override
    public void navigateToAchievementsInitiatives() {
        Fragment fragment = AchievementsFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "AchievementFragment");
    }

    /**
     * RatingFeedbackFragment also backs the promotion and segmentation entries. The selection
     * entry differs only by the "Title" string it adds to the intent's extras.
     */
    @Override
    public void navigateToSelectionRatingFeedback() {
        Fragment fragment = RatingFeedbackFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("Title", getString(R.string.selection_rating_feedback));
        }
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "RatingFeedbackFragment");
    }

    @Override
    public void navigateToTraining() {
        Fragment fragment = TrainingAttendedFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "TrainingTabFragment");
    }

    /**
     * The title comes from the disciplinary_records resource. This matches the "DISCIPLINARY
     * RECORDS" case in onCreate, which routes here even though the fragment class is
     * ObservationFeedbackFragment.
     */
    @Override
    public void navigateToObservationFeedback() {
        Fragment fragment = ObservationFeedbackFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("Title", getString(R.string.disciplinary_records));
        }
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "ObservationFeedbackFragment");
    }

    /**
     * Unlike the other navigate methods, this ignores the intent's extras and builds a fresh
     * bundle. It puts the performance id under "cpId", the title, and the feedback object as a
     * Parcelable under "PerformanceFeedback". The Intrinsics checks throw if either argument is
     * null, before any fragment is made.
     */
    @Override
    public void navigateToPerformanceFeedbackDetail(String performanceId, PerformanceManagerFeedback performanceManagerFeedback) {
        Intrinsics.checkParameterIsNotNull(performanceId, "performanceId");
        Intrinsics.checkParameterIsNotNull(performanceManagerFeedback, "performanceManagerFeedback");
        Fragment fragment = PerformanceDetailFragment.Companion.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("cpId", performanceId);
        bundle.putString("Title", getString(R.string.performance_manager_feedback));
        bundle.putParcelable("PerformanceFeedback", performanceManagerFeedback);
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "PerformanceFeedBackDetailFragment");
    }

    /**
     * Opens the feedback list, and a selection there comes back through
     * navigateToPerformanceFeedbackDetail with its own bundle.
     */
    @Override
    public void navigateToPerformanceManagerFeedBack() {
        Fragment fragment = PerformanceFeedbackFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("Title", getString(R.string.performance_manager_feedback));
        }
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "PerformanceFeedBackFragment");
    }

    @Override
    public void navigateToStoreDepTracker() {
        Fragment fragment = StoreDepartmentTrackerFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        fragment.setArguments(intent.getExtras());
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "StoreDepartmentTrackerFragment");
    }

    @Override
    public void navigateToPromotionRatingFeedback() {
        Fragment fragment = RatingFeedbackFragment.Companion.newInstance();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("Title", getString(R.string.promotion_rating_feedback));
        }
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "RatingFeedbackFragment");
    }

    /**
     * Gets a new bundle holding only the title, so none of the launching intent's extras reach
     * this fragment. onCreate's switch has no case that leads here.
     */
    @Override
    public void navigateToSegmentationRatingFeedback() {
        Fragment fragment = RatingFeedbackFragment.Companion.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("Title", getString(R.string.segmentation_rating_feedback));
        fragment.setArguments(bundle);
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "RatingFeedbackFragment");
    }

    @Override
    public void navigateToTotYearsExp() {
        // The fragment is added with no arguments at all.
        AppCompatActivityExtKt.addFragmentToActivity(this, TotalYearsExperienceFragment.Companion.newInstance(), R.id.contentFrame, "TotalYearsExperienceFragment");
    }

    @Override
    public void navigateToPersonalData() {
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle b = intent.getExtras();
        Fragment fragment = SGProfileFragment.Companion.newInstance();
        fragment.setArguments(b);
        // Uses addFragmentInActivity with no tag, where the other navigate methods call
        // addFragmentToActivity with a tag.
        AppCompatActivityExtKt.addFragmentInActivity(this, fragment, R.id.contentFrame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A cropped profile image is handed back to the profile screen
            if (requestCode == 6709) {
                // The result is delivered only when the fragment now in contentFrame is an
                // SGProfileFragment. With any other fragment there, or none, the result is
                // dropped.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                if (currentFragment != null && currentFragment instanceof SGProfileFragment) {
                    ((SGProfileFragment) currentFragment).setCroppedImage();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        // At one or zero back stack entries the activity finishes rather than popping, so back
        // from the first detail screen leaves the activity.
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            this.getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle intentBundle = intent.getExtras();
        // tiltle stays null when the intent has no extras or no "name" string. In that case the
        // switch is skipped and control falls through to the coming-soon text.
        String tiltle = null;
        if (intentBundle != null) {
            tiltle = intentBundle.getString("name");
        }
        this.isFromFcm = intentBundle != null ? intentBundle.getBoolean("isFromFCMNotification", false) : null;
        if (tiltle != null) {
            // After recreation the fragment manager has already restored the fragment in
            // contentFrame, so returning here keeps it and avoids adding a second one on top.
            if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.contentFrame) != null) {
                return;
            }
            // Titles must match exactly, including case and punctuation, and they are the same
            // strings CareerPassportPresenter uses to pick icons. For example, "MY SKILLS" opens
            // the skills screen, while "My Skills" reaches default and gets the coming-soon text.
            // Each matched case returns, so the fallback below is skipped.
            switch (tiltle) {
                case "CAREER GROWTH":
                    navigateToCareerGrowthnMax();
                    return;
                case "ACHIEVEMENTS / INITIATIVES":
                    navigateToAchievementsInitiatives();
                    return;
                case "STORE & DEPARTMENT TRACKER":
                    navigateToStoreDepTracker();
                    return;
                case "PROMOTION RATING & FEEDBACK":
                    navigateToPromotionRatingFeedback();
                    return;
                case "SELECTION RATING & FEEDBACK":
                    navigateToSelectionRatingFeedback();
                    return;
                case "DISCIPLINARY RECORDS":
                    navigateToObservationFeedback();
                    return;
                case "PERFORMANCE & MANAGER FEEDBACK":
                    navigateToPerformanceManagerFeedBack();
                    return;
                case "TRAINING":
                    navigateToTraining();
                    return;
                case "MY RANK":
                    navigateToRank();
                    return;
                case "MY INTERESTS / ASPIRATIONS":
                    navigateToInterests();
                    return;
                case "MY IDP":
                    navigateToIDP();
                    return;
                case "MY SKILLS":
                    navigateToSkills();
                    return;
                case "MY COMPETENCY":
                    navigateToCompetency();
                    return;
                case "PERSONAL DATA":
                    navigateToPersonalData();
                    return;
                default:
                    break;
            }
        }
        // This runs when there is no title, when the title matches no case, or when a restored
        // state has nothing in contentFrame. A centred coming-soon TextView is then added straight
        // into the frame, without any fragment.
        View view = findViewById(R.id.contentFrame);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.contentFrame)");
        FrameLayout frameLayout = (FrameLayout) view;
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getString(R.string.coming_soon));
        frameLayout.addView(textView);
    }
}
