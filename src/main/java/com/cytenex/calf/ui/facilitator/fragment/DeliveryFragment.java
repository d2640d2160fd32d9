/*
 * Shows a paged list of the participants in one course delivery and, for program deliveries, a
 * header with the course title, dates and attendance and certificate actions. Arguments read in
 * onCreate set the course, event and expected participant total. onCreateView inflates the layout,
 * and initView builds the header and list, then starts the first background load.
 * CourseParticipantAsync fetches one page per run and updates the adapter and the progress and
 * empty-state views. A scroll listener requests the next page near the end of the list, and
 * startAsync and onPostExecute toggle the shared isLoading flag so only one page request runs at a
 * time.
 */
package com.cytenex.calf.ui.facilitator.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.CourseParticipantAdapter;
import com.cytenex.calf.model.FacilitatorCourse;
import com.cytenex.calf.model.Participant;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.ui.facilitator.activity.AttendanceListActivity;
import com.cytenex.calf.ui.facilitator.activity.CertificationViewActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.MarkAttendanceActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Registers itself as the adapter's delete listener so that removing a participant makes the host
 * activity refresh.
 */
public class DeliveryFragment extends BaseFragment implements CourseParticipantAdapter.OnDeleteListner {
    /**
     * totalParticipant is the expected number of participants and caps pagination: no more pages
     * are requested once loadedCount reaches it.
     */
    private int courseId, eventId, totalParticipant;
    private View rlProgressContainer, listContainer;
    private CourseParticipantAdapter adapter;
    private boolean isProgramDelivery;
    private Context context;
    private View view;

    private FacilitatorCourse facilitatorCourse;
    private String deliverName;
    /**
     * Zero-based page index sent to the server; it is incremented before each pagination request,
     * so the first scroll-triggered load asks for page 1.
     */
    private int page = 0;
    /**
     * Running sum of the page sizes received so far, compared against totalParticipant to decide
     * whether another page exists.
     */
    private int loadedCount = 0;
    /**
     * Set in startAsync when a request starts and cleared in onPostExecute, so repeated onScrolled
     * callbacks cannot start overlapping loads.
     */
    private boolean isLoading = false;
    /**
     * Snapshot of the layout manager's counts taken on each scroll; totalItemCount is also reused
     * by onDelete.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private ProgressBar pbViewMore;


    public DeliveryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the host activity for later use by the background task, dialogs and onDelete,
        // which casts it to FacilitatorDeliveryDetailActivity.
        context = getActivity();
        // Without arguments, every field keeps its default, so ids and the total are 0 and
        // isProgramDelivery is false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getInt("CourseId", 0);
            eventId = bundle.getInt("EventId", 0);
            totalParticipant = bundle.getInt("total_count", 0);
            isProgramDelivery = bundle.getBoolean("isProgramDelivery", false);
            facilitatorCourse = bundle.getParcelable("Course");
            deliverName = bundle.getString("DeliveryName");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in view because initView and onPostExecute look up child views
        // through it later.
        view = inflater.inflate(R.layout.delivery_fragment, container, false);
        pbViewMore = view.findViewById(R.id.pb_view_more);

        // Brand tinting uses setIndeterminateTintList, which needs API 21, so older devices keep
        // the default spinner colour.
        if (Helper.isAppBranding(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ProgressBar pbListProgressBar = view.findViewById(R.id.pb_listProgressBar);
            int darkColor = Color.parseColor(Helper.getBrandColorCodeDark(context));
            pbListProgressBar.setIndeterminateTintList(ColorStateList.valueOf(darkColor));
            pbViewMore.setIndeterminateTintList(ColorStateList.valueOf(darkColor));
        }

        return view;
    }

    /**
     * Runs one page request off the main thread and applies the result to the fragment's views,
     * reading courseId, eventId and page from the outer fragment at the time it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class CourseParticipantAsync extends AsyncTask<Void, Void, Response<List<Participant>>> {

        /**
         * True for scroll-triggered loads; it keeps the list visible even when a later page comes
         * back empty.
         */
        private boolean isPagination;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        CourseParticipantAsync(boolean isPagination) {
            this.isPagination = isPagination;
        }

        /**
         * The service call replaces the empty Response on success; on failure the original empty
         * Response carries the exception, so onPostExecute always receives a non-null object.
         */
        @Override
        protected Response<List<Participant>> doInBackground(Void... params) {
            Response<List<Participant>> response = new Response<>();
            try {
                CalfService service = CalfServiceFactory.getCALFService(context);
                // The page number is read when the task runs, so it reflects any increment made
                // before startAsync.
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("course_id", String.valueOf(courseId));
                params1.put("event_id", String.valueOf(eventId));
                params1.put("page", String.valueOf(page));
                response = service.getCourseParticipantList(params1);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Participant>> response) {
            super.onPostExecute(response);
            // Both spinners are hidden and isLoading is cleared first, whatever the outcome, so a
            // failed request does not block later scroll loads.
            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            pbViewMore.setVisibility(View.GONE);
            isLoading = false;
            if (response.isSuccess() && response.getResult() != null) {
                // For example, with pages of 10, loadedCount becomes 10 after the first page and
                // 20 after the second.
                loadedCount = (loadedCount + response.getResult().size());
                // Broadcasts the size of the page just received under the total_count key for any
                // receiver registered for this action.
                Intent sendIntent = new Intent("BroadCastParticipantCount");
                sendIntent.putExtra("total_count", response.getResult().size());
                context.sendBroadcast(sendIntent);
                // Each page is handed to the adapter's swapList and the whole list is then
                // redrawn.
                adapter.swapList(response.getResult());
                adapter.notifyDataSetChanged();
                // The empty-state text replaces the list only when the first load returns zero
                // items.
                if (isPagination || response.getResult().size() != 0) {
                    listContainer.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_no_data_found).setVisibility(View.GONE);
                } else {
                    listContainer.setVisibility(View.GONE);
                    view.findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                }


            } else if ("No data found".equalsIgnoreCase(response.getServerMessage())) {
                // A server "No data found" message is treated as an empty result rather than an
                // error.
                listContainer.setVisibility(View.GONE);
                view.findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
            } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                // An invalid token message leads to a one-button alert whose positive action sends
                // the user to the login screen.
                Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(context);
                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
            } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                // Any other non-empty server message is shown as is; with no message at all, a
                // generic toast is shown instead.
                Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
            } else {
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Depends on view and pbViewMore from onCreateView, so it must run after the view has been
     * inflated.
     */
    @Override
    protected void initView() {

        // The course header, with its dates and actions, appears only for program deliveries that
        // carry a FacilitatorCourse.
        if(isProgramDelivery){
            view.findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.participant_count_layout).setVisibility(View.GONE);

            if(facilitatorCourse !=null){

                view.findViewById(R.id.course_name_layout).setVisibility(View.VISIBLE);
                View dateContainer = view.findViewById(R.id.date_container);
                TextView title = view.findViewById(R.id.tv_course_name);
                TextView tvStartDate = view.findViewById(R.id.tv_start_date);
                TextView tvEndDate = view.findViewById(R.id.tv_end_date);
                View markAttendance = view.findViewById(R.id.mark_attendance);
                View certificate = view.findViewById(R.id.certificate);

                title.setText(facilitatorCourse.courseTitle);
                // A null, empty or all-zero start date hides the whole date row; the end date is
                // parsed without a separate check once the start date passes.
                if (facilitatorCourse.courseStartDate != null && !facilitatorCourse.courseStartDate.equalsIgnoreCase("0000-00-00 00:00:00") && !facilitatorCourse.courseStartDate.isEmpty()) {
                    dateContainer.setVisibility(View.VISIBLE);
                    // Converts a timestamp such as 2021-03-05 10:00:00 into the display form 05
                    // Mar, 2021.
                    String setStartDate =  Helper.parseDate(facilitatorCourse.courseStartDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");
                    String setEndDAte =  Helper.parseDate(facilitatorCourse.courseEndDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");
                    tvStartDate.setText(setStartDate);
                    tvEndDate.setText(setEndDAte);
                } else {
                    dateContainer.setVisibility(View.GONE);
                }

                // Each button's visibility follows its course flag, but the listeners below are
                // attached either way.
                if (facilitatorCourse.isMarkAttendance) {
                    markAttendance.setVisibility(View.VISIBLE);
                } else {
                    markAttendance.setVisibility(View.GONE);
                }

                if (facilitatorCourse.isCertificate) {
                    certificate.setVisibility(View.VISIBLE);
                } else {
                    certificate.setVisibility(View.GONE);
                }

                markAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Once" opens the single-mark screen and "Daily" opens the per-day list,
                        // matched without regard to case; any other value does nothing.
                        if(facilitatorCourse.attendanceType.equalsIgnoreCase("Once")){
                            Intent attendanceListIntent = new Intent(context, MarkAttendanceActivity.class);
                            attendanceListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            attendanceListIntent.putExtra("CourseId", facilitatorCourse.courseId);
                            attendanceListIntent.putExtra("EventId", eventId);
                            attendanceListIntent.putExtra("AttendanceType", facilitatorCourse.attendanceType);
                            attendanceListIntent.putExtra("StartDate", facilitatorCourse.courseStartDate);
                            attendanceListIntent.putExtra("EndDate", facilitatorCourse.courseEndDate);
                            attendanceListIntent.putExtra("DeliveryName", deliverName);
                            startActivity(attendanceListIntent);
                        } else if(facilitatorCourse.attendanceType.equalsIgnoreCase("Daily")) {
                            Intent attendanceListIntent = new Intent(context, AttendanceListActivity.class);
                            attendanceListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            attendanceListIntent.putExtra("CourseId", facilitatorCourse.courseId);
                            attendanceListIntent.putExtra("EventId", eventId);
                            attendanceListIntent.putExtra("AttendanceType", facilitatorCourse.attendanceType);
                            attendanceListIntent.putExtra("StartDate", facilitatorCourse.courseStartDate);
                            attendanceListIntent.putExtra("EndDate", facilitatorCourse.courseEndDate);
                            attendanceListIntent.putExtra("DeliveryName", deliverName);
                            startActivity(attendanceListIntent);
                        }


                    }
                });

                // The certificate screen opens only when a certificate URL is present; otherwise a
                // generic error toast is shown.
                certificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (facilitatorCourse.certificationUrl != null && !facilitatorCourse.certificationUrl.isEmpty()) {
                            Intent certificateIntent = new Intent(context, CertificationViewActivity.class);
                            certificateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            certificateIntent.putExtra("FileUrl", facilitatorCourse.certificationUrl);
                            certificateIntent.putExtra("FileName", facilitatorCourse.certificateName);
                            certificateIntent.putExtra("CourseId", facilitatorCourse.courseId);
                            startActivity(certificateIntent);
                        } else {
                            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

        } else {
            view.findViewById(R.id.header_layout).setVisibility(View.GONE);
        }
        rlProgressContainer = view.findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
        listContainer = view.findViewById(R.id.ll_list_container);
        RecyclerView coursesRecyclerView = view.findViewById(R.id.recycler_view_courses);
        // The adapter receives eventId and this fragment as its delete listener.
        adapter = new CourseParticipantAdapter(context, eventId, this);
        coursesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        coursesRecyclerView.setAdapter(adapter);
        coursesRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        coursesRecyclerView.setHasFixedSize(true);
        coursesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with the full-screen spinner visible and the list hidden until the first response
        // arrives.
        pbViewMore.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        rlProgressContainer.setVisibility(View.VISIBLE);

        // The first load is not pagination, so an empty result shows the no-data text.
        startAsync(false);

        // Captured once as final so that the scroll listener can read counts without fetching the
        // layout manager again.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) coursesRecyclerView.getLayoutManager();
        coursesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Bottom reached when the first visible position plus the visible children covers
                // all items, for example 4 plus 6 is at least 10.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // With totalParticipant 25 and pages of 10, loads run after 10 and 20 items
                    // are loaded; at 30 the condition fails.
                    if (Helper.isConnected(context) && loadedCount < totalParticipant && !isLoading) {
                        page++;
                        pbViewMore.setVisibility(View.VISIBLE);
                        startAsync(true);
                    }
                }
            }
        });

    }

    /**
     * Checks connectivity before each request; offline, a retry dialog is shown instead and
     * isLoading stays unchanged.
     */
    private void startAsync(boolean isPagination) {
        if (Helper.isConnected(context)) {
            // Set before the task is queued so that a second scroll event arriving before
            // onPostExecute is ignored.
            isLoading = true;
            // The thread-pool executor lets this task run alongside other AsyncTasks rather than
            // waiting in the default serial queue.
            new CourseParticipantAsync(isPagination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            MessageBox messageBox = new MessageBox(context, getString(R.string.warning), getString(R.string.internet_warning));
            messageBox.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry calls startAsync again with the same pagination flag, which shows the
                    // dialog again if the device is still offline.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startAsync(isPagination);
                    } else {
                        // Dismissing without retrying reveals the list container even though no
                        // data has loaded.
                        rlProgressContainer.setVisibility(View.GONE);
                        listContainer.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called by the adapter after a participant is removed, then asks the host activity to
     * refresh.
     */
    @Override
    public void onDelete() {
        // Sets the expected total to one less than the item count from the last scroll snapshot,
        // which is 0 if no scroll has happened yet.
        totalParticipant = (totalItemCount - 1);
        ((FacilitatorDeliveryDetailActivity)context).refreshAfterDelete();
    }
}
