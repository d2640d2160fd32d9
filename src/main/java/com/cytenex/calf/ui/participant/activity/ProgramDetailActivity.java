/*
 * Shows one program. The toolbar takes the CourseTitle extra, and ProgramDetailFragment is given
 * the program, event and participant ids. A local broadcast receiver fills the header with
 * progress, course count and time spent, and stores the about, requirements, what-you-learn and
 * training material values. The floating button's popup menu forwards those values to
 * CourseExtraDetailActivity. The receiver is registered in onCreate and removed in onDestroy. A
 * refresh result from a course screen reloads the fragment and is passed on to this activity's
 * caller.
 */
package com.cytenex.calf.ui.participant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cytenex.calf.R;
import com.cytenex.calf.model.TrainingMaterialVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.ProgramDetailFragment;
import com.cytenex.calf.utilities.CalfToolBar;

import java.util.ArrayList;

/**
 * Hosts ProgramDetailFragment, the courses of one program. The fragment broadcasts the program's
 * percentage and extra details once loaded; the floating button opens those details.
 */
public class ProgramDetailActivity extends BaseActivity {

    /**
     * aboutProgram, requirements and whatYouLearn stay null until the first broadcast arrives;
     * programTitle comes from the intent and is also sent to each extra detail screen.
     */
    private String programTitle, aboutProgram, requirements, whatYouLearn;
    /**
     * Starts empty and is never null, because the receiver replaces a missing list with a new
     * empty one.
     */
    private ArrayList<TrainingMaterialVo> trainingMaterials = new ArrayList<>();
    private ProgramDetailFragment fragment;
    private FloatingActionButton fabProgramInfo;

    /**
     * Runs on every matching broadcast, each time overwriting the stored details and redrawing the
     * header.
     */
    private final BroadcastReceiver percentageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int percentage = intent.getIntExtra("Percentage", 0);
            aboutProgram = intent.getStringExtra("AboutCourse");
            requirements = intent.getStringExtra("Requirements");
            whatYouLearn = intent.getStringExtra("WhatYouLearn");
            ArrayList<TrainingMaterialVo> materials = intent.getParcelableArrayListExtra("TrainingMaterials");
            trainingMaterials = materials != null ? materials : new ArrayList<TrainingMaterialVo>();
            ((ProgressBar) findViewById(R.id.pbProgramPercentage)).setProgress(percentage);
            ((TextView) findViewById(R.id.tvProgramPercentage)).setText(percentage + "%");
            ((TextView) findViewById(R.id.tvCourseCount)).setText(intent.getIntExtra("CourseCount", 0) + " " + getString(R.string.courses_small));
            String timeSpent = intent.getStringExtra("TimeSpent");
            ((TextView) findViewById(R.id.tvTimeSpent)).setText(timeSpent != null && !timeSpent.isEmpty() ? getString(R.string.time_spent_colon, timeSpent) : "");
            findViewById(R.id.programHeader).setVisibility(View.VISIBLE);
            // The floating button appears on every broadcast, whatever details it carried.
            fabProgramInfo.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_program_detail);
        setSupportActionBar((CalfToolBar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        programTitle = getIntent().getStringExtra("CourseTitle");
        setTitle(programTitle);

        fabProgramInfo = findViewById(R.id.fabProgramInfo);
        // Hidden until the first broadcast. Before then aboutProgram is null and the material list
        // is empty, so the scroll handler cannot show it either.
        fabProgramInfo.hide();
        fabProgramInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgramInfoMenu(view);
            }
        });
        // The receiver stays registered for the activity's whole lifetime, and the matching
        // unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(percentageReceiver, new IntentFilter("BroadCastProgramPercentage"));

        if (savedInstanceState == null) {
            // The fragment gets its own bundle rather than the intent extras. IsFromProgram is
            // always true here, and each id defaults to 0 when the caller left it out.
            Bundle args = new Bundle();
            args.putBoolean("IsFromProgram", true);
            args.putBoolean("IsFromManager", getIntent().getBooleanExtra("IsFromManager", false));
            args.putInt("EventId", getIntent().getIntExtra("EventId", 0));
            args.putInt("ProgramId", getIntent().getIntExtra("ProgramId", 0));
            args.putInt("participantId", getIntent().getIntExtra("participantId", 0));
            fragment = new ProgramDetailFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.programDetailContainer, fragment).commit();
        } else {
            // After recreation the restored fragment is looked up again, so onActivityResult can
            // still reload it.
            fragment = (ProgramDetailFragment) getSupportFragmentManager().findFragmentById(R.id.programDetailContainer);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(percentageReceiver);
        super.onDestroy();
    }

    /** The course list hides the floating button while it scrolls down and shows it scrolling up. */
    public void hideShowFloatingOnScroll(boolean hide) {
        // Scrolling down always hides the button. Scrolling up shows it only when an about text or
        // at least one training material has been received.
        if (hide)
            fabProgramInfo.hide();
        else if (aboutProgram != null || !trainingMaterials.isEmpty())
            fabProgramInfo.show();
    }

    private void showProgramInfoMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        // Item ids 1 to 4 also set the display order, and the click handler chooses what to
        // forward by these ids.
        popupMenu.getMenu().add(0, 1, 1, R.string.about_program);
        popupMenu.getMenu().add(0, 2, 2, R.string.requirements);
        popupMenu.getMenu().add(0, 3, 3, R.string.what_you_learn);
        popupMenu.getMenu().add(0, 4, 4, R.string.training_materials);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ProgramDetailActivity.this, CourseExtraDetailActivity.class);
                // The tapped item's title becomes the title that the detail screen shows.
                intent.putExtra("FragmentName", item.getTitle().toString());
                intent.putExtra("CourseName", programTitle);
                // Item 4 sends the training material list, which makes CourseExtraDetailActivity
                // show the training materials screen. Ids 1, 2 and 3 send aboutProgram,
                // requirements or whatYouLearn as the Description; for example, tapping
                // Requirements (id 2) sends requirements.
                if (item.getItemId() == 4)
                    intent.putParcelableArrayListExtra("TrainingMaterials", trainingMaterials);
                else
                    intent.putExtra("Description", item.getItemId() == 1 ? aboutProgram : item.getItemId() == 2 ? requirements : whatYouLearn);
                startActivity(intent);
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A course of this program (request code 2) changed: reload the courses and tell the
        // program list to reload as well.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("isRefresh", false)) {
            // The result tells this activity's caller that a refresh is needed and that it came
            // from a program; it is set each time a course reports a change.
            Intent result = new Intent();
            result.putExtra("isRefresh", true);
            result.putExtra("IsFromProgram", true);
            setResult(Activity.RESULT_OK, result);
            if (fragment != null) {
                // The fragment's page count is set back to 1 before startApi(1) is called, and
                // both calls are skipped when no fragment was found.
                fragment.setPageCount(1);
                fragment.startApi(1);
            }
        }
    }
}
