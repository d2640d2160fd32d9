/*
 * Hosts ExternalSurveyFragment in the contentFrame container and passes it the launching intent's
 * extras as arguments. The fragment is added only when savedInstanceState is null, because on
 * recreation the fragment manager restores existing fragments itself and adding again would
 * duplicate it.
 */
package com.cytenex.calf.ui.participant.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.participant.fragment.ExternalSurveyFragment;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the ExternalSurveyFragment, passing it the intent extras
 */
public final class ExternalSurveyActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, back pops only the top one; with one or none, the
        // activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        final Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        final Bundle args = intent.getExtras();
        if (savedInstanceState == null) {
            final Fragment subActivitiesFragment = new ExternalSurveyFragment();
            subActivitiesFragment.setArguments(args);
            AppCompatActivityExtKt.addFragmentInActivity(this, subActivitiesFragment, R.id.contentFrame);
        }
    }
}
