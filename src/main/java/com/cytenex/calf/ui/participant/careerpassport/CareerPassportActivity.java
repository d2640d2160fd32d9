/*
 * Hosts the career passport screen. On a fresh start it puts a CareerPassportFragment into
 * contentFrame and gives it the launching intent's extras as its arguments. Back navigation pops
 * the fragment back stack while it holds more than one entry, and otherwise closes the activity.
 */
package com.cytenex.calf.ui.participant.careerpassport;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

public final class CareerPassportActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // A restored state brings back its own fragment, so the fragment is added only when there
        // is no saved state, which avoids a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment =
                    CareerPassportFragment.Companion.newInstance();
            fragment.setArguments(getIntent().getExtras());
            AppCompatActivityExtKt.addFragmentToActivity(this, fragment,
                    R.id.contentFrame, "FragmentCareerPassport");
        }
    }

}
