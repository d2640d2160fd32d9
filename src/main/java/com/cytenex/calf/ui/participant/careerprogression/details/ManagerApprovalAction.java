/*
 * Runs when the user confirms a manager approval request. It shows progress on the detail
 * activity, then builds a form of token, progression id and module id. It sends that form through
 * the network service, and ManagerApprovalResponse handles the reply.
 */
package com.cytenex.calf.ui.participant.careerprogression.details;

import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ManagerApprovalAction extends Lambda implements Function0 {

    /**
     * Package-visible so ManagerApprovalResponse can reach the activity to hide progress, set the
     * result and finish.
     */
    final CareerProgressionDetailActivity detailActivity;
    private final String cpId;
    private final String moduleId;

    ManagerApprovalAction(CareerProgressionDetailActivity detailActivity, String cpId, String moduleId) {
        super(0);
        this.detailActivity = detailActivity;
        this.cpId = cpId;
        this.moduleId = moduleId;
    }

    @Override
    public Object invoke() {
        sendManagerApprovalRequest();
        return Unit.INSTANCE;
    }

    private void sendManagerApprovalRequest() {
        BaseActivity baseActivity = detailActivity;
        // The declared type already extends BaseActivity, so this test fails only when the
        // reference is null.
        if (baseActivity instanceof BaseActivity) {
            baseActivity.showProgress();
        }
        NetworkService networkService = NetworkFactory.Companion.getNetworkService(detailActivity);
        Map<String, String> paramsMap = new HashMap<>();
        // A missing stored token, or a null moduleId below, throws NullPointerException after
        // progress is shown and before any request goes out.
        String token = PreferenceHelper.INSTANCE.getString(detailActivity, PreferenceKey.AppToken.name());
        if (token == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        paramsMap.put("token", token);
        paramsMap.put("cp_id", cpId);
        if (moduleId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        paramsMap.put("module_id", moduleId);
        networkService.sendManagerApproval(paramsMap, new ManagerApprovalResponse(this));
    }
}
