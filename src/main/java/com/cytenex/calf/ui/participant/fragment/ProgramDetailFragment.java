/*
 * Shows a program's courses in a list fetched from the server, for either a manager viewing a
 * participant or a participant viewing a program. handleBundle reads the mode flags and ids from
 * the arguments, and initView wires the views and, on the first view only, creates the adapter and
 * starts ProgramListAsync. The task calls one of two endpoints off the UI thread. On the UI thread
 * it then hides the loaders and refills courseList. In program mode it broadcasts the program's
 * summary locally, and it shows either the list or the empty layout. Failures lead to a
 * session-expired dialog or a toast.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytenex.calf.adapters.ProgramDetailBundleAdapter;
import com.cytenex.calf.model.ParticipantProgramCourseVo;
import com.cytenex.calf.model.ProgramDetailVo;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.ui.participant.activity.ProgramDetailActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.cytenex.licious_academy.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Fragment whose fields are read directly by the nested task, so both the view fields and the mode
 * flags must be set before startApi runs.
 */
public final class ProgramDetailFragment extends BaseFragment {
    private View rlProgressContainer;
    private View listContainer;
    private ProgramDetailBundleAdapter adapter;
    /**
     * Exactly one mode decides the request: isFromManager is checked first and wins over
     * isFromProgram.
     */
    private boolean isFromProgram, isFromManager;
    private int eventId, participantId, programId;
    /**
     * Starts at 1 and grows by the number of courses in each loaded response, so it stays 1 only
     * while nothing has come back; for example, a first load with 3 courses makes it 4.
     */
    private int pageCount = 1;
    private ProgressBar pbViewMore;
    private SwipeRefreshLayout swipeRefreshLayout, srlNoMessageRefreshLayout;
    /**
     * A single list instance that is refilled in place and handed to the adapter on each load.
     */
    private final List<ParticipantProgramCourseVo> courseList = new ArrayList<>();

    @Override
    protected void handleBundle() {
        super.handleBundle();
        // Missing keys fall back to false or 0; the keys are case-sensitive, and participantId is
        // read with a lowercase first letter, unlike the other keys.
        if (getArguments() != null) {
            isFromProgram = requireArguments().getBoolean("IsFromProgram", false);
            isFromManager = requireArguments().getBoolean("IsFromManager", false);
            eventId = requireArguments().getInt("EventId", 0);
            programId = requireArguments().getInt("ProgramId", 0);
            participantId = requireArguments().getInt("participantId", 0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Each lookup yields null when there is no view yet, and the calls below would then throw,
        // so initView relies on running after onCreateView.
        rlProgressContainer = getView() != null ? getView().findViewById(R.id.rl_progressContainer) : null;
        listContainer = getView() != null ? getView().findViewById(com.cytenex.calf.R.id.ll_list_container) : null;
        pbViewMore = getView() != null ? getView().findViewById(com.cytenex.calf.R.id.pb_participant_program) : null;
        srlNoMessageRefreshLayout = getView() != null ? getView().findViewById(com.cytenex.calf.R.id.srl_activities_no_message) : null;
        //noinspection ConstantConditions
        srlNoMessageRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout = getView() != null ? getView().findViewById(com.cytenex.calf.R.id.swipe_refresh_participant_program) : null;
        // One listener serves both the list layout and the empty-state layout, so pulling on
        // either does the same thing.
        PullToRefresh refreshListener = new PullToRefresh();
        //noinspection ConstantConditions
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_orange_dark, android.R.color.holo_purple);
        //noinspection ConstantConditions
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        //noinspection ConstantConditions
        srlNoMessageRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_orange_dark, android.R.color.holo_purple);
        //noinspection ConstantConditions
        srlNoMessageRefreshLayout.setOnRefreshListener(refreshListener);

        //noinspection ConstantConditions
        listContainer.setVisibility(View.GONE);
        //noinspection ConstantConditions
        rlProgressContainer.setVisibility(View.VISIBLE);
        // The adapter outlives a recreated view, so the request is sent once per fragment instance
        // and a recreated view just reattaches the existing adapter.
        if (adapter == null) {
            adapter = new ProgramDetailBundleAdapter(requireActivity(), this, isFromProgram, isFromManager, participantId);
            startApi(pageCount);
        }
        ((RecyclerView) getView().findViewById(com.cytenex.calf.R.id.recyclerViewParticipantProgram)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) getView().findViewById(com.cytenex.calf.R.id.recyclerViewParticipantProgram)).setAdapter(adapter);
        // Captured once so the scroll listener does not recast on each scroll event, and it stays
        // null in any other host activity.
        ProgramDetailActivity programActivity = (getActivity() instanceof ProgramDetailActivity) ? ((ProgramDetailActivity) getActivity()) : null;
        //noinspection ConstantConditions
        ((RecyclerView) getView().findViewById(com.cytenex.calf.R.id.recyclerViewParticipantProgram)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy (content moving up) passes true and a negative dy passes false; dy
                // of 0 changes nothing.
                if (dy > 0) {
                    if (programActivity != null)
                        programActivity.hideShowFloatingOnScroll(true);
                } else if (dy < 0) {
                    if (programActivity != null)
                        programActivity.hideShowFloatingOnScroll(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.cytenex.calf.R.layout.fragment_participant_program_list, container, false);
    }

    // PULL TO REFRESH: SWIPE REFRESH LAYOUT
    private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

        /**
         * Only stops the spinners and hides the view-more bar; it does not send a new request.
         */
        @Override
        public void onRefresh() {
            //noinspection ConstantConditions
            pbViewMore.setVisibility(View.GONE);
            //noinspection ConstantConditions
            srlNoMessageRefreshLayout.setRefreshing(false);
            //noinspection ConstantConditions
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Replaces the whole contents rather than appending, so the list always mirrors the latest
     * response.
     */
    private void populateData(List<ParticipantProgramCourseVo> moreCourses) {
        courseList.clear();
        courseList.addAll(moreCourses);
        if (adapter != null)
            adapter.swapList(courseList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Read and written by ProgramListAsync through these accessors after each response.
     */
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Static, and holding the fragment only weakly, so a running request does not keep a destroyed
     * fragment alive. doInBackground takes the reference once; onPostExecute re-reads it at every
     * access because the fragment may be collected between steps.
     */
    private static final class ProgramListAsync extends AsyncTask<Integer, String, Response<ProgramDetailVo>> {
        private final WeakReference<ProgramDetailFragment> context;

        ProgramListAsync(ProgramDetailFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Response<ProgramDetailVo> doInBackground(Integer... params) {
            // Starts as an empty response so a non-null value is returned even when the fragment
            // is gone or neither mode flag is set.
            Response<ProgramDetailVo> result = new Response<>();
            try {
                ProgramDetailFragment fragment = context.get();
                if (fragment != null && fragment.getContext() != null) {
                    CalfService calfService = CalfServiceFactory.getCALFService(fragment.getContext());
                    // The manager endpoint takes all three ids as strings in a map, while the
                    // program endpoint takes only the event id.
                    if (fragment.isFromManager) {
                        HashMap<String, String> parameters = new HashMap<>();
                        //noinspection ConstantConditions
                        parameters.put("event_id", String.valueOf((fragment.eventId)));
                        //noinspection ConstantConditions
                        parameters.put("participant_id", String.valueOf(fragment.participantId));
                        //noinspection ConstantConditions
                        parameters.put("program_id", String.valueOf(fragment.programId));
                        //noinspection ConstantConditions
                        result = calfService.managerParticipantProgramDetail(parameters);
                    } else {
                        //noinspection ConstantConditions
                        if (fragment.isFromProgram) {
                            result = calfService.fetchProgramDetail(String.valueOf(fragment.eventId));
                        }
                    }
                }
            } catch (CALFException | JSONException | IOException e) {
                // The exception is stored on the result instead of being thrown, so onPostExecute
                // still runs on the UI thread with it.
                e.printStackTrace();
                result.setThrowable(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Response<ProgramDetailVo> result) {
            super.onPostExecute(result);
            // The loaders are hidden before the outcome is checked, so they disappear on success
            // and on failure alike.
            if (context.get() != null && context.get().listContainer != null)
                context.get().listContainer.setVisibility(View.VISIBLE);
            if (context.get() != null && context.get().rlProgressContainer != null)
                context.get().rlProgressContainer.setVisibility(View.GONE);
            if (context.get() != null && context.get().pbViewMore != null)
                context.get().pbViewMore.setVisibility(View.GONE);
            // The success branch also requires the fragment to still have a context, so a detached
            // fragment never touches its views.
            if (result != null && result.isSuccess() && (context.get() != null && context.get().getContext() != null)) {
                List<ParticipantProgramCourseVo> responseList = new ArrayList<>();
                ProgramDetailVo programDetailVo = result.getResult();
                // Copies the courses into a fresh list; the getter must return a non-null list,
                // since isEmpty is called on it directly.
                if (!programDetailVo.getCourseList().isEmpty())
                    responseList.addAll(programDetailVo.getCourseList());
                // Built as an ArrayList of Parcelable because putParcelableArrayListExtra accepts
                // only that type.
                ArrayList<Parcelable> trainingMaterialVoList = new ArrayList<>();
                if (!programDetailVo.getTrainingMaterialVoList().isEmpty())
                    trainingMaterialVoList.addAll(programDetailVo.getTrainingMaterialVoList());

                //noinspection ConstantConditions
                context.get().setPageCount(context.get().getPageCount() + responseList.size());
                if (context.get() != null)
                    context.get().populateData(responseList);

                //noinspection ConstantConditions
                if (context.get().isFromProgram && !responseList.isEmpty()) {
                    // Sent only in program mode with at least one course, because the extras read
                    // the first course.
                    Intent intent = new Intent("BroadCastProgramPercentage");
                    //noinspection ConstantConditions
                    Integer programPercentage = responseList.get(0).getProgramPercentage();
                    //noinspection ConstantConditions
                    intent.putExtra("Percentage", responseList.get(0).isParent()
                            ? responseList.get(0).getChildComponents().get(0).getProgramPercentage() : programPercentage);
                    intent.putExtra("AboutCourse", programDetailVo.getProgramLongDesc());
                    intent.putExtra("Requirements", programDetailVo.getProgramRequirements());
                    intent.putExtra("WhatYouLearn", programDetailVo.getProgramWhatILearn());
                    intent.putExtra("TimeSpent", programDetailVo.getTimeSpent());
                    // CourseCount is the number of top-level items in the response, with no
                    // children counted.
                    intent.putExtra("CourseCount", responseList.size());
                    intent.putParcelableArrayListExtra("TrainingMaterials", trainingMaterialVoList);
                    //noinspection ConstantConditions
                    if (context.get() != null && context.get().requireContext() != null)
                        LocalBroadcastManager.getInstance(context.get().requireContext()).sendBroadcast(intent);
                }
                //noinspection ConstantConditions
                if (context.get().getPageCount() == 1 && responseList.isEmpty()) {
                    //noinspection ConstantConditions
                    if (context.get() != null && context.get().srlNoMessageRefreshLayout != null)
                        context.get().srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                    //noinspection ConstantConditions
                    if (context.get() != null && context.get().swipeRefreshLayout != null)
                        context.get().swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    //noinspection ConstantConditions
                    if (context.get() != null && context.get().srlNoMessageRefreshLayout != null)
                        context.get().srlNoMessageRefreshLayout.setVisibility(View.GONE);
                    //noinspection ConstantConditions
                    if (context.get() != null && context.get().swipeRefreshLayout != null)
                        context.get().swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                //noinspection ConstantConditions
            } else if (context.get() != null && context.get().getContext() != null && result != null && result.getServerMessage() != null && String.valueOf(result.getServerMessage()).equalsIgnoreCase("User Token not valid")) {
                //noinspection ConstantConditions
                Helper.showConfirmAlertOneButton(context.get() != null ? context.get().getContext() : null, context.get() != null ? context.get().getString(com.cytenex.calf.R.string.session_expires) : null, new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Re-reads the weak reference when the button is clicked, since the
                        // fragment may be gone by then.
                        Helper.navigateToLoginActivity(context.get() != null ? context.get().getContext() : null);
                    }

                    // The dialog has one button, so the neutral and negative callbacks are left
                    // empty.
                    @Override
                    public void onNeutralButtonClick() {
                        /*No Impl*/
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        /*No Impl*/
                    }
                });
            } else if (context.get() != null && context.get().getContext() != null && result != null && result.getServerMessage() != null && !result.getServerMessage().isEmpty()) {
                // Shows the server's own text as given.
                Helper.makeToast(context.get() != null ? context.get().getContext() : null, result.getServerMessage());
            } else {
                //noinspection ConstantConditions
                if (context.get() != null && context.get().getContext() != null)
                    Toast.makeText(context.get() != null ? context.get().getContext() : null, context.get() != null ? context.get().getString(com.cytenex.calf.R.string.something_went_wrong) : null, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each call starts a new task; the page number is passed to execute, but the request is built
     * from the fragment's fields.
     */
    public void startApi(int pageCount) {
        new ProgramListAsync(this).execute(pageCount);
    }
}
