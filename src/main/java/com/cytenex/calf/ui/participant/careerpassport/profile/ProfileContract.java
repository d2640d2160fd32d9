/*
 * Pairs a View that shows a PersonalDataVo and a profile picture URL with a Presenter that, once
 * attached, loads the personal data and updates the picture, each from a map of string request
 * parameters.
 */
package com.cytenex.calf.ui.participant.careerpassport.profile;

import com.cytenex.calf.model.PersonalDataVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;

/**
 * The personal data of the user and the profile photo upload.
 */
public interface ProfileContract {

    interface View extends BaseView {
        void initView();

        void populatePersonalData(PersonalDataVo personalDataVo);

        void populateProfilePic(String profilePicUrl);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getPersonalData(HashMap<String, String> parameters);

        void updateProfilePic(HashMap<String, String> parameters);
    }
}
