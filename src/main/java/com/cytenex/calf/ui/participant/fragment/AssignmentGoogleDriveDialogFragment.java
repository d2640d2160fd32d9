package com.cytenex.calf.ui.participant.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.participant.activity.AssignmentActivity;
import com.cytenex.calf.utilities.GoogleDriveService;

/**
 * The Google Drive step of an assignment upload: the user signs in to Drive, then picks the file.
 * GoogleDriveService reports the sign-in and the picked file to AssignmentActivity (its
 * ServiceListener), which calls updateView once signed in.
 */
public class AssignmentGoogleDriveDialogFragment extends DialogFragment {

    private GoogleDriveService googleDriveService;
    private View btnSignIn;
    private View btnPickFile;

    /**
     * The host and the service it made for this pick; the host gets the results through the
     * service's listener.
     */
    public void setObjValues(AssignmentActivity activity, GoogleDriveService googleDriveService) {
        this.googleDriveService = googleDriveService;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.assignment_google_drive_dialog_fragment, container, false);
        btnSignIn = rootView.findViewById(R.id.btnSignIn);
        btnPickFile = rootView.findViewById(R.id.btnPickFile);
        rootView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleDriveService.auth();
            }
        });
        btnPickFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleDriveService.pickFiles();
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Signed in: the sign-in button gives way to the file picker.
     */
    public void updateView() {
        btnSignIn.setVisibility(View.GONE);
        btnPickFile.setVisibility(View.VISIBLE);
    }
}
