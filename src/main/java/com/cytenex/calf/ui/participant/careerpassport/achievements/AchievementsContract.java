/*
 * Pairs a view, which shows a list of AchievementsVo items along with the BaseView helpers, with a
 * presenter that is attached to that view, asked for the list with a string parameter map and
 * later detached.
 */
package com.cytenex.calf.ui.participant.careerpassport.achievements;

import com.cytenex.calf.model.AchievementsVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The achievements and initiatives of the user, a page at a time.
 */
public interface AchievementsContract {

    interface View extends BaseView {
        void initView();

        void populateAchievementsList(List<AchievementsVo> achievementsList);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getAchievementsList(HashMap<String, String> parameters);
    }
}
