/*
 * Fetches observation feedback for the attached view and routes the server's answer back to it.
 * getObservationFeedback borrows the NetworkService from the view and passes a
 * GetObservationFeedbackCallback. That callback reads the presenter's single view field when the
 * response arrives, so attachView must come first and detachView makes later results reach no
 * view. Both outcomes hide the progress bar; success hands the result list to the view, and
 * failure chooses between an alert, a generic toast or nothing.
 */
package com.cytenex.calf.ui.participant.careerpassport.observationfeedback;

import com.cytenex.calf.R;
import com.cytenex.calf.model.ObservationFeedbackVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObservationFeedbackPresenter implements ObservationFeedbackContract.Presenter {
    private ObservationFeedbackContract.View view;

    @Override
    public void getObservationFeedback(HashMap<String, String> parameters) {
        // With no attached view there is no network service, so the request is simply not sent.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.getObservationFeedback(parameters, new GetObservationFeedbackCallback());
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void attachView(ObservationFeedbackContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    private final class GetObservationFeedbackCallback implements Function1<CALFResponse<List<ObservationFeedbackVo>>, Unit> {
        @Override
        public Unit invoke(CALFResponse<List<ObservationFeedbackVo>> it) {
            // Each view call re-checks the field, because detachView can set it to null between
            // the request and the response.
            if (it.isSuccess()) {
                if (view != null) {
                    view.hideProgressBar();
                }
                if (view != null) {
                    List<ObservationFeedbackVo> result = it.getResult();
                    // A successful response with a null result throws NullPointerException rather
                    // than passing null to the view.
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    view.populateObservationFeedback(result);
                }
            } else {
                if (view != null) {
                    view.hideProgressBar();
                }
                // Example: a message "Server busy" gives an alert with that text, an empty message
                // fails the length test and gives the generic toast, and either of the two quoted
                // messages shows nothing from here.
                if (it.getMessage().length() > 0 && !"User Token not valid".equals(it.getMessage()) && !"Please update your app to the latest version".equals(it.getMessage())) {
                    if (view != null) {
                        view.showAlert(it.getMessage());
                    }
                } else if (!"User Token not valid".equals(it.getMessage()) && !"Please update your app to the latest version".equals(it.getMessage())) {
                    if (view != null) {
                        view.showToast(R.string.something_went_wrong, 0);
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }
}
