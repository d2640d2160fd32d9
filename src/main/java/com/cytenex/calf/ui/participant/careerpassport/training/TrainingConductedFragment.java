/*
 * Shows a list of completed trainings in a RecyclerView, with a shimmering skeleton covering the
 * list while data loads. onCreate creates or reuses a TrainingConductedPresenter and attaches this
 * fragment as its view. onViewCreated then calls initView, which wires the RecyclerView to an
 * adapter over an empty list, asks the presenter to start loading, and only then shows the
 * skeleton. The presenter answers through populateTrainingConducted, which after a delay hides the
 * skeleton and copies the rows into the adapter. The remaining contract methods pass progress and
 * alert requests to the hosting BaseActivity or the fragment's root view.
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.TrainingConductedVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

/**
 * A [TrainingConductedFragment] this Class shows the list of trainings conducted
 */
public final class TrainingConductedFragment extends Fragment implements TrainingConductedContract.View {

    /**
     * Static holder for newInstance, so callers write
     * TrainingConductedFragment.Companion.newInstance(); it creates the fragment with no
     * arguments.
     */
    public static final Companion Companion = new Companion();

    /**
     * Created once in onCreate and kept across later onCreate calls on the same instance; it calls
     * back into this fragment through the contract's View methods.
     */
    private TrainingConductedContract.Presenter presenter;
    private TrainingConductedAdapter trainingConductedAdapter;
    /**
     * Assigned at the end of initView; populateTrainingConducted hides it once data arrives.
     */
    private SkeletonScreen skeletonScreen;

    public static final class Companion {
        private Companion() {
        }

        public final TrainingConductedFragment newInstance() {
            return new TrainingConductedFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an existing presenter rather than replacing it, then attaches this fragment every
        // time so the presenter's view reference points at the current fragment.
        if (presenter == null)
            presenter = new TrainingConductedPresenter();
        if (presenter != null)
            presenter.attachView(this);
    }

    /**
     * Inflates the shared list layout; initView looks up its recyclerView by id once the view
     * exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.recycler_view_no_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void initView() {

        // getView() is non-null here because initView is called from onViewCreated.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change, as they do in the swapList refresh.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Context context = getContext();
        // Fails fast when the fragment is not attached, since the adapter needs a context to
        // inflate its rows.
        if (context == null)
            throw new NullPointerException();
        // The adapter owns this fresh ArrayList; swapList later clears and refills it in place
        // rather than replacing it.
        trainingConductedAdapter = new TrainingConductedAdapter(context, new ArrayList<TrainingConductedVo>());
        recyclerView.setAdapter(trainingConductedAdapter);

        // The presenter in this package answers synchronously, so populateTrainingConducted runs
        // before skeletonScreen is assigned below; its delayed Runnable is what lets hide() find
        // the skeleton instead of a null field.
        if (presenter != null)
            presenter.start();
        // Builds a placeholder list of 20 shimmering rows from row_training_conducted_skeleton,
        // shown in place of the real adapter, with a 20 degree shimmer angle and a 1200 ms shimmer
        // cycle.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
        builder.adapter(trainingConductedAdapter);
        builder.shimmer(true);
        builder.angle(20);
        builder.duration(1200);
        builder.frozen(false);
        builder.count(20);
        builder.load(R.layout.row_training_conducted_skeleton);
        skeletonScreen = builder.show();
    }

    /**
     * Called by the presenter with the loaded rows.
     */
    @Override
    public void populateTrainingConducted(final List<TrainingConductedVo> trainingConductedList) {
        // The no-argument Handler posts to the calling thread's Looper, here the main thread, so
        // the Runnable may touch views; the 1200 ms delay also gives initView time to create the
        // skeleton.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each null check covers a call that arrives before initView has set the field.
                if (skeletonScreen != null)
                    skeletonScreen.hide();
                if (trainingConductedAdapter != null)
                    trainingConductedAdapter.swapList(trainingConductedList);
            }
        }, 1200L);

    }

    /**
     * Binds each TrainingConductedVo to one row_training_conducted row, showing date, weekday,
     * programme name and participant count.
     */
    public final class TrainingConductedAdapter
            extends RecyclerView.Adapter<TrainingConductedAdapter.ViewHolder> {

        private final Context context;
        private final List<TrainingConductedVo> trainingConductedList;

        public TrainingConductedAdapter(Context context, List<TrainingConductedVo> trainingConductedList) {
            this.context = context;
            this.trainingConductedList = trainingConductedList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.row_training_conducted, parent, false
            );

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Stays zero until swapList supplies data, so nothing renders from this adapter before
            // then.
            return trainingConductedList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TrainingConductedVo trainingVo = trainingConductedList.get(position);
            try {
                // Parses completionDate as dd/MM/yyyy and shows it with an abbreviated month plus
                // a separate short weekday; for example "09/04/2016" becomes "09/Apr/2016" and
                // "Sat" under an English default locale.
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Date datad = outputFormat.parse(trainingVo.getCompletionDate());
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
                String dayOfWeek = new SimpleDateFormat("EEE", Locale.getDefault()).format(datad);
                holder.getTvDate().setText(sdfDay.format(datad));
                holder.getTvDay().setText(dayOfWeek);
            } catch (Exception e) {
                e.printStackTrace();
                holder.getTvDate().setText("");
                holder.getTvDay().setText("");
            }

            holder.getTvTrainingConducted().setText(trainingVo.getTrainingProgramConducted());
            // String.valueOf makes the count display as digits, since passing a number to setText
            // would pick the overload that takes a string resource id.
            holder.getTvNoOfParticipant().setText(String.valueOf(trainingVo.getNoOfParticipants()));
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public final class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row root view, stored for getView; the four TextViews below are found under it once,
             * in the constructor.
             */
            private View view;
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            private TextView tvDay;
            private TextView tvDate;
            private TextView tvTrainingConducted;
            private TextView tvNoOfParticipant;

            /**
             * Looks up each TextView once so onBindViewHolder can reuse them each time the row is
             * recycled.
             */
            public ViewHolder(View view) {
                super(view);
                this.view = view;
                tvDay = (TextView) view.findViewById(R.id.tvDay);
                tvDate = (TextView) this.view.findViewById(com.cytenex.licious_academy.R.id.tvDate);
                tvTrainingConducted = (TextView) this.view.findViewById(R.id.tvTrainingConducted);
                tvNoOfParticipant = (TextView) this.view.findViewById(R.id.tvNoOfParticipant);
            }

            public final View getView() {
                return view;
            }

            /**
             * Replacing any of these fields changes which view later onBindViewHolder calls write
             * into, because the constructor's lookups are not repeated.
             */
            public final void setView(View view) {
                this.view = view;
            }

            public final TextView getTvDay() {
                return tvDay;
            }

            public final void setTvDay(TextView tvDay) {
                this.tvDay = tvDay;
            }

            public final TextView getTvDate() {
                return tvDate;
            }

            public final void setTvDate(TextView tvDate) {
                this.tvDate = tvDate;
            }

            public final TextView getTvTrainingConducted() {
                return tvTrainingConducted;
            }

            public final void setTvTrainingConducted(TextView tvTrainingConducted) {
                this.tvTrainingConducted = tvTrainingConducted;
            }

            public final TextView getTvNoOfParticipant() {
                return tvNoOfParticipant;
            }

            public final void setTvNoOfParticipant(TextView tvNoOfParticipant) {
                this.tvNoOfParticipant = tvNoOfParticipant;
            }
        }

        /**
         * Copies the given rows into the adapter's own list, so later changes to the caller's list
         * do not reach the adapter; notifyDataSetChanged then rebinds every visible row.
         */
        public final void swapList(List<TrainingConductedVo> trainingConductedList) {
            this.trainingConductedList.clear();
            this.trainingConductedList.addAll(trainingConductedList);
            notifyDataSetChanged();
        }
    }

    @Override
    public NetworkService getNetworkService() {
        // Throws when the fragment is detached, because the network service is built from the
        // context.
        Context context = getContext();
        if (context == null)
            throw new NullPointerException();
        return NetworkFactory.Companion.getNetworkService(context);
    }

    @Override
    public void showProgressBar() {
        Context context = getContext();
        // Does nothing unless the host is a BaseActivity, which owns the progress indicator.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showProgress();
    }

    @Override
    public void hideProgressBar() {
        Context context = getContext();
        if (context instanceof BaseActivity)
            ((BaseActivity) context).hideProgress();
    }

    @Override
    public void showAlert(String message) {
        // getView() is null before onCreateView and after the view is destroyed, so alerts
        // arriving at those times are dropped.
        View view = getView();
        if (view != null) {
            ViewExtKt.showAlert(view, message);
        }
    }

    @Override
    public void showAlert(int resource) {
        // Follows the same rule as the string version, passing the resource id to showAlert
        // without resolving it here.
        View view = getView();
        if (view != null) {
            ViewExtKt.showAlert(view, resource);
        }
    }
}
