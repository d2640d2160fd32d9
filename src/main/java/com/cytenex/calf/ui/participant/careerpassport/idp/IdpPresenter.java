/*
 * Loads the user's IDP list and updates an IDP's completion status for the view set by attachView,
 * returning results through that view. Both methods get the NetworkService from the view and
 * register a callback that rechecks the view field, so nothing is sent without an attached view,
 * and responses after detachView are ignored. Both report failure the same way: an alert, a
 * generic toast or nothing, depending on the server message.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp;

import com.cytenex.calf.R;
import com.cytenex.calf.model.SgIdpVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * The type Idp presenter.
 */
public final class IdpPresenter implements IDPContract.Presenter {

    /**
     * Null before attachView and after detachView; the callbacks read it when the response
     * arrives.
     */
    private IDPContract.View view;

    @Override
    public void attachView(IDPContract.View view) {
        this.view = view;
    }


    @Override
    public void detachView() {
        // Clearing the field makes callbacks still in flight skip every view call.
        this.view = null;
    }


    @Override
    public void getIDPList(HashMap<String, String> parameters) {
        // Unlike updateIDPCompletionStatus, this never calls showProgressBar, yet it hides the
        // progress bar on either outcome.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.getIDP(parameters, new Function1() {

                @Override
                public Object invoke(Object response) {
                    // Function1 bridge: casts the raw response and returns Unit.
                    this.invoke((CALFResponse) response);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<List<SgIdpVo>> it) {
                    if (it.isSuccess()) {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        if (view != null) {
                            List<SgIdpVo> idpList = it.getResult();
                            // A success with a null list throws; an empty list is passed on to the
                            // view as it is.
                            if (idpList == null) {
                                throw new NullPointerException();
                            }
                            view.populateIDPList(idpList);
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        // A non-empty message other than the two listed becomes an alert, an empty
                        // message gives the generic toast, and either listed message shows
                        // nothing. E.g. "Please update your app to the latest version" fails both
                        // tests, so no feedback comes from here.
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


    @Override public void updateIDPCompletionStatus(HashMap<String, String> parameters) {
        // Progress is requested before the service lookup; with no view attached, nothing is shown
        // and no request is sent.
        if (view != null) {
            view.showProgressBar();
        }

        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.updateIDPCompletionStatus(parameters, new Function1() {

                @Override
                public Object invoke(Object response) {
                    // Same bridge as in getIDPList, typed for a response whose body is not used.
                    this.invoke((CALFResponse<Object>) response);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<Object> it) {
                    // On success the progress bar is not hidden here: updateAfterCompletion is
                    // called first, then a confirmation toast, and the response body is ignored.
                    if (it.isSuccess()) {
                        if (view != null) {
                            view.updateAfterCompletion();
                        }
                        if (view != null) {
                            view.showToast(R.string.idp_completion_status_updated_successfully, 0);
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }

                        // Same three-way split as in getIDPList: an alert for a non-empty message
                        // other than the two listed, the toast for an empty one, and nothing for
                        // those two.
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
}
