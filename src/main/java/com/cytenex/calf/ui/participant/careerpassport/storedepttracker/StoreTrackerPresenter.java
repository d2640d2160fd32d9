/*
 * Fetches the store and department tracker list through the attached view's NetworkService and
 * sends the response back to that view. The presenter holds the view only between attachView and
 * detachView. Every step of the callback checks the view for null, so a response that arrives
 * after detachView changes nothing on screen. On success the progress bar is hidden and the list
 * goes to populateStoreTrackers. On failure the progress bar is hidden and the user sees either
 * the server message as an alert or a generic toast, except for two specific messages that get
 * neither.
 */
package com.cytenex.calf.ui.participant.careerpassport.storedepttracker;

import com.cytenex.calf.R;
import com.cytenex.calf.model.StoreDeptTrackerVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class StoreTrackerPresenter implements StoreTrackerContract.Presenter {

    private StoreTrackerContract.View view;

    @Override
    public void attachView(StoreTrackerContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getStoreTrackerList(HashMap<String, String> parameters) {
        // Kotlin Function1 callback passed to getStoreDeptTracker; super(1) declares its arity as
        // one argument.
        final class StoreTrackerCallback extends Lambda implements Function1 {
            StoreTrackerCallback() {
                super(1);
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object invoke(Object response) {
                // The untyped invoke casts the argument and delegates to the typed overload, then
                // returns Unit.INSTANCE as a Kotlin function of this type must.
                invoke((CALFResponse<List<StoreDeptTrackerVo>>) response);
                return Unit.INSTANCE;
            }

            public final void invoke(CALFResponse<List<StoreDeptTrackerVo>> response) {
                if (response.isSuccess()) {
                    if (view != null) {
                        view.hideProgressBar();
                    }
                    if (view != null) {
                        List<StoreDeptTrackerVo> result = response.getResult();
                        // A successful response whose result is null throws NullPointerException
                        // here instead of populating the list.
                        if (result == null) {
                            throw new NullPointerException();
                        }
                        view.populateStoreTrackers(result);
                    }
                } else {
                    if (view != null) {
                        view.hideProgressBar();
                    }
                    // Example: "Server busy" is shown as an alert; an empty message falls to the
                    // branch below and shows the generic toast; "User Token not valid" and the
                    // update message match neither branch, so no feedback is shown.
                    if (response.getMessage().length() > 0 && !"User Token not valid".equals(response.getMessage()) && !"Please update your app to the latest version".equals(response.getMessage())) {
                        if (view != null) {
                            view.showAlert(response.getMessage());
                        }
                    } else if (!"User Token not valid".equals(response.getMessage()) && !"Please update your app to the latest version".equals(response.getMessage())) {
                        if (view != null) {
                            view.showToast(R.string.something_went_wrong, 0);
                        }
                    }
                }
            }
        }

        // With no view attached, no request is started at all, so attachView must come before this
        // call.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.getStoreDeptTracker(parameters, new StoreTrackerCallback());
        }
    }

    @Override
    public void start() {

    }

}
