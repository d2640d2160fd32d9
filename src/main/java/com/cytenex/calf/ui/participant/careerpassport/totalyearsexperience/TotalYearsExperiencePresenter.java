/*
 * Gives the attached view its total-years-of-experience list from three entries built in code,
 * with no network call. start() delegates to getTotalYearsOfExp, which builds the list and passes
 * it to populateTotalYearsOfExp synchronously, on the same thread.
 */
package com.cytenex.calf.ui.participant.careerpassport.totalyearsexperience;

import com.cytenex.calf.model.TotalYearsExpVo;

import java.util.ArrayList;
import java.util.List;

public final class TotalYearsExperiencePresenter implements TotalYearsExperienceContract.Presenter {
    private TotalYearsExperienceContract.View view;

    @Override
    public void attachView(TotalYearsExperienceContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {
        getTotalYearsOfExp();
    }

    @Override
    public void getTotalYearsOfExp() {

        // Fixed sample entries
        List<TotalYearsExpVo> totalYearsExpVoList = new ArrayList<>();
        // Each experience value is a free-form display string such as "22 Months" or "1 Year", not
        // a number, so the entries cannot be summed or sorted by duration.
        TotalYearsExpVo totalYearsExpVo = new TotalYearsExpVo();
        totalYearsExpVo.setOrganistationName("Example Academy");
        totalYearsExpVo.setTotalYearsExperience("22 Months");
        totalYearsExpVoList.add(totalYearsExpVo);

        // The variable is reused, but a new object is created each time, so the list holds three
        // separate entries.
        totalYearsExpVo = new TotalYearsExpVo();
        totalYearsExpVo.setOrganistationName("Example Company");
        totalYearsExpVo.setTotalYearsExperience("1 Year");
        totalYearsExpVoList.add(totalYearsExpVo);

        totalYearsExpVo = new TotalYearsExpVo();
        totalYearsExpVo.setOrganistationName("Example Corp");
        totalYearsExpVo.setTotalYearsExperience("2 Years");
        totalYearsExpVoList.add(totalYearsExpVo);
        // When no view is attached, the built list is discarded and nothing is shown.
        if (view != null) {
            view.populateTotalYearsOfExp(totalYearsExpVoList);
        }
    }
}
