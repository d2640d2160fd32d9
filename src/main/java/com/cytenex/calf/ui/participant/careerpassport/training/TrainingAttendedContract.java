/*
 * Pairs a View that shows a list of TrainingAttendedVo with a Presenter that loads it;
 * TrainingAttendedFragment calls getTrainingAttendedList with "token" and "section_id".
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

import com.cytenex.calf.model.TrainingAttendedVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The trainings the user attended.
 */
public interface TrainingAttendedContract {

    interface View extends BaseView {
        void initView();

        void populateTrainingAttended(List<TrainingAttendedVo> trainingAttendedList);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getTrainingAttendedList(HashMap<String, String> parameters);
    }
}
