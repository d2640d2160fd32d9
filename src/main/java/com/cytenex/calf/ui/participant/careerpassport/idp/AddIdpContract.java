/*
 * Pairs the add-IDP screen with its presenter. Besides attach and detach, the presenter takes two
 * string-map requests, one for job roles and one to create an entry. The view receives the roles
 * through populateJobRoleList and a signal through notifyAfterCreate.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp;

import com.cytenex.calf.model.IdpJobRoleVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * Adds an entry to the individual development plan (IDP).
 */
public interface AddIdpContract {

    interface View extends BaseView {
        void initView();

        void populateJobRoleList(List<IdpJobRoleVo> idpJobRoleVoList);

        void notifyAfterCreate();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void createUserIdp(HashMap<String, String> parameters);

        void getIDPJobRoleList(HashMap<String, String> parameters);
    }
}
