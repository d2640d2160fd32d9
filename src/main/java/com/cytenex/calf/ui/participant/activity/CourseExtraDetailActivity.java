package com.cytenex.calf.ui.participant.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.CourseExtraDetailFragment;
import com.cytenex.calf.ui.participant.fragment.TrainingMaterialsFragment;

/**
 * Hosts a course's or program's extra detail: the training materials when the intent carries
 * "TrainingMaterials", else the HTML text in "Description" titled "FragmentName". Each fragment
 * sets up its own toolbar.
 */
public class CourseExtraDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_course_extra_detail);
        if (savedInstanceState == null) {
            // The fragments read the same keys the callers put in the intent.
            Fragment fragment = getIntent().hasExtra("TrainingMaterials")
                    ? new TrainingMaterialsFragment() : CourseExtraDetailFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.extraDetailContainer, fragment).commit();
        }
    }
}
