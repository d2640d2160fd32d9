/*
 * Builds the training-conducted rows and pushes them to the attached view. start delegates to
 * getTrainingConductedList, which assembles four fixed records and calls populateTrainingConducted
 * synchronously. The view must therefore be attached first; after detachView, the list is still
 * built but dropped.
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

import com.cytenex.calf.model.TrainingConductedVo;

import java.util.ArrayList;

public final class TrainingConductedPresenter implements TrainingConductedContract.Presenter {

    private TrainingConductedContract.View view;

    @Override
    public void attachView(TrainingConductedContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {
        getTrainingConductedList();
    }

    @Override
    public void getTrainingConductedList() {
        ArrayList<TrainingConductedVo> list = new ArrayList<>();

        TrainingConductedVo vo = new TrainingConductedVo();
        vo.setTrainingProgramConducted("MGD");
        // Dates use dd/MM/yyyy, the pattern the fragment's adapter parses.
        vo.setCompletionDate("09/04/2016");
        vo.setNoOfParticipants(4);
        list.add(vo);

        vo = new TrainingConductedVo();
        vo.setTrainingProgramConducted("Exchange");
        vo.setCompletionDate("16/04/2016");
        vo.setNoOfParticipants(5);
        list.add(vo);

        vo = new TrainingConductedVo();
        vo.setTrainingProgramConducted("Alteration Policy");
        vo.setCompletionDate("04/06/2016");
        vo.setNoOfParticipants(4);
        list.add(vo);

        vo = new TrainingConductedVo();
        vo.setTrainingProgramConducted("Barcode");
        vo.setCompletionDate("11/06/2016");
        vo.setNoOfParticipants(4);
        list.add(vo);

        // A local copy makes the null check and the call use the same reference.
        TrainingConductedContract.View view = this.view;
        if (view != null)
            view.populateTrainingConducted(list);
    }
}
