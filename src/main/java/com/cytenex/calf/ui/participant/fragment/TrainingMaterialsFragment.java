/*
 * Shows one course's training materials in a vertical list under a toolbar with a fixed title and
 * the course name as its subtitle. onCreate reads both values from the fragment arguments.
 * onViewCreated installs the toolbar as the host activity's support action bar with an Up button,
 * chooses between the list and the no-data message, and attaches a TrainingMaterialAdapter over
 * the list. onActivityCreated turns on the options menu so the Up button reaches
 * onOptionsItemSelected, which hands it to the activity's back handling.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.TrainingMaterialAdapter;
import com.cytenex.calf.model.TrainingMaterialVo;
import com.cytenex.calf.utilities.CalfToolBar;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrainingMaterialsFragment extends Fragment {

   private List<TrainingMaterialVo> trainingMaterialVoList;
   /**
    * Starts empty, but onCreate sets it to null when there are no arguments or no CourseName, and
    * that null goes straight to setSubtitle.
    */
   private String subTitle = "";

    public TrainingMaterialsFragment() {
    }

    // Enables the options menu
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment gets no onOptionsItemSelected calls, so Up clicks would not
        // reach it.
        this.setHasOptionsMenu(true);
    }

    // Reads the training materials list and the course name from the arguments
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Both values become null when the fragment was created without arguments.
        this.trainingMaterialVoList = arguments != null ? arguments.getParcelableArrayList("TrainingMaterials") : null;
        arguments = this.getArguments();
        this.subTitle = arguments != null ? arguments.getString("CourseName") : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_training_materials, container, false);
    }

    // On selecting the home button goes back
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // android.R.id.home is the Up button enabled in onViewCreated. After going back, the call
        // still falls through to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            ComponentActivity activity = this.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the host is not an AppCompatActivity, which
        // setSupportActionBar below needs.
        AppCompatActivity activity = (AppCompatActivity)this.getActivity();
        CalfToolBar toolbar = (CalfToolBar)this.getView().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(this.getString(R.string.training_materials));
        }

        toolbar = (CalfToolBar)this.getView().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setSubtitle(this.subTitle);
        }

        if (activity != null) {
            Toolbar actionBarToolbar = (CalfToolBar)this.getView().findViewById(R.id.toolbar);
            // Making this toolbar the support action bar lets setDisplayHomeAsUpEnabled put the Up
            // arrow on it and send its clicks to the options menu callbacks.
            activity.setSupportActionBar(actionBarToolbar);
        }

        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeButtonEnabled(true);
            }
        }

        // isEmpty is null only when no list was passed, and throwNpe then ends the method with a
        // NullPointerException. So a missing TrainingMaterials argument fails here rather than
        // showing the no-data message.
        Boolean isEmpty;
        if (this.trainingMaterialVoList != null) {
            Collection<TrainingMaterialVo> materials = this.trainingMaterialVoList;
            isEmpty = materials == null || materials.isEmpty();
        } else {
            isEmpty = null;
        }

        if (isEmpty == null) {
            Intrinsics.throwNpe();
        }

        // An empty list hides the RecyclerView and shows tvNoDataFound; a list of four items does
        // the reverse.
        if (isEmpty) {
            RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }

            TextView tvNoDataFound = (TextView)this.getView().findViewById(R.id.tvNoDataFound);
            if (tvNoDataFound != null) {
                tvNoDataFound.setVisibility(View.VISIBLE);
            }
        } else {
            RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            TextView tvNoDataFound = (TextView)this.getView().findViewById(R.id.tvNoDataFound);
            if (tvNoDataFound != null) {
                tvNoDataFound.setVisibility(View.GONE);
            }
        }

        RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        }

        // The adapter is attached even when the list is empty, so every run that gets this far
        // sets both the layout manager and the adapter.
        TrainingMaterialAdapter adapter = new TrainingMaterialAdapter(this.getContext(), this.trainingMaterialVoList, true);
        RecyclerView adapterRecyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerView);
        if (adapterRecyclerView != null) {
            adapterRecyclerView.setAdapter(adapter);
        }

    }
}
