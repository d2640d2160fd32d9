/*
 * Pairs a view and a presenter for the list of trainings the user conducted: the view supplies the
 * network service, progress bar and alerts and receives the list, while the presenter is attached,
 * detached, started and asked for the list.
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

import com.cytenex.calf.model.TrainingConductedVo;
import com.cytenex.calf.utilities.retrofit.NetworkService;
import java.util.List;

/**
 * The trainings the user conducted.
 */
public interface TrainingConductedContract {

    interface View {
        void initView();

        void populateTrainingConducted(List<TrainingConductedVo> trainingConductedList);

        NetworkService getNetworkService();

        void showAlert(String message);

        /**
         * Same alert, but taking a string resource id instead of ready text.
         */
        void showAlert(int resource);

        void showProgressBar();

        void hideProgressBar();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getTrainingConductedList();
    }
}
