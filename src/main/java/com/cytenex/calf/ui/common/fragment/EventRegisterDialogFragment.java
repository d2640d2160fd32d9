/*
 * Shows a registration dialog for a single course or a program, filled from the fragment's
 * argument bundle. For a program it loads the program's events in the background into a list
 * adapter created in onCreate. For an instructor-led item it loads facilitators into a spinner.
 * The register button starts a background registration call that, on success, notifies the
 * caller's refresh callback and dismisses the dialog. Each of the three AsyncTask subclasses
 * reaches the fragment through a WeakReference and checks it before touching views. All of them
 * turn a "User Token not valid" server message into a session-expired prompt and any other failure
 * into a toast.
 */
package com.cytenex.calf.ui.common.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.EventDetailAdapter;
import com.cytenex.calf.adapters.FacilitatorSpinnerAdapter;
import com.cytenex.calf.model.EventDetailVo;
import com.cytenex.calf.model.FacilitatorVo;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;

public final class EventRegisterDialogFragment extends DialogFragment {

    /**
     * Read from the "isInstructorLed" argument in onViewCreated. When true a facilitator fetch
     * runs; otherwise the spinner and its venue label are hidden. Without arguments it stays
     * false.
     */
    private boolean isInstructorLed;
    /**
     * String from the "EventId" argument. The detail and registration tasks pass it through
     * Integer.parseInt, which throws NumberFormatException for null or non-numeric text. The
     * facilitator task sends it unchanged as a string.
     */
    private String eventId;
    /**
     * Replaced by populateFacilitator each time a non-empty facilitator list arrives.
     */
    private FacilitatorSpinnerAdapter spinnerAdapter;
    /**
     * Set by the hosting code and notified only after a successful registration. It may remain
     * null, which RegisterEventAsync checks before calling it.
     */
    private OnRefreshCallBack onRefreshCallBack;
    /**
     * Created in onCreate so it exists before onViewCreated binds it to the RecyclerView.
     * EventDetailAsync later swaps its results into whatever adapter getEventDetailAdapter returns
     * at that moment.
     */
    private EventDetailAdapter eventDetailAdapter;

    public final void setOnRefreshCallBack(OnRefreshCallBack onRefreshCallBack) {
        // A null argument throws here, so the callback cannot be cleared through this setter.
        Intrinsics.checkParameterIsNotNull(onRefreshCallBack, "onRefreshCallBack");
        this.onRefreshCallBack = onRefreshCallBack;
    }

    public final EventDetailAdapter getEventDetailAdapter() {
        return eventDetailAdapter;
    }

    /**
     * Only onViewCreated binds the adapter to the RecyclerView. Replacing it after the view exists
     * means later detail results go to the new adapter while the list keeps showing the old one.
     */
    public final void setEventDetailAdapter(EventDetailAdapter eventDetailAdapter) {
        this.eventDetailAdapter = eventDetailAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because onViewCreated, which runs later, attaches this instance to the
        // list in the program branch.
        eventDetailAdapter = new EventDetailAdapter(getContext(), false, "", "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // requestFeature must run before the dialog's content is set, so the title bar is
            // removed here rather than after the view is inflated.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Keeps the keyboard hidden when the dialog opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later findViewById call goes through getView() and looks up ids in this inflated
        // layout.
        return inflater.inflate(R.layout.dialog_register_event, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The window is resized in onStart, once the dialog exists, to full width and content
            // height, centred horizontally.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments none of the title, description, date or program views are filled, but
        // the close and register listeners below are still attached.
        Bundle bundle = getArguments();

        if (bundle != null) {
            this.eventId = bundle.getString("EventId");
            String startDate = bundle.getString("StartDate");
            String endDate = bundle.getString("EndDate");
            String title = bundle.getString("CourseTitle");
            String description = bundle.getString("Description");
            isInstructorLed = bundle.getBoolean("isInstructorLed");
            // Defaults to false, so a missing key selects the single-course branch.
            boolean isFromProgram = bundle.getBoolean("IsFromProgram", false);
            TextView textViewCourseTitle = getView().findViewById(R.id.textViewCourseRegisterTitle);
            textViewCourseTitle.setText(title);

            // Program branch: set up the list, show the progress container, hide the list, then
            // load the program's events.
            if (isFromProgram) {
                TextView textView = getView().findViewById(R.id.tvRegisteringFor);
                textView.setText(getContext() != null ? getContext().getString(R.string.you_are_registering_for_a_program) : null);
                RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                if (recyclerView != null) {
                    recyclerView.setAdapter(eventDetailAdapter);
                }
                if (recyclerView != null) {
                    recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(), LinearLayout.VERTICAL));
                }
                if (recyclerView != null) {
                    recyclerView.setHasFixedSize(true);
                }
                if (recyclerView != null) {
                    recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                }
                LinearLayout linearLayout = getView().findViewById(R.id.rlProgressContainer);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Looks up the same id again, so this returns the same RecyclerView as above.
                recyclerView = getView().findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                // Runs on the thread pool executor rather than the default serial one, so it does
                // not wait behind a facilitator fetch started with execute() below.
                new EventDetailAsync(this, Integer.parseInt(eventId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Course branch: there is no event list, so the count label and list are hidden
                // and the plain description is shown instead.
                TextView textView = getView().findViewById(R.id.tvRegisteringFor);
                textView.setText(getContext() != null ? getContext().getString(R.string.you_are_registering_for_a_course) : null);
                TextView havingCourses = getView().findViewById(R.id.tvHavingCourses);
                havingCourses.setVisibility(View.GONE);
                RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.GONE);
                TextView tvCourseDescription = getView().findViewById(R.id.tvCourseDescription);
                tvCourseDescription.setText(description);
                tvCourseDescription.setVisibility(View.VISIBLE);
            }

            // Dates are shown only when both are set and not the zero placeholder
            if ((startDate == null || StringsKt.isBlank((CharSequence) startDate)) || StringsKt.equals(startDate, "0000-00-00 00:00:00", false)
                    || (endDate == null || StringsKt.isBlank((CharSequence) endDate)) || StringsKt.equals(endDate, "0000-00-00 00:00:00", false)) {
                // The comparison is exact and case-sensitive. For example, a start date equal to
                // the zero placeholder hides the whole date row even when the end date is valid.
                LinearLayout linearLayout = getView().findViewById(R.id.dateContainer);
                linearLayout.setVisibility(View.GONE);
            } else {
                TextView textViewCourseStartDate = getView().findViewById(R.id.textViewCourseRegisterStartDate);
                // Both dates are converted from the server's "yyyy-MM-dd hh:mm:ss" pattern to a
                // weekday-month-day-year display pattern by the helper.
                textViewCourseStartDate.setText(Helper.parseDate(startDate, "yyyy-MM-dd hh:mm:ss", "EEE MMM dd yyyy"));
                TextView textViewCourseEndDate = getView().findViewById(R.id.textViewCourseRegisterEndDate);
                textViewCourseEndDate.setText(Helper.parseDate(endDate, "yyyy-MM-dd hh:mm:ss", "EEE MMM dd yyyy"));
                LinearLayout linearLayout = getView().findViewById(R.id.dateContainer);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        ImageView imageViewClose = getView().findViewById(R.id.imageViewCourseRegisterDialogClose);
        // The close icon just dismisses; no task in progress is cancelled.
        imageViewClose.setOnClickListener(v -> dismiss());
        Button registerButton = getView().findViewById(R.id.btnCourseDialogRegister);
        // Each tap creates and starts a new RegisterEventAsync. The button stays enabled, so
        // repeated taps start separate registration requests.
        registerButton.setOnClickListener(v -> new RegisterEventAsync(this).execute());
        if (isInstructorLed) {
            // The event id goes in as the task's first parameter and arrives as strings[0] in
            // doInBackground.
            new FetchFecilitatorAsync(this).execute(eventId);

        } else {
            Spinner spinnerFecilitator = getView().findViewById(R.id.spinnerRegisterEventFacilitatorList);
            spinnerFecilitator.setVisibility(View.GONE);
            TextView textViewSelectVenue = getView().findViewById(R.id.tvSelectVenue);
            textViewSelectVenue.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the facilitators for one event. onPreExecute hides the venue label, spinner and
     * register button and shows progress. onPostExecute restores them whether or not the call
     * succeeded, then fills the spinner on success.
     */
    private static final class FetchFecilitatorAsync extends AsyncTask<String, Void, Response<List<FacilitatorVo>>> {
        /**
         * Weak so a running task does not keep a dismissed fragment alive. Every callback re-reads
         * it because it may be cleared at any time.
         */
        WeakReference<EventRegisterDialogFragment> context;

        public FetchFecilitatorAsync(EventRegisterDialogFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Response<List<FacilitatorVo>> doInBackground(String... strings) {
            // Returned unchanged if the fragment is gone, and reused to carry the exception if the
            // service call throws.
            Response<List<FacilitatorVo>> response = new Response<>();
            try {
                EventRegisterDialogFragment fragment = context.get();
                // The fragment's context is needed to build the service, so with no fragment or
                // context the call is skipped.
                if (fragment == null || fragment.getContext() == null) return response;
                CalfService calfService = CalfServiceFactory.getCALFService(fragment.getContext());
                response = calfService.fetchFacilitatorList(strings[0]);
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
        protected void onPostExecute(Response<List<FacilitatorVo>> response) {
            super.onPostExecute(response);
            // Stops here if the fragment has been collected or its view destroyed, since every
            // following step looks up views.
            if (context.get() == null || context.get().getView() == null) {
                return;
            }
            // Undo onPreExecute before checking the outcome so the register button and spinner
            // come back even after a failure.
            if (context.get() != null) {
                TextView textViewSelectVenue = context.get().getView().findViewById(R.id.tvSelectVenue);
                if (textViewSelectVenue != null) {
                    textViewSelectVenue.setVisibility(View.VISIBLE);
                }
            }
            if (context.get() != null) {
                Spinner spinnerFecilitator = context.get().getView().findViewById(R.id.spinnerRegisterEventFacilitatorList);
                if (spinnerFecilitator != null) {
                    spinnerFecilitator.setVisibility(View.VISIBLE);
                }
            }
            if (context.get() != null) {
                Button button = context.get().getView().findViewById(R.id.btnCourseDialogRegister);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            }
            if (context.get() != null) {
                LinearLayout linearLayout = context.get().getView().findViewById(R.id.rlProgressContainer);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
            // Only a successful response fills the spinner; its list is handed to
            // populateFacilitator.
            if (response.isSuccess() && (context.get() != null && context.get().getContext() != null)) {
                if (context.get() != null)
                    context.get().populateFacilitator(response.getResult());

            } else {
                // An exact, case-sensitive match on the server message selects the session-expired
                // dialog. Its positive button opens the login screen, and the other two buttons do
                // nothing.
                if ((context.get() != null && context.get().getContext() != null) && response.getServerMessage() != null && StringsKt.equals(response.getServerMessage(), "User Token not valid", false)) {
                    Helper.showConfirmAlertOneButton(context.get() != null ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.session_expires) : null, new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get() != null ? context.get().getContext() : null);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else if (context.get() != null && context.get().getContext() != null) {
                    // Any other failure, including a thrown exception, shows a generic error
                    // toast.
                    Toast.makeText((context.get() != null) ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.something_went_wrong) : null, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (context.get() != null) {
                TextView textViewSelectVenue = context.get().getView().findViewById(R.id.tvSelectVenue);
                if (textViewSelectVenue != null) {
                    textViewSelectVenue.setVisibility(View.GONE);
                }
            }
            if (context.get() != null) {
                Spinner spinnerFecilitator = context.get().getView().findViewById(R.id.spinnerRegisterEventFacilitatorList);
                if (spinnerFecilitator != null) {
                    spinnerFecilitator.setVisibility(View.GONE);
                }
            }
            if (context.get() != null) {
                Button button = context.get().getView().findViewById(R.id.btnCourseDialogRegister);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
            if (context.get() != null) {
                LinearLayout linearLayout = context.get().getView().findViewById(R.id.rlProgressContainer);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Registers the participant for the fragment's event. A modal MessageBox progress is shown for
     * the duration of the call, and the dialog closes on success.
     */
    private static final class RegisterEventAsync extends AsyncTask<Void, Void, Response<Object>> {
        WeakReference<EventRegisterDialogFragment> context;
        /**
         * Created and shown in onPreExecute, hidden first thing in onPostExecute.
         */
        private MessageBox progress;

        public RegisterEventAsync(EventRegisterDialogFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Response<Object> doInBackground(Void... voids) {
            Response<Object> response = new Response<>();
            try {
                EventRegisterDialogFragment fragment = context.get();
                // With no fragment or context the request is skipped and an empty response is
                // returned.
                if (fragment == null || fragment.getContext() == null) return response;
                CalfService calfService = CalfServiceFactory.getCALFService(fragment.getContext());
                // eventId is read from the fragment field on the background thread and parsed
                // here, so a non-numeric id throws NumberFormatException from this line.
                response = calfService.registerParticipantEvent((Integer.parseInt(fragment.eventId)));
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
        protected void onPostExecute(Response<Object> response) {
            super.onPostExecute(response);
            // Hidden before branching so the progress box closes on both success and failure.
            if (progress != null) {
                progress.hideProgress();
            }
            if (response.isSuccess()) {
                if (context.get() != null && context.get().getContext() != null)
                    Toast.makeText(context.get().getContext(), context.get().getString(R.string.registered_successfully), Toast.LENGTH_SHORT).show();
                // The refresh callback is notified before dismiss, while the fragment is still
                // attached.
                if (context.get() != null && context.get().onRefreshCallBack != null) {
                    context.get().onRefreshCallBack.notifyDataSetChanged();
                }
               if (context.get() != null)
                   context.get().dismiss();
            } else {
                // Same session-expiry handling as the facilitator task: exact message match, login
                // on the positive button.
                if ((context.get() != null && context.get().getContext() != null) && response.getServerMessage() != null && StringsKt.equals(response.getServerMessage(), "User Token not valid", false)) {
                    Helper.showConfirmAlertOneButton(context.get() != null ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.session_expires) : null, new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get() != null ? context.get().getContext() : null);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else if (context.get() != null && context.get().getContext() != null) {
                    // Other failures leave the dialog open with a toast, so the user can tap
                    // register again.
                    Toast.makeText((context.get() != null) ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.something_went_wrong) : null, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Builds the progress box from the fragment's context with a "processing request"
            // title and a "please wait" message.
            progress = new MessageBox(context.get() != null ? context.get().getContext() : null, context.get() != null ? context.get().getContext().getString(R.string.processing_request) : null, context.get() != null ? context.get().getContext().getString(R.string.please_wait) : null);
            if (progress != null) {
                progress.showProgress();
            }
            super.onPreExecute();
        }
    }

    /**
     * Needs a non-null list because isEmpty is called on it. An empty list leaves the spinner with
     * whatever adapter it already had, or none.
     */
    private void populateFacilitator(List<? extends FacilitatorVo> result) {
        if (!result.isEmpty() && getContext() != null) {
            spinnerAdapter = new FacilitatorSpinnerAdapter(getContext(), R.layout.spinner_facilitator_row, result);
            Spinner spinnerFecilitator = getView().findViewById(R.id.spinnerRegisterEventFacilitatorList);
            spinnerFecilitator.setAdapter(spinnerAdapter);
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the host has saved its
     * state does not throw, at the cost of possibly losing the dialog on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // Any IllegalStateException that still occurs is only printed, and the dialog is
            // simply not shown.
            e.printStackTrace();
        }
    }

    /**
     * Loads the events that make up a program and shows their count. onPreExecute shows progress
     * in place of the list, and onPostExecute reverses this before checking the result.
     */
    private static final class EventDetailAsync extends AsyncTask<Void, Void, Response<List<EventDetailVo>>> {
        private final WeakReference<EventRegisterDialogFragment> context;
        /**
         * Parsed once by the caller in onViewCreated, so this task never parses the id itself.
         */
        private final int eventId;

        public EventDetailAsync(EventRegisterDialogFragment context, int eventId) {
            this.eventId = eventId;
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Response<List<EventDetailVo>> doInBackground(Void... voids) {
            Response<List<EventDetailVo>> response = new Response<>();
            try {
                EventRegisterDialogFragment fragment = context.get();
                // With no fragment or context the call is skipped and an empty response is
                // returned.
                if (fragment == null || fragment.getContext() == null) return response;
                CalfService calfService = CalfServiceFactory.getCALFService(fragment.getContext());
                response = calfService.fetchParticipantEventDetail(eventId);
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
        protected void onPostExecute(Response<List<EventDetailVo>> response) {
            super.onPostExecute(response);
            // Stops here if the fragment was collected or its view destroyed, since the steps
            // below use getView().
            if (context.get() == null || context.get().getView() == null) {
                return;
            }
            // The list is shown and progress hidden before the outcome is checked, so a failure
            // leaves an empty list visible.
            if (context.get() != null) {
                RecyclerView recyclerView = context.get().getView().findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            if (context.get() != null) {
                LinearLayout linearLayout = context.get().getView().findViewById(R.id.rlProgressContainer);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
            }

            if (response.isSuccess()) {
                // Joins two resource strings around the result size. For example, with 3 events
                // and strings "Having" and "courses", the message is "Having 3 courses".
                String message = (context.get() != null ? context.get().getString(R.string.having) : null) + " " + response.getResult().size() + " " + (context.get() != null ? context.get().getString(R.string.courses_small) : null);

                if (context.get() != null) {
                    TextView havingCourses = context.get().getView().findViewById(R.id.tvHavingCourses);
                    if (havingCourses != null) {
                        havingCourses.setText(message);
                    }

                }
                if (context.get() != null) {
                    TextView havingCourses = context.get().getView().findViewById(R.id.tvHavingCourses);
                    if (havingCourses != null) {
                        havingCourses.setVisibility(View.VISIBLE);
                    }

                }

                // swapList replaces the adapter's contents with the fetched events.
                if (context.get() != null && context.get().getEventDetailAdapter() != null) {
                    context.get().getEventDetailAdapter().swapList(response.getResult());
                }

            } else {
                // An exact match on "User Token not valid" leads to the login prompt; other
                // failures show a toast.
                if ((context.get() != null && context.get().getContext() != null) && response.getServerMessage() != null && StringsKt.equals(response.getServerMessage(), "User Token not valid", false)) {
                    Helper.showConfirmAlertOneButton(context.get() != null ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.session_expires) : null, new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get() != null ? context.get().getContext() : null);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else if (context.get() != null && context.get().getContext() != null) {
                    Toast.makeText((context.get() != null) ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.something_went_wrong) : null, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (context.get() != null) {
                RecyclerView recyclerView = context.get().getView().findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
            if (context.get() != null) {
                LinearLayout linearLayout = context.get().getView().findViewById(R.id.rlProgressContainer);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
