/*
 * Fetches a participant's attended trainings through the attached view's network service and sends
 * the response back to that view. attachView stores the view and detachView clears it.
 * getTrainingAttendedList sends no request when no view is attached or the view returns no network
 * service. The callback reads the view field again at each step, so a view detached before the
 * response arrives gets no UI calls. Success hides the progress bar and passes on the result list;
 * failure hides it and shows an alert, a generic toast, or nothing.
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

import com.cytenex.calf.R;
import com.cytenex.calf.model.TrainingAttendedVo;
import com.cytenex.calf.utilities.BaseView;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TrainingAttendedPresenter implements TrainingAttendedContract.Presenter {
    private TrainingAttendedContract.View view;

    @Override
    public void attachView(TrainingAttendedContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        // With the field null, a response that arrives after detaching skips every UI call.
        this.view = null;
    }

    @Override
    public void getTrainingAttendedList(HashMap<String, String> parameters) {

        // Handles the trainings response; messages about invalid tokens or required updates are not shown here
        final class TrainingsCallback extends Lambda implements Function1 {

            TrainingsCallback() {
                // The argument 1 sets the Kotlin lambda's arity, matching Function1's single
                // parameter.
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                // The untyped Function1 entry point casts the argument, delegates to the typed
                // overload, and returns Unit as the Kotlin signature needs.
                invoke((CALFResponse) o);
                return Unit.INSTANCE;
            }

            public final void invoke(CALFResponse<List<TrainingAttendedVo>> it) {
                if (it.isSuccess()) {
                    BaseView baseView = view;
                    if (baseView != null) {
                        baseView.hideProgressBar();
                    }
                    TrainingAttendedContract.View trainingView = view;
                    if (trainingView != null) {
                        Object result = it.getResult();
                        // A successful response with a null result throws here, so the list is
                        // never populated.
                        if (result == null) {
                            throw new NullPointerException();
                        }

                        trainingView.populateTrainingAttended((List) result);
                    }
                } else {
                    BaseView baseView = view;
                    if (baseView != null) {
                        baseView.hideProgressBar();
                    }
                    // A non-empty message other than the two exempt texts is shown as an alert;
                    // for example, "Server error" becomes an alert.
                    if (it.getMessage().length() > 0 && !"User Token not valid".equals(it.getMessage()) && !"Please update your app to the latest version".equals(it.getMessage())) {
                        BaseView alertView = view;
                        if (alertView != null) {
                            alertView.showAlert(it.getMessage());
                        }
                    } else if (!"User Token not valid".equals(it.getMessage()) && !"Please update your app to the latest version".equals(it.getMessage())) {
                        // Only an empty message reaches this point, and it gets the generic
                        // string-resource toast; the two exempt messages get no UI at all.
                        TrainingAttendedContract.View toastView = view;
                        if (toastView != null) {
                            toastView.showToast(R.string.something_went_wrong, 0);
                        }
                    }
                }
            }
        }

        NetworkService networkService = null;
        if (this.view != null) {
            networkService = this.view.getNetworkService();
        }

        // With no service, no request is sent and the progress bar is never hidden by this method.
        if (networkService != null) {
            networkService.getTrainings(parameters, new TrainingsCallback());
        }
    }
}
