/*
 * Pairs the career growth screen with its presenter: CareerGrowthInMaxFragment attaches itself,
 * calls getCareerProgressInMax with token and section_id parameters, and receives the entries as a
 * list through populateCareerGrowthInMax.
 */
package com.cytenex.calf.ui.participant.careerpassport.careergrowthinmax;

import com.cytenex.calf.model.CareerGrowthInMaxVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.HashMap;
import java.util.List;

/**
 * The career growth of the user in the company.
 */
public interface CareerGrowthInMaxContract {

    interface View extends BaseView {
        void initView();

        void populateCareerGrowthInMax(List<CareerGrowthInMaxVo> careerGrowthList);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getCareerProgressInMax(HashMap<String, String> parameters);
    }
}
