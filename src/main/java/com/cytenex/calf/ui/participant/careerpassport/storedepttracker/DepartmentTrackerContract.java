/*
 * Pairs a View that shows the department list of StoreDeptTrackerVo with a Presenter that loads
 * it; StoreDepartmentTrackerFragment implements this View alongside StoreTrackerContract.View and
 * sends "tracker_type" as "department".
 */
package com.cytenex.calf.ui.participant.careerpassport.storedepttracker;

import com.cytenex.calf.model.StoreDeptTrackerVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The department transfers of the store and department tracker.
 */
public interface DepartmentTrackerContract {

    interface View extends BaseView {
        void initView();

        void populateDepartmentTrackers(List<StoreDeptTrackerVo> departmentTrackers);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getDepartmentTrackerList(HashMap<String, String> parameters);
    }
}
