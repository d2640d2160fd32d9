package com.cytenex.calf.ui.participant.careerprogression.details;

import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.PreferenceKey;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.Map;

import l.b0.c.a;
import l.b0.d.j_2;
import l.b0.d.k_2;
import l.u;

/**
 * Runs when the user confirms the approval dialog; token, cp_id and module_id are sent together.
 */
final class ManagerApprovalAction extends k_2 implements a {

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
        return u.a;
    }

    private void sendManagerApprovalRequest() {
        BaseActivity baseActivity = detailActivity;
        if (baseActivity instanceof BaseActivity) {
            baseActivity.showProgress();
        }
        NetworkService networkService = NetworkFactory.Companion.getNetworkService(detailActivity);
        Map<String, String> paramsMap = new HashMap<>();
        String token = PreferenceHelper.INSTANCE.getString(detailActivity, PreferenceKey.AppToken.name());
        // A missing stored token or a null moduleId throws before the request goes out, after the
        // progress indicator is already showing.
        if (token == null) {
            j_2.a();
            throw null;
        }
        paramsMap.put("token", token);
        paramsMap.put("cp_id", cpId);
        if (moduleId == null) {
            j_2.a();
            throw null;
        }
        paramsMap.put("module_id", moduleId);
        // ManagerApprovalResponse handles the reply; it hides the progress and may finish the
        // detail activity.
        networkService.sendManagerApproval(paramsMap, new ManagerApprovalResponse(this));
    }
}
