/*
 * Fetches a competency section for the attached view and routes the result back: success goes to
 * populateCompetency, and failure leads to an alert, a generic toast or nothing. The view sits in
 * one field, set by attachView and cleared by detachView, and each step in the callback rechecks
 * it, so responses arriving after detach are ignored.
 */
package com.cytenex.calf.ui.participant.careerpassport.competency;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CompetencyVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CompetencyPresenter implements CompetencyContract.Presenter {

    /**
     * Null before attachView and after detachView; the network callback reads it again when the
     * response arrives.
     */
    private CompetencyContract.View view;

    @Override
    public void attachView(CompetencyContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getCompetency(HashMap<String, String> parameters) {

        // With no view attached, no progress is shown and no request is made.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (view != null) {
            view.showProgressBar();
        }
        if (networkService != null) {
            networkService.getCompetency(parameters, new Function1() {

                @Override
                public Object invoke(Object response) {
                    // Bridge that Function1 requires: casts the raw response to the typed overload
                    // and returns Unit.
                    this.invoke((CALFResponse) response);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<CompetencyVo> it) {
                    // On success the progress bar is not hidden here, because populateCompetency
                    // hides it after a delay; a success with a null result throws.
                    if (it.isSuccess()) {
                        if (view != null) {
                            CompetencyVo competencyVo = it.getResult();
                            if (competencyVo == null) {
                                throw new NullPointerException();
                            }
                            view.populateCompetency(competencyVo);
                        }

                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        // Failure messages split three ways: a non-empty message other than the
                        // two listed becomes an alert, an empty message gives the generic toast,
                        // and either listed message shows nothing from here. E.g. message "" has
                        // length 0, fails the first test and passes the second, so the toast
                        // appears.
                        if (it.getMessage().length() > 0 && !it.getMessage()
                                .equals("User Token not valid") && !it.getMessage()
                                .equals("Please update your app to the latest version")) {
                            if (view != null) {
                                view.showAlert(it.getMessage());
                            }
                        } else {
                            if (!it.getMessage().equals("User Token not valid") && !it.getMessage()
                                    .equals("Please update your app to the latest version")) {
                                if (view != null) {
                                    view.showToast(R.string.something_went_wrong, 0);
                                }
                            }
                        }
                    }

                }
            });
        }

    }

    @Override
    public void start() {

    }
}
