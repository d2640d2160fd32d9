package com.cytenex.calf.ui.facilitator.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.AnnouncementAdapter;
import com.cytenex.calf.model.Announcement;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shows the facilitator's announcements and reports any not yet marked as notified back to the
 * server.
 */
public class FacilitatorAnnouncmentFragment extends BaseFragment {


	private Context context;
	private AnnouncementAdapter adapter;
	private View rlProgressContainer;
	private View listContainer;
	private View noDataFound;
	private View view;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_facilitator_announcment, container, false);

		initView();
		startAsync();

		return view;
	}

	@SuppressLint("StaticFieldLeak")
	private class AnnouncementAsync extends AsyncTask<Void, Void, Response<List<Announcement>>> {

		@Override
		protected Response<List<Announcement>> doInBackground(Void... nothing) {

			Response<List<Announcement>> response = new Response<>();
			try {
				CalfService service = CalfServiceFactory.getCALFService(context);
				response = service.announcement();
			} catch (CALFException | JSONException | IOException e) {
				e.printStackTrace();
				response.setThrowable(e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Response<List<Announcement>> response) {
			super.onPostExecute(response);

			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);

			// An empty list is a success: it shows the no-data text instead of an error.
			if (response.isSuccess() && response.getResult() != null) {
				adapter.swapList(response.getResult());
				if (response.getResult().size() == 0) {
					noDataFound.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.GONE);
				} else {
					noDataFound.setVisibility(View.GONE);
					listContainer.setVisibility(View.VISIBLE);

					// The notify call goes out only when at least one announcement is unnotified,
					// so opening a list that has already been seen sends no request.
					List<Integer> nonNotifiedAnnouncements = getNonNotifiedList(response.getResult());
					if (nonNotifiedAnnouncements.size() > 0) {
						new NotifyAnnouncementAsync(nonNotifiedAnnouncements).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					// This log call builds the unnotified list a second time; it has no other
					// effect.
					CalfLog.d("NonNotififed List : " + String.valueOf(getNonNotifiedList(response.getResult())));
				}

			} else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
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
				Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
			} else {
				Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void initView() {

		// initView only binds views and the adapter; the spinner stays as the layout sets it until
		// a load finishes.
		rlProgressContainer = view.findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
		listContainer = view.findViewById(R.id.ll_list_container);
		noDataFound = view.findViewById(R.id.tv_no_data_found);

		adapter = new AnnouncementAdapter( context);
		RecyclerView coursesRecyclerView = view.findViewById(R.id.recycler_view_courses);
		coursesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		coursesRecyclerView.setAdapter(adapter);
	}

	/**
	 * When offline, shows a retry dialog. The positive button calls this method again; any other
	 * button hides the spinner.
	 */
	private void startAsync() {
		if (Helper.isConnected(context)) {
			CalfLog.d("CourseFragment asyncCall");
			new AnnouncementAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			MessageBox messageBox = new MessageBox(context, getString(R.string.warning), getString(R.string.internet_warning));
			messageBox.ShowMessageForRetry(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						startAsync();
					} else {
						rlProgressContainer.setVisibility(View.GONE);
						dialog.dismiss();
					}
				}
			});
		}
	}


	/**
	 * Fire-and-forget: a failed notify call leaves the activity result unchanged and shows nothing
	 * to the user.
	 */
	@SuppressLint("StaticFieldLeak")
	private class NotifyAnnouncementAsync extends AsyncTask<Void, Void, Response> {

		private List<Integer> announcementIds;

		NotifyAnnouncementAsync(List<Integer> nonNotifiedAnnouncements) {
			this.announcementIds = nonNotifiedAnnouncements;
		}

		@Override
		protected Response doInBackground(Void... nothing) {

			Response response = new Response<>();
			try {
				CalfService service = CalfServiceFactory.getCALFService(context);
				response = service.notifyAnnouncement(announcementIds);
			} catch (CALFException | JSONException | IOException e) {
				e.printStackTrace();
				response.setThrowable(e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Response response) {
			super.onPostExecute(response);

			// Only after a successful notify does the host activity get RESULT_OK with isRefresh
			// set, so the screen that opened it can reload its unread state.
			if (response.isSuccess()){

				Intent returnIntent = new Intent();
				returnIntent.putExtra("isRefresh", true);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
			}

		}
	}

	/**
	 * A null notified field means the announcement has not been notified; any non-null value
	 * counts as notified. Ids keep the server's order, and an empty input returns an empty list.
	 */
	private List<Integer> getNonNotifiedList(List<Announcement> responseResult) {

		List<Integer> nonNotifiedAnnouncementList = new ArrayList<>();
		for (int i = 0; i < responseResult.size(); i++) {
			Announcement announcement = responseResult.get(i);
			if (announcement.notified == null) {
				nonNotifiedAnnouncementList.add(announcement.announcementId);
			}
		}
		return nonNotifiedAnnouncementList;
	}


}
