package com.cytenex.calf.ui.participant.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.d_2;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.participant.fragment.ExternalSurveyFragment;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

import l.b0.d.j_2;

/**
 * Hosts the ExternalSurveyFragment, passing it the intent extras
 */
public final class ExternalSurveyActivity extends d_2 {

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().b() > 1) {
            getSupportFragmentManager().e();
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        final Intent intent = getIntent();
        j_2.a(intent, "intent");
        final Bundle args = intent.getExtras();
        final Fragment subActivitiesFragment = new ExternalSurveyFragment();
        subActivitiesFragment.setArguments(args);
        AppCompatActivityExtKt.addFragmentInActivity(this, subActivitiesFragment, R.id.contentFrame);
    }
}
