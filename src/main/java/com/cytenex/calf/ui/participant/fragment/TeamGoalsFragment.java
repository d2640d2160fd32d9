/*
 * Shows a vertical list of team goal names, one row per Goal, with a progress panel and a no-data
 * message around it. The owner calls showProgress while loading, then hideProgress with the
 * result. hideProgress stores the list in goalsList and, once the view is attached, hides the
 * progress panel and shows either the data container or the no_team_goal message. The inner
 * TeamGoalsAdapter keeps no copy of its own: it reads getGoalsList() on every count and bind, so
 * new rows appear by replacing the field and calling notifyDataSetChanged. initView builds the
 * RecyclerView and the adapter inside the inflated recylcer_view_no_toolbar layout.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Goal;
import com.cytenex.calf.ui.common.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TeamGoalsFragment extends BaseFragment {
   /**
    * Null until initView runs, and hideProgress then skips the refresh. Goals stored before that
    * are still shown, because the adapter counts the current list when it is attached.
    */
   private TeamGoalsAdapter teamGoalsAdapter;
   /**
    * The adapter's only data source. It starts empty, so the list shows zero rows until
    * hideProgress or setGoalsList replaces it.
    */
   private List<Goal> goalsList = new ArrayList<>();

    public TeamGoalsFragment() {
    }

    public final List<Goal> getGoalsList() {
        return this.goalsList;
    }

    /**
     * Takes the fetched goals and switches the view from progress to data or to the no-data
     * message. Unless the fragment is added it only keeps the list, which its list shows once its
     * view exists; it throws if goalsList is null.
     */
    public final void hideProgress(List<Goal> goalsList) {
        Intrinsics.checkParameterIsNotNull(goalsList, "goalsList");
        this.goalsList = goalsList;
        // Without an attached view the lookups below cannot run, so in that case only the list
        // reference changes.
        if (this.isAdded() && this.getView() != null) {
            RelativeLayout progressContainer = (RelativeLayout)this.getView().findViewById(R.id.rlProgressContainer);
            if (progressContainer != null) {
                progressContainer.setVisibility(View.GONE);
            }
            // The list object itself was swapped, so the adapter must recount and rebind; without
            // this call the old rows stay on screen.
            RecyclerView.Adapter adapter = this.teamGoalsAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            TextView tvNoDataFound;
            // For example, zero goals shows only the no_team_goal text with the data container
            // hidden, while three goals hide the message and show three rows.
            if (goalsList.isEmpty()) {
                tvNoDataFound = (TextView)this.getView().findViewById(R.id.tvNoDataFound);
                if (tvNoDataFound != null) {
                    tvNoDataFound.setText(this.getString(R.string.no_team_goal));
                }

                tvNoDataFound = (TextView)this.getView().findViewById(R.id.tvNoDataFound);
                if (tvNoDataFound != null) {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }

                RelativeLayout dataContainer = (RelativeLayout)this.getView().findViewById(R.id.dataContainer);
                if (dataContainer != null) {
                    dataContainer.setVisibility(View.GONE);
                }
            } else {
                tvNoDataFound = (TextView)this.getView().findViewById(R.id.tvNoDataFound);
                if (tvNoDataFound != null) {
                    tvNoDataFound.setVisibility(View.GONE);
                }

                RelativeLayout dataContainer = (RelativeLayout)this.getView().findViewById(R.id.dataContainer);
                if (dataContainer != null) {
                    dataContainer.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    protected void initView() {
        // Reads views through getView(), so it must run after onCreateView has inflated the
        // layout; the check throws if the layout has no recyclerViewGoals.
        RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerViewGoals);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerViewGoals");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        teamGoalsAdapter = new TeamGoalsAdapter();
        recyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerViewGoals);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerViewGoals");
        recyclerView.setAdapter(teamGoalsAdapter);
        ((RecyclerView)this.getView().findViewById(R.id.recyclerViewGoals)).addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
        ((RecyclerView)this.getView().findViewById(R.id.recyclerViewGoals)).setHasFixedSize(true);
        recyclerView = (RecyclerView)this.getView().findViewById(R.id.recyclerViewGoals);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerViewGoals");
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recylcer_view_no_toolbar, container, false);
    }

    /**
     * Replaces the list without notifying the adapter or changing any visibility; hideProgress
     * does both.
     */
    public final void setGoalsList(List<Goal> goalsList) {
        Intrinsics.checkParameterIsNotNull(goalsList, "<set-?>");
        this.goalsList = goalsList;
    }

    /**
     * Shows the progress panel and hides the data container, leaving the no-data message as it
     * was; does nothing while the fragment is not added.
     */
    public final void showProgress() {
        if (this.isAdded()) {
            RelativeLayout progressContainer = (RelativeLayout)this.getView().findViewById(R.id.rlProgressContainer);
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            RelativeLayout dataContainer = (RelativeLayout)this.getView().findViewById(R.id.dataContainer);
            if (dataContainer != null) {
                dataContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A non-static inner class, so it reads the fragment's current list through
     * TeamGoalsFragment.this on each call.
     */
    public final class TeamGoalsAdapter extends RecyclerView.Adapter<TeamGoalsFragment.TeamGoalsAdapter.ViewHolder> {
        @Override
        public int getItemCount() {
            return TeamGoalsFragment.this.getGoalsList().size();
        }

        @Override
        public void onBindViewHolder(TeamGoalsFragment.TeamGoalsAdapter.ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            // position indexes the list as it is now, so the list must not change size without a
            // notify call to the adapter.
            String goalName = TeamGoalsFragment.this.getGoalsList().get(position).getGoal();
            holder.getTvGoalName().setText(goalName);
        }

        @NotNull
        @Override
        public TeamGoalsFragment.TeamGoalsAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Each row is a goal_row layout. It is inflated against the parent so it gets the
            // right layout params, but the RecyclerView attaches it itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_row, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            return new TeamGoalsFragment.TeamGoalsAdapter.ViewHolder(v);
        }

        /**
         * Looks up tvGoalName once per row view, so binding only has to set text.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private TextView tvGoalName;

            public ViewHolder(View view) {
                super(view);
                Intrinsics.checkParameterIsNotNull(view, "view");
                this.view = view;
                View goalNameView = view.findViewById(R.id.tvGoalName);
                // Throws if goal_row has no tvGoalName view.
                Intrinsics.checkExpressionValueIsNotNull(goalNameView, "view.findViewById(R.id.tvGoalName)");
                this.tvGoalName = (TextView)goalNameView;
            }

            public final TextView getTvGoalName() {
                return this.tvGoalName;
            }

            public final View getView() {
                return this.view;
            }

            public final void setTvGoalName(TextView tvGoalName) {
                Intrinsics.checkParameterIsNotNull(tvGoalName, "<set-?>");
                this.tvGoalName = tvGoalName;
            }

            public final void setView(View view) {
                Intrinsics.checkParameterIsNotNull(view, "<set-?>");
                this.view = view;
            }
        }
    }
}
