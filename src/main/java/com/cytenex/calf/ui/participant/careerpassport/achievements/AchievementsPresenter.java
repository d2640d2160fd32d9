/*
 * Sends the fragment's request parameters to NetworkService.getAchievements and routes the answer
 * back to the attached view. The view can be cleared at any time by detachView, so every callback
 * step checks it for null again. A success hides the progress bar and passes the result, which
 * must not be null, to populateAchievementsList. A failure hides the progress bar and then chooses
 * what to show from the response message.
 */
package com.cytenex.calf.ui.participant.careerpassport.achievements;

import androidx.annotation.NonNull;

import com.cytenex.calf.R;
import com.cytenex.calf.model.AchievementsVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AchievementsPresenter implements AchievementsContract.Presenter {
    private AchievementsContract.View view;

    @Override
    public void attachView(@NonNull AchievementsContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getAchievementsList(@NonNull HashMap<String, String> parameters) {
        // With no attached view there is no NetworkService, and no request is sent.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.getAchievements(parameters, new Function1<CALFResponse<List<AchievementsVo>>, Unit>() {
                @Override
                public Unit invoke(@NonNull CALFResponse<List<AchievementsVo>> it) {
                    if (it.isSuccess()) {
                        if (view != null) view.hideProgressBar();
                        // requireNonNull throws if a successful response carries no result.
                        if (view != null) view.populateAchievementsList(Objects.requireNonNull(it.getResult()));
                    } else {
                        if (view != null) view.hideProgressBar();
                        // An empty message gives the generic toast. The two exact messages for an
                        // invalid token and an outdated app show nothing here. Any other message
                        // is shown as an alert.
                        if (!(it.getMessage().length() > 0) || "User Token not valid".equals(it.getMessage())
                                || "Please update your app to the latest version".equals(it.getMessage())) {
                            if (!("User Token not valid".equals(it.getMessage()) ||
                                    "Please update your app to the latest version".equals(it.getMessage()))) {
                                if (view != null) view.showToast(R.string.something_went_wrong, 0);
                            }
                        } else {
                            if (view != null) view.showAlert(it.getMessage());
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
