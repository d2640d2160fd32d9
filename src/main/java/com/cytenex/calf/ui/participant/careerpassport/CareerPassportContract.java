package com.cytenex.calf.ui.participant.careerpassport;

import com.cytenex.calf.model.CareerPassportSectionVo;
import com.cytenex.calf.utilities.BaseView;
import java.util.List;

/**
 * The section list of the career passport: the view shows the sections the presenter loads.
 */
public interface CareerPassportContract {

    interface View extends BaseView {
        void initView();

        void populateCareerPassportSection(List<CareerPassportSectionVo> sections, boolean personalDataExist);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void start();

        void getCareerPassportSection(int versionCode);
    }
}
