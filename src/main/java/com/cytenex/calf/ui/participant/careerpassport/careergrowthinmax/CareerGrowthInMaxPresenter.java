/*
 * Presenter that requests career growth entries through the attached view's network service and
 * routes the response back to that view. The view is held in a field set by attachView and cleared
 * by detachView, and each callback step rechecks it for null so nothing is shown after detach. A
 * success hides the progress bar and hands over the list. A failure hides the progress bar and
 * then shows the server message as an alert or a generic toast, depending on the message.
 */
package com.cytenex.calf.ui.participant.careerpassport.careergrowthinmax;

import android.widget.Toast;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerGrowthInMaxVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CareerGrowthInMaxPresenter implements CareerGrowthInMaxContract.Presenter {
    private CareerGrowthInMaxContract.View view;


    @Override
    public void start() {

    }

    @Override
    public void attachView(CareerGrowthInMaxContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getCareerProgressInMax(HashMap<String, String> parameters) {
        // If there is no view, or the view returns no service, no request is made and no view
        // method is called.
        NetworkService networkService = null;
        if (null != view) {
            NetworkService networkService1 = this.view.getNetworkService();
            if (null != networkService1) {
                networkService = networkService1;
            }
        }
        if (null != networkService) {
            // Implements Kotlin's Function1 so NetworkService can invoke it; the Object overload
            // casts its argument, delegates to the typed overload and returns Unit.
            class CareerProgressCallback extends Lambda implements Function1 {
                CareerProgressCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((CALFResponse) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<List<CareerGrowthInMaxVo>> it) {
                    // Throws if the response itself is null.
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    if (it.isSuccess()) {
                        if (null != view) {
                            view.hideProgressBar();
                        }

                        if (null != view) {
                            List<CareerGrowthInMaxVo> vos = it.getResult();
                            // A successful response with a null result throws instead of
                            // populating the view.
                            if (vos == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            view.populateCareerGrowthInMax(vos);
                        }
                    } else {
                        if (null != view) {
                            view.hideProgressBar();
                        }

                        boolean showMessage = it.getMessage().length() > 0;
                        boolean isValid = Intrinsics.areEqual((Object) it.getMessage(), (Object) "User Token not valid");
                        boolean isUpdate = Intrinsics.areEqual((Object) it.getMessage(), (Object) "Please update your app to the latest version");

                        // Token and update-required messages get neither an alert nor a toast
                        if (showMessage && !isValid && !isUpdate) {
                            if (null != view) {
                                view.showAlert(it.getMessage());
                            }
                        } else if (!isValid && !isUpdate) {
                            if (null != view) {
                                view.showToast(R.string.something_went_wrong, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            }
            // The callback object handles whatever response the service delivers for these
            // parameters.
            networkService.getCareerGrowthInMax(parameters, new CareerProgressCallback());
        }
    }
}
