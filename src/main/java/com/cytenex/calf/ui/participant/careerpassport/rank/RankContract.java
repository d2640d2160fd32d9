/*
 * Pairs a View that shows one RankVo with a Presenter, attached to that View, that fetches the
 * rank from a map of string request parameters.
 */
package com.cytenex.calf.ui.participant.careerpassport.rank;

import com.cytenex.calf.model.RankVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;

/**
 * The rank of the user.
 */
public interface RankContract {

    interface View extends BaseView {
        void initView();

        void populateRank(RankVo rankVo);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getRank(HashMap<String, String> parameters);
    }
}
