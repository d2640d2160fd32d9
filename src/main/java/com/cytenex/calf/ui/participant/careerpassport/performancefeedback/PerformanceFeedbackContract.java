/*
 * Pairs a View that displays a list of PerformanceManagerFeedback with a Presenter that loads it;
 * PerformanceFeedbackFragment calls getPerformanceFeedbackList with "token" and "section_id" and
 * receives the rows through populatePerformanceList.
 */
package com.cytenex.calf.ui.participant.careerpassport.performancefeedback;

import com.cytenex.calf.model.PerformanceManagerFeedback;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The list of performance and manager feedback reviews.
 */
public interface PerformanceFeedbackContract {

    interface View extends BaseView {
        void initView();

        void populatePerformanceList(List<PerformanceManagerFeedback> performanceList);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getPerformanceFeedbackList(HashMap<String, String> parameters);
    }
}
