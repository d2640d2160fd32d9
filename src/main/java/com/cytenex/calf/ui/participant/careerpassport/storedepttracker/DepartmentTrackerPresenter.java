/*
 * Fetches a store department tracker list through the attached view's network service and routes
 * the response back to that view. The view is set by attachView and cleared by detachView, and the
 * response callback reads the current field, so a view detached mid-request gets no updates. On
 * success the list is handed to the view. On failure the message picks between a generic toast, an
 * alert or no message.
 */
package com.cytenex.calf.ui.participant.careerpassport.storedepttracker;

import com.cytenex.calf.R;
import com.cytenex.calf.model.StoreDeptTrackerVo;
import com.cytenex.calf.utilities.BaseView;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DepartmentTrackerPresenter implements DepartmentTrackerContract.Presenter {

    /**
     * Null until attachView and after detachView; every use checks it for null first.
     */
    private DepartmentTrackerContract.View view;

    /**
     * Attach View with Presenter
     * @param view Parameter passed as DepartmentTrackerContract.View object
     */
    @Override
    public void attachView(DepartmentTrackerContract.View view) {
        this.view = view;
    }

    /**
     * Detach View with Presenter
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * This function is used to start the process of Presenter
     */
    @Override
    public void start() {

    }

    /**
     * This function is used to get the department tracker list
     * @param parameters Parameter passed as HashMap
     */
    @Override
    public void getDepartmentTrackerList(HashMap<String, String> parameters) {
        // With no view attached, or a view that returns no service, no request is made and nothing
        // happens.
        NetworkService networkService = null;
        BaseView view =  this.view;

        if ((view != null)) {

            networkService = view.getNetworkService();
        }

        if (networkService != null) {
            networkService.getStoreDeptTracker(parameters, new DepartmentTrackerListCallback());
        }
    }

    /**
     * Wraps the response handler as a one-argument function object, which is the callback type the
     * network service takes.
     */
    private final class DepartmentTrackerListCallback extends Lambda implements Function1 {

        DepartmentTrackerListCallback() {
            super(1);
        }

        /**
         * Both branches hide the progress bar first, then report the outcome only if a view is
         * still attached.
         */
        public void invoke(CALFResponse<List<StoreDeptTrackerVo>> it) {
            if ((it.isSuccess())) {

                BaseView baseView = view;

                if (baseView != null) {

                    baseView.hideProgressBar();
                }

                DepartmentTrackerContract.View contractView = view;
                if (contractView != null) {

                    Object result = it.getResult();
                    // A successful response with a null result throws a NullPointerException
                    // instead of showing an empty list.
                    if (result == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    contractView.populateDepartmentTrackers((List) result);
                }
            } else {

                BaseView baseView = view;

                if (baseView != null) {

                    baseView.hideProgressBar();
                }

                boolean hasMessage;

                showAlertBlock: {
                    checkToastBlock: {

                        if ((it.getMessage().length() > 0)) {

                            hasMessage = true;
                        } else {

                            hasMessage = false;
                        }

                        if ((!hasMessage)) {

                            break checkToastBlock;
                        }

                        // A non-empty message other than the two listed, such as "Server busy",
                        // skips to the alert that shows that text.
                        if ((!(Intrinsics.areEqual((Object) it.getMessage(), (Object) "User Token not valid")) && !(Intrinsics.areEqual((Object) it.getMessage(), (Object) "Please update your app to the latest version")))) {

                            break showAlertBlock;
                        }
                    }

                    // Reached for an empty message, which shows the generic toast, or for one of
                    // the two listed messages, which shows nothing here.
                    if (!(Intrinsics.areEqual((Object) "User Token not valid", (Object) it.getMessage())) && !(Intrinsics.areEqual((Object) "Please update your app to the latest version", (Object) it.getMessage()))) {

                        DepartmentTrackerContract.View toastView = view;
                        if (toastView != null) {

                            toastView.showToast(R.string.something_went_wrong, 0);
                        }
                    }

                    // Leaves without showing the alert.
                    return;
                }

                DepartmentTrackerContract.View alertView = view;
                if (alertView != null) {

                    alertView.showAlert(it.getMessage());
                }
            }
        }

        @Override
        public Object invoke(Object calfResponse) {
            // Casts the untyped argument, runs the typed handler and returns Unit as the function
            // contract requires.
            invoke((CALFResponse) calfResponse);
            return Unit.INSTANCE;
        }
    }
}
