/*
 * Hosts an AddIdpFragment, passing the launching intent's extras to it as arguments, and on back
 * either pops one fragment or closes the activity.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

/**
 * The type Add idp activity.
 */
public final class AddIdpActivity extends BaseActivity {

    /**
     * Manages fragment transaction on back pressed .
     */
    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // With a back stack count of two or more, one entry is popped; with one or none, the
        // activity finishes instead of popping that last entry.
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        //Take and show IDP
        if (savedInstanceState == null) {
            Fragment fragment = new AddIdpFragment();
            fragment.setArguments(bundle);

            AppCompatActivityExtKt.addFragmentInActivity(this, fragment, R.id.contentFrame);
        }
    }
}
