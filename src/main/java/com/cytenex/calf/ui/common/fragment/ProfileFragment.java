/*
 * Fills the profile tab from values saved in shared preferences and sends each menu row to its
 * screen. The inflated view is kept in a field because initView, showUser and onActivityResult all
 * read it, and showUser runs again only when ProfileActivity answers RESULT_OK for
 * REQUEST_PROFILE. Logging out is a chain: a confirmation dialog, a connectivity check,
 * LogoutAsync's server call, and finally clearSessionAndLogin, which wipes local data and restarts
 * at the login screen.
 */
package com.cytenex.calf.ui.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.model.Discussion;
import com.cytenex.calf.model.DiscussionChild;
import com.cytenex.calf.model.DiscussionParent;
import com.cytenex.calf.model.QuizTimerTable;
import com.cytenex.calf.model.VideoPositionVo;
import com.cytenex.calf.ui.common.activity.LanguageSelectionActivity;
import com.cytenex.calf.ui.facilitator.activity.AboutActivity;
import com.cytenex.calf.ui.facilitator.activity.LoginActivity;
import com.cytenex.calf.ui.facilitator.activity.ProfileActivity;
import com.cytenex.calf.ui.participant.activity.McaTermsConditionsActivity;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Constants;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import org.json.JSONException;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The profile tab of the three homes: the user's picture, name and email, and the way to the
 * profile screen, the language choice, about, the terms, and log out.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * The request code that lets onActivityResult recognise the answer from the profile screen.
     */
    private static final int REQUEST_PROFILE = 7;

    /**
     * Set in onCreateView and reused later to refresh the name and picture. onActivityResult
     * checks it for null before using it.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    @Override
    protected void initView() {
        showUser();
        // Opened for a result, so changes made there come back through onActivityResult.
        view.findViewById(R.id.tv_my_profile).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), ProfileActivity.class), REQUEST_PROFILE));
        // LanguageSelectionActivity returns to the participant's home, so only that profile offers it.
        view.findViewById(R.id.tv_language).setVisibility(getActivity() instanceof ParticipantHomeActivity ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_language).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), LanguageSelectionActivity.class)));
        view.findViewById(R.id.tv_about).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), AboutActivity.class)));
        view.findViewById(R.id.tv_terms).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), McaTermsConditionsActivity.class)));
        view.findViewById(R.id.tv_logout).setOnClickListener(v ->
                Helper.showConfirmationAlertTwoButton(getActivity(), getString(R.string.logout_confirmation), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        logout();
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                }));
    }

    /** ProfileActivity answers RESULT_OK once the name or picture has changed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE && resultCode == Activity.RESULT_OK && view != null) {
            showUser();
        }
    }

    private void showUser() {
        Context context = requireContext();
        // First and last name are joined with a space and then trimmed, so a first name with an
        // empty last name shows without a trailing space.
        String name = Helper.getStringFromPreference(context, Constants.SHARED_PREF_FIRST_NAME) + " "
                + Helper.getStringFromPreference(context, Constants.SHARED_PREF_LAST_NAME);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name.trim());
        ((TextView) view.findViewById(R.id.tv_email)).setText(Helper.getStringFromPreference(context, Constants.SHARED_PREF_EMAIL));
        String imageUrl = Helper.getStringFromPreference(context, "ProfilePic");
        // Loads the picture only for a real URL, treating the text "null" as absent. The
        // placeholder shows until the picture arrives, and with no URL the image view keeps
        // whatever the layout gives it.
        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equalsIgnoreCase("null")) {
            ImageView ivProfile = view.findViewById(R.id.iv_profile_pic);
            ((CalfApplication) context.getApplicationContext()).getPicasso().load(imageUrl)
                    .placeholder(R.drawable.ic_user_shape).into(ivProfile);
        }
    }

    private void logout() {
        // Checks connectivity before any request. When offline, only a warning appears and the
        // session stays intact.
        if (Helper.isConnected(requireContext())) {
            new LogoutAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Helper.showAlert(requireContext(), getString(R.string.warning), getString(R.string.internet_warning));
        }
    }

    /**
     * Clears what the session left on the device (preferences and local tables) and opens the
     * login screen in place of every screen, as a password change does.
     */
    private static void clearSessionAndLogin(Activity activity) {
        // Preferences and the local tables are cleared before the login screen starts.
        Helper.clearSharedPreference(activity);
        CalfFilesVo.clearFile(activity);
        Discussion.clearDiscussion(activity);
        DiscussionParent.clearAllDiscussionParent(activity);
        DiscussionChild.clearAllDiscussionChild(activity);
        VideoPositionVo.clearVideo(activity);
        QuizTimerTable.clearAllData(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clears the existing task, so Back cannot return to screens of the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Tells the server the session ends; then the session is cleared here too. */
    private static class LogoutAsync extends AsyncTask<Void, Void, Response> {
        private final WeakReference<ProfileFragment> fragment;
        /**
         * The application context serves the request, so the task never holds the activity; the
         * fragment is held weakly.
         */
        private final Context context;
        private MessageBox progress;

        LogoutAsync(ProfileFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
            this.context = fragment.requireContext().getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProfileFragment profileFragment = fragment.get();
            // The progress dialog is created only while the fragment is attached, which is why
            // onPostExecute checks it for null.
            if (profileFragment != null && profileFragment.getActivity() != null) {
                progress = new MessageBox(profileFragment.getActivity(), profileFragment.getString(R.string.processing_request),
                        profileFragment.getString(R.string.please_wait));
                progress.showProgress();
            }
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                response = CalfServiceFactory.getCALFService(context).logout();
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            if (progress != null) {
                progress.hideProgress();
            }
            ProfileFragment profileFragment = fragment.get();
            // If the fragment is gone by the time the answer arrives, nothing is cleared on the
            // device, even when the server accepted the logout.
            if (profileFragment == null || profileFragment.getActivity() == null) {
                return;
            }
            Activity activity = profileFragment.getActivity();
            // An expired session is over already: the device side is cleared all the same.
            if (response.isSuccess() || (response.getServerMessage() != null
                    && response.getServerMessage().equalsIgnoreCase("User Token not valid"))) {
                clearSessionAndLogin(activity);
            } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                Helper.showAlert(activity, activity.getString(R.string.app_name), response.getServerMessage());
            } else {
                // A failure with no message, such as a failed request, only shows a toast.
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
