/*
 * Used by IdpFragment: getIDPList loads the entries that populateIDPList shows, and
 * updateIDPCompletionStatus sends a completion. The fragment's updateAfterCompletion then reloads
 * the whole list.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp;

import com.cytenex.calf.model.SgIdpVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The individual development plan (IDP) of the user.
 */
public interface IDPContract {

    interface View extends BaseView {
        void initView();

        void populateIDPList(List<SgIdpVo> idpList);

        void updateAfterCompletion();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getIDPList(HashMap<String, String> parameters);

        void updateIDPCompletionStatus(HashMap<String, String> parameters);
    }
}
