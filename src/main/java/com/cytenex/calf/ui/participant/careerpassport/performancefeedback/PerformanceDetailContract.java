/*
 * Pairs a View that displays one PerformanceManagerFeedbackDetail with a Presenter that is
 * attached to and detached from that View and fetches the detail from a map of string request
 * parameters.
 */
package com.cytenex.calf.ui.participant.careerpassport.performancefeedback;

import com.cytenex.calf.model.PerformanceManagerFeedbackDetail;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;

/**
 * One performance review with its KPIs.
 */
public interface PerformanceDetailContract {

    interface View extends BaseView {
        void initView();

        void populatePerformanceFeedbackDetail(PerformanceManagerFeedbackDetail performanceManagerFeedbackDetail);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getPerformanceDetail(HashMap<String, String> parameters);
    }
}
