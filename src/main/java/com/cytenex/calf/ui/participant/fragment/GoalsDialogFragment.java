/*
 * Shows a near-full-height dialog with two tabs, individual goals and team goals, each backed by a
 * child page in a ViewPager. It loads both lists in one background request through GoalsAsync.
 * Before the request runs, each page whose view exists is put into progress. When the request
 * ends, the individual and team lists go to their own pages. On failure both pages get empty
 * lists, and the user sees either a session-expired alert that leads to login or a toast. The two
 * page fields are shared between onCreateView and the task, so they must be assigned before
 * fetchGoals runs. The individual page gets this dialog as its refresh callback, which re-runs the
 * whole fetch.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cytenex.calf.R;
import com.cytenex.calf.adapters.PageAdapter;
import com.cytenex.calf.model.GoalsVo;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public final class GoalsDialogFragment extends DialogFragment implements OnRefreshCallBack {

    /**
     * The no-title feature is requested here, before the fragment puts its view into the dialog,
     * because a window feature cannot be requested once content has been set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // dialog without title bar, keyboard hidden
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    /**
     * Builds the header, the two tabs and the pager, then starts the fetch. Tab order (individual,
     * then team) matches the order of fragmentList, so tab position N selects page N.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goals_dialog, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(com.cytenex.licious_academy.R.id.tvTitle);
        ImageView ivClose = (ImageView) rootView.findViewById(com.cytenex.licious_academy.R.id.ivClose);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerGoals);

        Context context = getContext();
        // With no attached context the title is set to null, which leaves it blank.
        tvTitle.setText(context != null ? context.getString(R.string.goals) : null);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.individual_goal));
        tabLayout.addTab(tab);

        TabLayout.Tab tabInfo = tabLayout.newTab();
        tabInfo.setText(getResources().getText(R.string.team_goal));
        tabLayout.addTab(tabInfo);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Reuse pages that the child manager kept across a recreation, so the fields point at the
        // fragments actually shown.
        individualGoalsFragment = null;
        teamGoalsFragment = null;
        // If the child manager holds more than one page of the same type, the last one listed is
        // the one kept.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof IndividualGoalsFragment) {
                individualGoalsFragment = (IndividualGoalsFragment) child;
            } else if (child instanceof TeamGoalsFragment) {
                teamGoalsFragment = (TeamGoalsFragment) child;
            }
        }
        if (individualGoalsFragment == null) {
            individualGoalsFragment = new IndividualGoalsFragment();
        }
        // Only the individual page is given this dialog as its refresh callback; the team page
        // gets none here.
        individualGoalsFragment.setOnRefreshCallBack(this);
        if (teamGoalsFragment == null) {
            teamGoalsFragment = new TeamGoalsFragment();
        }
        fragmentList.add(individualGoalsFragment);
        fragmentList.add(teamGoalsFragment);

        // The pages are children of this dialog's child manager, which is why the scan above can
        // find them again after a recreation.
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), fragmentList));
        // Keeps the tab indicator in step when the user swipes; the listener below does the
        // reverse and moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Runs after both child fields are assigned, so onPreExecute finds both fragments and
        // shows progress on each whose view exists.
        fetchGoals();

        return rootView;
    }

    /**
     * Sizing is done here, once the dialog window exists. Width fills the screen and height is 85%
     * of the display height, truncated by the cast: a 1999 px display gives 1699.15, so 1699.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = (int) (Helper.getDisplayHeight(getContext()) * 0.85);
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * These are set in onCreateView and read only on the main thread, by GoalsAsync's onPreExecute
     * and onPostExecute.
     */
    private IndividualGoalsFragment individualGoalsFragment;
    private TeamGoalsFragment teamGoalsFragment;

    /**
     * Each call starts a new task on the thread pool, so tasks may run in parallel rather than one
     * after another. Calls are not merged: two calls send two requests, and each result updates
     * both pages.
     */
    private void fetchGoals() {
        new GoalsAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The task is static and holds the dialog only weakly, so a running request does not keep a
     * dismissed dialog in memory. Each step reads the reference again and skips its work when it
     * has been cleared.
     */
    private static final class GoalsAsync extends AsyncTask<Void, Void, Response<GoalsVo>> {
        private final WeakReference<GoalsDialogFragment> context;

        GoalsAsync(GoalsDialogFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Pages restored after a recreation are added before their views exist; they show
            // progress from their own layout until the result arrives.
            GoalsDialogFragment fragment = context.get();
            if (fragment != null && fragment.individualGoalsFragment != null
                    && fragment.individualGoalsFragment.getView() != null) {
                fragment.individualGoalsFragment.showProgress();
            }
            GoalsDialogFragment fragment1 = context.get();
            if (fragment1 != null && fragment1.teamGoalsFragment != null
                    && fragment1.teamGoalsFragment.getView() != null) {
                fragment1.teamGoalsFragment.showProgress();
            }
        }

        @Override
        protected Response<GoalsVo> doInBackground(Void... params) {
            Response<GoalsVo> response = new Response<>();
            try {
                GoalsDialogFragment fragment = context.get();
                if (fragment != null && fragment.getContext() != null) {
                    GoalsDialogFragment fragment1 = context.get();
                    Context fragmentContext = fragment1 != null ? fragment1.getContext() : null;
                    // The context is read twice, and it could be cleared between the two reads, so
                    // this catches the second read coming back null.
                    if (fragmentContext == null) {
                        throw new NullPointerException();
                    }
                    return CalfServiceFactory.getCALFService(fragmentContext).fetchGoalsList();
                }
            } catch (CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<GoalsVo> responses) {
            super.onPostExecute(responses);
            if (responses.isSuccess()) {
                GoalsDialogFragment fragment = context.get();
                if (fragment != null && fragment.individualGoalsFragment != null) {
                    fragment.individualGoalsFragment.hideProgress(responses.getResult().getIndividualGoals());
                }
                GoalsDialogFragment fragment1 = context.get();
                if (fragment1 != null && fragment1.teamGoalsFragment != null) {
                    fragment1.teamGoalsFragment.hideProgress(responses.getResult().getTeamGoals());
                }
            } else {
                GoalsDialogFragment fragment = context.get();
                if (fragment != null && fragment.getContext() != null) {
                    // The Kotlin equals call with true as its last argument ignores case, so any
                    // casing of this server message counts as an expired session.
                    if ((responses.getServerMessage() != null) && kotlin.text.StringsKt.equals(
                            responses.getServerMessage(),
                            "User Token not valid",
                            true
                    )) {
                        // Empty lists end the progress state on both pages before the alert
                        // appears.
                        GoalsDialogFragment fragment1 = context.get();
                        if (fragment1 != null && fragment1.individualGoalsFragment != null) {
                            fragment1.individualGoalsFragment.hideProgress(new ArrayList<>());
                        }
                        GoalsDialogFragment fragment2 = context.get();
                        if (fragment2 != null && fragment2.teamGoalsFragment != null) {
                            fragment2.teamGoalsFragment.hideProgress(new ArrayList<>());
                        }

                        // session expired: ask the user to log in again
                        GoalsDialogFragment fragment3 = context.get();
                        Context alertContext = fragment3 != null ? fragment3.getContext() : null;
                        GoalsDialogFragment fragment4 = context.get();
                        // The alert has only one button that acts. Its click looks up the dialog's
                        // context at click time, so it passes null if the dialog has been
                        // destroyed since.
                        Helper.showConfirmAlertOneButton(alertContext,
                                fragment4 != null ? fragment4.getString(R.string.session_expires) : null,
                                new ConfirmationAlertCallback() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        GoalsDialogFragment current = context.get();
                                        Helper.navigateToLoginActivity(current != null ? current.getContext() : null);
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {

                                    }

                                    @Override
                                    public void onNeutralButtonClick() {

                                    }

                                });

                    } else {
                        GoalsDialogFragment fragment1 = context.get();
                        if (fragment1 != null && fragment1.individualGoalsFragment != null) {
                            fragment1.individualGoalsFragment.hideProgress(new ArrayList<>());
                        }
                        GoalsDialogFragment fragment2 = context.get();
                        if (fragment2 != null && fragment2.teamGoalsFragment != null) {
                            fragment2.teamGoalsFragment.hideProgress(new ArrayList<>());
                        }
                        GoalsDialogFragment fragment3 = context.get();
                        Context toastContext = fragment3 != null ? fragment3.getContext() : null;
                        if (toastContext == null) {
                            throw new NullPointerException();
                        }
                        // Any other failure shows the server message (else the generic one) as a short toast, but only
                        // while the fragment still has a context.
                        Toast.makeText(toastContext, responses.getServerMessage() != null ? responses.getServerMessage()
                                : toastContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }

    }

    /**
     * The refresh callback re-runs the full fetch, so both pages reload even when the request
     * comes from one page.
     */
    @Override
    public void notifyDataSetChanged() {
        fetchGoals();
    }
}
