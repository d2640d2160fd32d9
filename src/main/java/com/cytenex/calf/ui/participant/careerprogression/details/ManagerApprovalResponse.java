/*
 * Handles the reply to a manager approval request. It hides the progress shown when the request
 * started. On success it shows a confirmation, returns RESULT_OK with IsRefresh so the list screen
 * reloads, and closes the detail screen. Most failures show a generic toast.
 */
package com.cytenex.calf.ui.participant.careerprogression.details;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.retrofit.CALFResponse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ManagerApprovalResponse extends Lambda implements Function1 {

    /**
     * Gives access to the detail activity through the action's package-visible field.
     */
    private final ManagerApprovalAction action;

    ManagerApprovalResponse(ManagerApprovalAction action) {
        super(1);
        this.action = action;
    }

    @Override
    public Object invoke(Object o) {
        invoke((CALFResponse) o);
        return Unit.INSTANCE;
    }

    public final void invoke(CALFResponse<Object> callBack) {
        BaseActivity baseActivity = action.detailActivity;
        if (baseActivity instanceof BaseActivity) {
            // Hidden before the outcome is checked, so progress clears on both success and
            // failure.
            baseActivity.hideProgress();
        }
        if (callBack.isSuccess()) {
            Toast.makeText(action.detailActivity, action.detailActivity.getString(R.string.sent_for_manager_approval), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("IsRefresh", true);
            action.detailActivity.setResult(Activity.RESULT_OK, intent);
            action.detailActivity.finish();
        } else if (!"User Token not valid".equals(callBack.getMessage())) {
            Toast.makeText(action.detailActivity, action.detailActivity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
