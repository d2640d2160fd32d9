package com.cytenex.calf.ui.participant.careerprogression;

import com.cytenex.calf.model.CareerProgressionVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.List;

/**
 * The career progression path of the user: its levels, each with its courses and progress.
 */
public interface CareerProgressionContract {

    interface View extends BaseView {
        void initView();

        void populateCareerProgression(List<CareerProgressionVo> careerProgressionList);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void fetchCareerProgression(int versionCode);
    }
}
