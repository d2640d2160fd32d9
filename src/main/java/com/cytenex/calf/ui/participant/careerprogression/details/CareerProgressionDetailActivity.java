/*
 * Shows the children of one career progression group in a detail fragment, added on first creation
 * with the launch extras as its arguments. Callbacks from the fragment route here. Ticking an item
 * that needs manager approval asks for confirmation: confirming sends the approval request through
 * ManagerApprovalAction, and cancelling unticks the item in the fragment. The other callbacks open
 * the video, course or attachment screens with the extras each expects.
 */
package com.cytenex.calf.ui.participant.careerprogression.details;

import android.content.Intent;
import android.os.Bundle;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity;
import com.cytenex.calf.ui.common.activity.MediaActivityNew;
import com.cytenex.calf.ui.facilitator.activity.YouTubeVideoPlayerActivity;
import com.cytenex.calf.ui.participant.activity.ProgramDetailActivity;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CareerProgressionDetailActivity extends BaseActivity implements CareerProgressionDetailCallback {

    /**
     * Kept so the cancel action can reach the fragment; after recreation it is recovered by tag,
     * and it is null if the lookup fails.
     */
    private CareerProgressionDetailFragment careerProgressionDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // The fragment manager has put the shown fragment back.
            careerProgressionDetailFragment = (CareerProgressionDetailFragment) getSupportFragmentManager().findFragmentByTag("CareerProgressionDetailFragment");
            return;
        }
        careerProgressionDetailFragment = CareerProgressionDetailFragment.Companion.newInstance();
        Bundle bundle = getIntent().getExtras();
        if (careerProgressionDetailFragment != null) {
            careerProgressionDetailFragment.setArguments(bundle);
        }
        CareerProgressionDetailFragment fragment = careerProgressionDetailFragment;
        // If newInstance returned null, arguments were never set, and this throws
        // NullPointerException instead of adding anything.
        if (fragment == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AppCompatActivityExtKt.addFragmentToActivity(this, fragment, R.id.contentFrame, "CareerProgressionDetailFragment");
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    @Override
    public void onCheckedChangeListener(boolean isChecked, boolean approvalRequired, String moduleId, String cpId) {
        // Only a tick on an item that needs approval prompts; unticking, or ticking an item with
        // no approval needed, does nothing here.
        if (isChecked && approvalRequired) {
            String confirmationMessage = getString(R.string.manager_approval_confirmation);
            // Run when the user declines the confirmation, so the checkbox does not stay ticked
            // for a request that was never sent.
            final class CancelCheckedStateAction extends Lambda implements Function0 {
                CancelCheckedStateAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    CareerProgressionDetailFragment fragment = careerProgressionDetailFragment;
                    if (fragment != null) {
                        fragment.cancelCheckedState();
                    }
                    return Unit.INSTANCE;
                }
            }
            // Confirming runs ManagerApprovalAction, which sends the request; on success that path
            // finishes this activity with the refresh result.
            AppCompatActivityExtKt.showAlertConfirmationWithCallBack(this, confirmationMessage,
                    new ManagerApprovalAction(this, cpId, moduleId),
                    new CancelCheckedStateAction());
        }
    }

    @Override
    public void startVimeoActivity(String vimeoId, String courseTitle) {
        Intent intent = new Intent(this, MediaActivityNew.class);
        // If the target activity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("video_url", vimeoId);
        intent.putExtra("CourseTitle", courseTitle);
        startActivity(intent);
    }

    @Override
    public void startYoutubeActivity(String youtubeUrl, String courseTitle) {
        Intent intent = new Intent(this, YouTubeVideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("video_url", youtubeUrl);
        intent.putExtra("isFromTraining", true);
        intent.putExtra("CourseTitle", courseTitle);
        startActivity(intent);
    }

    @Override
    public void startCourse(int cpId, int courseId, int eventId, String courseTitle) {
        Intent intent = new Intent(this, ProgramDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CourseTitle", courseTitle);
        intent.putExtra("CourseId", courseId);
        // The progression id is passed under the ProgramId key.
        intent.putExtra("ProgramId", cpId);
        intent.putExtra("EventId", eventId);
        // Course launches from here carry empty dates and no duration or expiry constraint.
        intent.putExtra("StartDate", "");
        intent.putExtra("EndDate", "");
        intent.putExtra("DurationRequired", false);
        intent.putExtra("IsCourseExpired", false);
        startActivity(intent);
    }

    @Override
    public void startAttachmentDetails(String attachmentUrl, String attachmentTitle) {
        Intent intent = new Intent(this, AttachmentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FileName", attachmentTitle);
        intent.putExtra("FileUrl", attachmentUrl);
        intent.putExtra("CourseTitle", attachmentTitle);
        startActivity(intent);
    }

    @Override
    public void startAssessmentActivity() {
    }

    @Override
    public void startExternalCourse(String externalUrl, String courseTitle) {
    }
}
