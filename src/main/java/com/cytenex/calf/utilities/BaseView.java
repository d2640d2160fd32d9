package com.cytenex.calf.utilities;

import androidx.annotation.StringRes;

import com.cytenex.calf.utilities.retrofit.NetworkService;

/**
 * What every career screen offers its presenter: progress, messages, and the service and token
 * the presenter calls with.
 */
public interface BaseView {
    String getAppToken();

    NetworkService getNetworkService();

    void showProgressBar();

    void hideProgressBar();

    void showAlert(String message);

    void showAlert(@StringRes int message);

    void showToast(@StringRes int message, int duration);
}
