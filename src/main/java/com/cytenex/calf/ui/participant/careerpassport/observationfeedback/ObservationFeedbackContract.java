/*
 * Used by ObservationFeedbackFragment, which attaches itself, calls getObservationFeedback with
 * token and section_id, and gets the rows back as a list through populateObservationFeedback;
 * detachView runs when the fragment's view is destroyed.
 */
package com.cytenex.calf.ui.participant.careerpassport.observationfeedback;

import com.cytenex.calf.model.ObservationFeedbackVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The observation feedback (disciplinary records) of the user.
 */
public interface ObservationFeedbackContract {

    interface View extends BaseView {
        void initView();

        void populateObservationFeedback(List<ObservationFeedbackVo> observationFeedbackList);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getObservationFeedback(HashMap<String, String> parameters);
    }
}
