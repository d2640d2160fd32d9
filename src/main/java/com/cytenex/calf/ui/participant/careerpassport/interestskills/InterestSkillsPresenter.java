/*
 * Loads a participant's interests and skills and saves changes to them through the NetworkService
 * supplied by the attached view, then reports each outcome back to that view. attachView and
 * detachView set the single view field that every method and callback reads. Each request method
 * gets the service from the view, shows the progress bar, and passes a new callback object. That
 * callback hides the bar and then either delivers the result or toast, or routes the error
 * message. A view must be attached before a request, because with no view there is no service and
 * nothing is sent.
 */
package com.cytenex.calf.ui.participant.careerpassport.interestskills;

import android.widget.Toast;

import com.cytenex.calf.R;
import com.cytenex.calf.model.InterestSkillsVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InterestSkillsPresenter implements InterestSkillsContract.Presenter {

    /**
     * Holds the current view, or null after detachView; every use copies it to a local and checks
     * it for null first.
     */
    private InterestSkillsContract.View view;

    /**
     * Does nothing; this presenter needs no setup before requests.
     */
    @Override
    public void start() {

    }

    @Override
    public void attachView(InterestSkillsContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getInterestSkills(HashMap<String, String> parameters) {
        // The network service comes from the view, so with no view attached the request is skipped
        // and no progress bar is shown.
        final InterestSkillsContract.View currentView = this.view;
        NetworkService networkService = currentView != null ? currentView.getNetworkService() : null;
        final InterestSkillsContract.View currentView2 = this.view;
        if (currentView2 != null)
            currentView2.showProgressBar();

        // The callback reads the view field when the response arrives, not now, so a view detached
        // in the meantime receives no updates.
        if (networkService != null)
            networkService.getInterestSkills(parameters, new GetInterestSkillsCallback());
    }

    @Override
    public void updateInterests(HashMap<String, String> parameters) {

        // Follows the same sequence as getInterestSkills, but sends the update request and uses
        // UpdateInterestsCallback.
        final InterestSkillsContract.View currentView = this.view;
        NetworkService networkService = currentView != null ? currentView.getNetworkService() : null;
        final InterestSkillsContract.View currentView2 = this.view;
        if (currentView2 != null)
            currentView2.showProgressBar();

        if (networkService != null)
            networkService.updateInterests(parameters, new UpdateInterestsCallback());
    }

    @Override
    public void updateSkills(HashMap<String, String> parameters) {
        // Follows the same sequence as updateInterests, but calls updateSkills and answers through
        // UpdateSkillsCallback.
        final InterestSkillsContract.View currentView = this.view;
        NetworkService networkService = currentView != null ? currentView.getNetworkService() : null;
        final InterestSkillsContract.View currentView2 = this.view;
        if (currentView2 != null)
            currentView2.showProgressBar();

        if (networkService != null)
            networkService.updateSkills(parameters, new UpdateSkillsCallback());
    }

    /*
     * Callback implemented to populate all interests and skills
     * */
    final class GetInterestSkillsCallback extends Lambda implements Function1 {
        /**
         * Passes arity 1 to the Kotlin Lambda base, matching the single response argument of
         * Function1.
         */
        GetInterestSkillsCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object response) {
            // Bridges the untyped Function1 call to the typed overload, which assumes the service
            // passes a CALFResponse, and returns Unit as Kotlin callers expect.
            invoke((CALFResponse<InterestSkillsVo>) response);
            return Unit.INSTANCE;
        }

        /**
         * Handles the load response by hiding the progress bar, then either showing the loaded
         * data or reporting the error.
         */
        public final void invoke(@NotNull CALFResponse<InterestSkillsVo> it) {

            // Throws at once if the service passed a null response.
            Intrinsics.checkParameterIsNotNull(it, "it");
            final InterestSkillsContract.View currentView;

            if (it.isSuccess()) {
                currentView = view;
                if (currentView != null)
                    currentView.hideProgressBar();

                final InterestSkillsContract.View contentView = view;
                if (contentView != null) {
                    InterestSkillsVo result = it.getResult();
                    // A success response with no result throws a NullPointerException instead of
                    // passing null to the view. This happens only while a view is attached.
                    if (result == null)
                        throw new NullPointerException();
                    contentView.populateInterestSkills(result);
                }
            } else {

                currentView = view;
                if (currentView != null)
                    currentView.hideProgressBar();

                // Routes errors by message. A non-empty message other than the token and update
                // strings is shown in an alert. An empty message falls to the generic toast. The
                // token and update strings get no UI here. For example, "" fails the length test
                // but passes both inequality tests, so the user sees the something_went_wrong
                // toast.
                if (it.getMessage().length() > 0
                        && !Intrinsics.areEqual(it.getMessage(), "User Token not valid")
                        && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                    final InterestSkillsContract.View currentView3 = view;
                    if (currentView3 != null)
                        currentView3.showAlert(it.getMessage());
                } else if (!Intrinsics.areEqual(it.getMessage(), "User Token not valid")
                        && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version"))
                {
                    final InterestSkillsContract.View contentView = view;
                    if (contentView != null)
                        contentView.showToast(R.string.something_went_wrong,
                                Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /*
     * Callback implemented to update all interests
     * */
    final class UpdateInterestsCallback extends Lambda implements Function1 {
        UpdateInterestsCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object response) {
            invoke((CALFResponse<?>) response);
            return Unit.INSTANCE;
        }

        /**
         * Handles the save-interests response. The response body is never read; only its success
         * flag and message are used.
         */
        public final void invoke(@NotNull CALFResponse<?> it) {

            Intrinsics.checkParameterIsNotNull(it, "it");

            final InterestSkillsContract.View currentView;

            if (it.isSuccess()) {
                currentView = view;
                if (currentView != null)
                    currentView.hideProgressBar();

                // Confirms the save with a short toast; no data is reloaded into the view.
                final @Nullable InterestSkillsContract.View currentView3 = view;
                if (currentView3 != null)
                    currentView3.showToast(R.string.interests_saved_successfully, Toast.LENGTH_SHORT);

            } else {

                currentView = view;
                if (currentView != null)
                    currentView.hideProgressBar();

                // Uses the same three-way routing as the load callback: an alert for a non-empty
                // ordinary message, a toast for an empty one, and nothing for the token and update
                // strings.
                if (it.getMessage().length() > 0
                        && !Intrinsics.areEqual(it.getMessage(), "User Token not valid")
                        && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                    final InterestSkillsContract.View currentView3 = view;
                    if (currentView3 != null)
                        currentView3.showAlert(it.getMessage());
                } else if (!Intrinsics.areEqual(it.getMessage(), "User Token not valid")
                        && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version"))
                {
                    final InterestSkillsContract.View currentView3 = view;
                    if (currentView3 != null)
                        currentView3.showToast(R.string.something_went_wrong, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /*
     * Callback implemented to update all skills
     * */
    final class UpdateSkillsCallback extends Lambda implements Function1 {
        UpdateSkillsCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object response) {
            invoke((CALFResponse<?>) response);
            return Unit.INSTANCE;
        }

        /**
         * Handles the save-skills response. Apart from which success string is shown, it matches
         * UpdateInterestsCallback.
         */
        public final void invoke(@NotNull CALFResponse<?> it) {

            Intrinsics.checkParameterIsNotNull(it, "it");
            final InterestSkillsContract.View currentView;

            if (it.isSuccess()) {
                currentView = view;
                if (currentView != null)
                    currentView.hideProgressBar();

                // Shows the skills-saved toast after the progress bar is hidden, so the order of
                // feedback matches the other callbacks.
                final @Nullable InterestSkillsContract.View currentView3 = view;
                if (currentView3 != null)
                    currentView3.showToast(R.string.skills_saved_successfully, Toast.LENGTH_SHORT);

            } else {

                currentView = view;
                if (currentView != null)
                    currentView.hideProgressBar();

                // Uses the same error routing as the other callbacks, so the token and update
                // messages leave the screen unchanged apart from the hidden progress bar.
                if (it.getMessage().length() > 0
                        && !Intrinsics.areEqual(it.getMessage(), "User Token not valid")
                        && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                    final InterestSkillsContract.View currentView3 = view;
                    if (currentView3 != null)
                        currentView3.showAlert(it.getMessage());
                } else if (!Intrinsics.areEqual(it.getMessage(), "User Token not valid")
                        && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version"))
                {
                    final InterestSkillsContract.View currentView3 = view;
                    if (currentView3 != null)
                        currentView3.showToast(R.string.something_went_wrong, Toast.LENGTH_SHORT);
                }
            }
        }
    }

}
