/*
 * Pairs a View that shows a list of TotalYearsExpVo with a Presenter whose getTotalYearsOfExp
 * takes no parameters. The View does not extend BaseView; besides its own list, it declares only
 * the network service, the two alert forms and the progress pair, with no token or toast member.
 */
package com.cytenex.calf.ui.participant.careerpassport.totalyearsexperience;

import com.cytenex.calf.model.TotalYearsExpVo;
import com.cytenex.calf.utilities.retrofit.NetworkService;
import java.util.List;

/**
 * The years of experience of the user, by organisation.
 */
public interface TotalYearsExperienceContract {

    interface View {
        void initView();

        void populateTotalYearsOfExp(List<TotalYearsExpVo> totalYearsExpVoList);

        NetworkService getNetworkService();

        void showAlert(String message);

        void showAlert(int messageId);

        void showProgressBar();

        void hideProgressBar();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getTotalYearsOfExp();
    }
}
