/*
 * Sets up the toolbar with an up button and the peer rating title, then places the peer rating
 * fragment in its container on a first launch only. Pressing up goes back just as the back button
 * would.
 */
package com.cytenex.calf.ui.participant.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.ParticipantPeerRatingFragment;
import com.cytenex.calf.utilities.CalfToolBar;

/**
 * Hosts ParticipantPeerRatingFragment, a peer's LAP submissions to rate. The dashboard's extras
 * (participantId, AttemptId, ModuleId, EventId, CourseId, CourseName, Question) become the
 * fragment's arguments.
 */
public class ParticipantPeerRatingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_participant_peer_rating);
        setSupportActionBar((CalfToolBar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle(R.string.dash_peer_rating);

        // On recreation the fragment manager restores the fragment already in the container, so it
        // is added only when there is no saved state.
        if (savedInstanceState == null) {
            ParticipantPeerRatingFragment fragment = new ParticipantPeerRatingFragment();
            // The intent's extras are handed over unchanged, so the fragment reads exactly the
            // keys the caller set; with no extras the arguments are null.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.peerRatingContainer, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
