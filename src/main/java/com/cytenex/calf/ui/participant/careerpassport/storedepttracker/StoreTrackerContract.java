/*
 * Pairs a View that shows the store list of StoreDeptTrackerVo with a Presenter whose
 * getStoreTrackerList loads it; StoreDepartmentTrackerFragment implements this View and sends
 * "tracker_type" as "store".
 */
package com.cytenex.calf.ui.participant.careerpassport.storedepttracker;

import com.cytenex.calf.model.StoreDeptTrackerVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The store transfers of the store and department tracker.
 */
public interface StoreTrackerContract {

    interface View extends BaseView {
        void initView();

        void populateStoreTrackers(List<StoreDeptTrackerVo> storeTrackers);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getStoreTrackerList(HashMap<String, String> parameters);
    }
}
