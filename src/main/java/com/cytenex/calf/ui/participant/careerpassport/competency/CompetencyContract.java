/*
 * Pairs a view that shows a single CompetencyVo, not a list, with a presenter that is attached,
 * asked through getCompetency with a string parameter map, and detached.
 */
package com.cytenex.calf.ui.participant.careerpassport.competency;

import com.cytenex.calf.model.CompetencyVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;

/**
 * The competency of the user.
 */
public interface CompetencyContract {

    interface View extends BaseView {
        void initView();

        void populateCompetency(CompetencyVo competencyVo);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getCompetency(HashMap<String, String> parameters);
    }
}
