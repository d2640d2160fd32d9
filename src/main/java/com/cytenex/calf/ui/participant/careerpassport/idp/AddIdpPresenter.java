/*
 * Runs the two requests of the add-IDP screen, creating an IDP and loading the job role list, for
 * the view held between attachView and detachView. Each method shows the progress bar, gets the
 * NetworkService from the view and passes a callback. Each callback hides the progress bar, then
 * on success calls notifyAfterCreate or populateJobRoleList, and on failure shows an alert, a
 * generic toast or nothing, depending on the message. Every view call rechecks the field, so a
 * response arriving after detachView changes nothing.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp;

import com.cytenex.calf.R;
import com.cytenex.calf.model.IdpJobRoleVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AddIdpPresenter implements AddIdpContract.Presenter {

    /**
     * Null outside the attachView/detachView span; the network callbacks read it only when the
     * response arrives.
     */
    private AddIdpContract.View view;

    @Override
    public void attachView(AddIdpContract.View view) {
        this.view = view;
    }

    @Override
    public void createUserIdp(HashMap<String, String> parameters) {
        // Progress is requested before the service lookup; with no view attached, neither happens
        // and no request is sent.
        if (view != null) {
            view.showProgressBar();
        }

        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.createUserIdp(parameters, new Function1() {

                @Override
                public Object invoke(Object response) {
                    // Function1 bridge: casts the raw response to the typed overload and returns
                    // Unit.
                    this.invoke((CALFResponse<Object>) response);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<Object> it) {
                    // Only the success flag matters here; the response body is never read.
                    if (it.isSuccess()) {

                        if (view != null) {
                            view.hideProgressBar();
                        }
                        if (view != null) {
                            view.notifyAfterCreate();
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }

                        // A non-empty message other than the two listed becomes an alert, an empty
                        // one gives the generic toast, and the two listed messages show nothing
                        // here. E.g. "User Token not valid" fails both tests, so this callback
                        // gives no feedback.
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
    public void detachView() {
        // Clearing the field makes callbacks still in flight skip every view call.
        this.view = null;
    }

    @Override
    public void getIDPJobRoleList(HashMap<String, String> parameters) {
        if (view != null) {
            view.showProgressBar();
        }

        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            // Progress handling and service lookup follow the same order as in createUserIdp.
            networkService.getIDPJobRoleList(parameters, new Function1() {

                @Override
                public Object invoke(Object response) {
                    this.invoke((CALFResponse) response);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<List<IdpJobRoleVo>> it) {
                    if (it.isSuccess()) {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        if (view != null) {
                            List<IdpJobRoleVo> jobRoles = it.getResult();
                            // A success carrying a null list throws; an empty list is passed on to
                            // the view as it is.
                            if (jobRoles == null) {
                                throw new NullPointerException();
                            }
                            view.populateJobRoleList(jobRoles);
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }

                        // Same three-way split as in createUserIdp: an alert for a non-empty
                        // message other than the two listed, the toast for an empty one, and
                        // nothing for those two.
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
