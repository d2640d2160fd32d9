/*
 * Requests one performance feedback detail for the attached view and returns the outcome to it.
 * getPerformanceDetail shows the progress bar, takes the NetworkService from the view and passes a
 * GetPerformanceDetailCallback. That callback reads the presenter's view field when the response
 * arrives, so after detachView no view call is made. On success progress is left showing, and
 * PerformanceDetailFragment hides it after its delay; a failure hides it here.
 */
package com.cytenex.calf.ui.participant.careerpassport.performancefeedback;

import com.cytenex.calf.R;
import com.cytenex.calf.model.PerformanceManagerFeedbackDetail;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PerformanceDetailPresenter implements PerformanceDetailContract.Presenter {
    private PerformanceDetailContract.View view;

    @Override
    public void getPerformanceDetail(HashMap<String, String> parameters) {
        // With no attached view there is no service, so no request is sent.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (view != null) {
            view.showProgressBar();
        }
        if (networkService != null) {
            networkService.getPerformanceDetail(parameters, new GetPerformanceDetailCallback());
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void attachView(PerformanceDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    private final class GetPerformanceDetailCallback implements Function1<CALFResponse<PerformanceManagerFeedbackDetail>, Unit> {
        @Override
        public Unit invoke(CALFResponse<PerformanceManagerFeedbackDetail> it) {
            if (it.isSuccess()) {
                if (view != null) {
                    PerformanceManagerFeedbackDetail result = it.getResult();
                    // A successful response with a null result throws NullPointerException instead
                    // of passing null on.
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    view.populatePerformanceFeedbackDetail(result);
                }
            } else {
                if (view != null) {
                    view.hideProgressBar();
                }
                // A non-empty message other than the two quoted ones becomes an alert; an empty
                // message fails the length test and falls to the generic toast; either quoted
                // message shows nothing from here.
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
