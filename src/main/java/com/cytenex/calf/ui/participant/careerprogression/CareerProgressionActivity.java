/*
 * Hosts the career progression list screen. It adds the list fragment on first creation, passing
 * its own launch extras through as the fragment's arguments. When the fragment reports a tapped
 * group, it opens the detail screen for a result. It asks the same fragment to reload when that
 * result signals a change.
 */
package com.cytenex.calf.ui.participant.careerprogression;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerProgressChildVo;
import com.cytenex.calf.ui.participant.careerprogression.details.CareerProgressionDetailActivity;
import com.cytenex.calf.utilities.AppCompatActivityExtKt;

import java.util.ArrayList;

public final class CareerProgressionActivity extends AppCompatActivity implements CareerProgressionFragment.CareerProgressionCallBack {

    /**
     * Request code used to match the detail screen's result in onActivityResult.
     */
    private static final int DETAIL_REQUEST = 1;

    @Override
    public void onBackPressed() {
        // With more than one back stack entry, only the top fragment is popped; with one or none
        // the whole activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    @Override
    public void navigateToDetailList(ArrayList<CareerProgressChildVo> childList, String parentName, String cpId, int percentage) {
        // The extras keys written here (BundleCareerProgression, Title, cpId, percentage) must
        // match the ones the detail screen reads back.
        Intent intent = new Intent(this, CareerProgressionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BundleCareerProgression", childList);
        bundle.putString("Title", parentName);
        bundle.putString("cpId", cpId);
        bundle.putInt("percentage", percentage);
        intent.putExtras(bundle);
        startActivityForResult(intent, DETAIL_REQUEST);
    }

    /**
     * The detail screen returns IsRefresh once an item was sent for manager approval; the list is
     * then loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_REQUEST && resultCode == RESULT_OK && data != null && data.getBooleanExtra("IsRefresh", false)) {
            // Looks the fragment up by the same tag onCreate used to add it; the instanceof test
            // also covers a null lookup, so nothing reloads if the fragment is absent.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CareerProgression");
            if (fragment instanceof CareerProgressionFragment)
                ((CareerProgressionFragment) fragment).loadCareerProgression();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only done on first creation; after recreation the fragment manager restores the tagged
        // fragment itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment careerProgressionFragment = CareerProgressionFragment.Companion.newInstance();
            careerProgressionFragment.setArguments(getIntent().getExtras());
            AppCompatActivityExtKt.addFragmentToActivity(this, careerProgressionFragment, R.id.contentFrame, "CareerProgression");
        }
    }
}
