package com.cytenex.calf.ui.participant.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cytenex.calf.R;

/**
 * Info dialog behind the survey screen's info menu item: how the survey is answered and saved.
 */
public class PreAssessmentInfoDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pre_assessment_info_title)
                .setMessage(R.string.pre_assessment_info_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
