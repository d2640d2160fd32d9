/*
 * Shows a facilitator's deliveries for either one program or one course, chosen by the
 * isProgramDelivery extra read in onCreate. onCreate reads the intent extras and sets up the
 * toolbar, then initView wires the adapter and two swipe-to-refresh layouts and calls startAsync.
 * startAsync runs one of two AsyncTasks on the thread pool, or shows a retry dialog when there is
 * no connection. Each task fetches its list in the background; its onPostExecute hides the
 * progress view, stops any refresh spinner, and then fills the adapter and shows either the list
 * layout or the empty layout, or reports an error. A result carrying isRefresh from request code
 * 12 reloads the list.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.CourseDeliveyAdapter;
import com.cytenex.calf.model.FacilitatorCourseDelivery;
import com.cytenex.calf.model.FacilitatorProgramDelivery;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class FacilitatorDeliveryListActivity extends BaseActivity {
  /**
   * Holds this activity; the background tasks and dialogs use it for service lookup, strings and
   * alerts.
   */
  private Context context;
  private View rlProgressContainer;
  private View listContainer;
  private SwipeRefreshLayout swipeRefreshLayout;
  private SwipeRefreshLayout srlNoMessageRefreshLayout;
  /**
   * Read once in onCreate and false when the intent has no extras; it picks both the adapter mode
   * and which task startAsync runs.
   */
  private boolean isProgramDelivery;
  private CourseDeliveyAdapter courseDeliveyAdapter;
  /**
   * courseId and programId fall back to 0 when their extras are absent, since Bundle.getInt
   * defaults to 0.
   */
  private int courseId;
  private int programId;
  private ProgressBar pbViewMore;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for request code 12 is handled; a reload happens only when its isRefresh
    // extra is true.
    if (resultCode == Activity.RESULT_OK && requestCode == 12) {
      if (data.getExtras() != null) {
        boolean isrefresh = data.getBooleanExtra("isRefresh", false);
        CalfLog.d("REFRESH Delivey LIST : " + isrefresh);
        if (isrefresh) {

          // Reloads as a first page (isPagination false), so an empty result shows the empty
          // layout.
          startAsync(false);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is applied before setContentView so the inflated layout picks it up.
    setTheme();
    context = this;
    setContentView(R.layout.course_fragment);
    getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    String programName = "";
    String courseTitle = "";
    if (getIntent().getExtras() != null) {
      courseTitle = getIntent().getExtras().getString("CourseTitle");
      programName = getIntent().getExtras().getString("ProgramName");
      courseId = getIntent().getExtras().getInt("CourseId");
      programId = getIntent().getExtras().getInt("program_id");
      isProgramDelivery = getIntent().getExtras().getBoolean("isProgramDelivery");
    }
    // The toolbar views are looked up through the com.cytenex.licious_academy R class; the
    // layout's own title view is hidden so the action bar title and subtitle show instead.
    Toolbar toolbar = (Toolbar) findViewById(com.cytenex.licious_academy.R.id.toolbar);
    TextView title = (TextView) findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
    title.setVisibility(View.GONE);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      if (isProgramDelivery) {
        getSupportActionBar().setTitle(context.getString(R.string.program_delivery));
        getSupportActionBar().setSubtitle(programName);
      } else {
        getSupportActionBar().setTitle(context.getString(R.string.course_delivery));
        getSupportActionBar().setSubtitle(courseTitle);
      }
    }
    pbViewMore = (ProgressBar) findViewById(R.id.pb_view_more);
    if (Helper.isAppBranding(context)) {
      // setIndeterminateTintList exists only from API 21, so branded tinting is skipped on older
      // devices; Color.parseColor throws IllegalArgumentException if the brand colour string
      // cannot be parsed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ProgressBar progressBar = findViewById(R.id.pb_listProgressBar);
        int fabColorDark = Color.parseColor(Helper.getBrandColorCodeDark(context));
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(fabColorDark));
        pbViewMore.setIndeterminateTintList(ColorStateList.valueOf(fabColorDark));
      }
    }
    // initView runs last because the adapter it builds needs isProgramDelivery from the extras.
    initView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    int id = menuItem.getItemId();
    // The up button ends the screen with its shared-element transition, and the event is still
    // passed to super.
    if (id == android.R.id.home) {
      supportFinishAfterTransition();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  private void initView() {
    rlProgressContainer = findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
    listContainer = findViewById(R.id.ll_list_container);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_courses);
    courseDeliveyAdapter = new CourseDeliveyAdapter(context, isProgramDelivery);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(courseDeliveyAdapter);
    pbViewMore.setVisibility(View.GONE);
    srlNoMessageRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activities_no_message);
    srlNoMessageRefreshLayout.setVisibility(View.GONE);
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_feeds_page);
    // One listener serves both layouts, so pulling either the list or the empty view triggers the
    // same reload.
    PullToRefresh pullToRefresh = new PullToRefresh();
    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark,
        android.R.color.holo_orange_dark, android.R.color.holo_purple);
    swipeRefreshLayout.setOnRefreshListener(pullToRefresh);
    srlNoMessageRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark,
        android.R.color.holo_orange_dark, android.R.color.holo_purple);
    srlNoMessageRefreshLayout.setOnRefreshListener(pullToRefresh);
    // Start state: the list is hidden and the full-screen progress shows until the first result
    // arrives.
    listContainer.setVisibility(View.GONE);
    rlProgressContainer.setVisibility(View.VISIBLE);
    startAsync(false);
  }

  /**
   * isPagination is only passed through to the task. Every call in this file passes false, either
   * directly or through the retry path.
   */
  private void startAsync(final boolean isPagination) {
    if (Helper.isConnected(context)) {
      CalfLog.d("CourseFragment asyncCall");
      if (isProgramDelivery) {
        new ProgramDeliveryAsync(isPagination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else {
        new CourseDeliveryAsync(isPagination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    } else {
      final MessageBox messageBox = new MessageBox(context,
          getString(R.string.warning), getString(R.string.internet_warning));
      messageBox.ShowMessageForRetry(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
          // The positive button retries with the same flag, so while the device stays offline each
          // retry shows the dialog again. Any other button restores the list view and stops both
          // spinners, leaving whatever data the adapter already had.
          if (paramInt == DialogInterface.BUTTON_POSITIVE) {
            startAsync(isPagination);
          } else {
            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout.isRefreshing()) {
              swipeRefreshLayout.setRefreshing(false);
            }
            if (srlNoMessageRefreshLayout.isRefreshing()) {
              srlNoMessageRefreshLayout.setRefreshing(false);
            }
            paramDialogInterface.dismiss();
          }
        }
      });
    }
  }

  private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
      // Hides the view-more spinner so only the swipe indicator shows during a refresh.
      pbViewMore.setVisibility(View.GONE);
      startAsync(false);
    }
  }

  /**
   * Loads the deliveries of programId and feeds them to the adapter's program list.
   */
  @SuppressLint("StaticFieldLeak") private class ProgramDeliveryAsync
      extends AsyncTask<Void, Void, Response<List<FacilitatorProgramDelivery>>> {
    private boolean isPagination;

    ProgramDeliveryAsync(boolean isPagination) {
      this.isPagination = isPagination;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Response<List<FacilitatorProgramDelivery>> doInBackground(Void... params) {
      // If one of the three checked exceptions is thrown, the fresh Response is returned with the
      // exception attached instead of propagating. Unchecked exceptions are not caught here.
      Response<List<FacilitatorProgramDelivery>> response = new Response<>();
      try {
        response = CalfServiceFactory.getCALFService(context).getFacilitatorProgramDeliveryList(programId);
      } catch (CALFException | JSONException | IOException e) {
        e.printStackTrace();
        response.setThrowable(e);
      }
      return response;
    }

    @Override protected void onPostExecute(Response<List<FacilitatorProgramDelivery>> response) {
      super.onPostExecute(response);
      // A screen left while the load ran shows nothing.
      if (isFinishing()) {
        return;
      }

      // This UI reset runs for every outcome that gets past the finishing check, error cases
      // included.
      rlProgressContainer.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      if (swipeRefreshLayout.isRefreshing()) {
        swipeRefreshLayout.setRefreshing(false);
      }
      if (srlNoMessageRefreshLayout.isRefreshing()) {
        srlNoMessageRefreshLayout.setRefreshing(false);
      }
      View viewToHide = null;
      // On success the adapter's data is replaced as a whole rather than appended.
      if (response.isSuccess() && response.getResult() != null) {
        courseDeliveyAdapter.swapProgramDeliveryList(response.getResult());
        courseDeliveyAdapter.notifyDataSetChanged();
        // Since isPagination is always false here, the size alone decides. For example, 0 rows
        // shows the no-message layout and hides the list; 3 rows shows the list and hides the
        // no-message layout.
        if (isPagination || response.getResult().size() != 0) {
          swipeRefreshLayout.setVisibility(View.VISIBLE);
          viewToHide = srlNoMessageRefreshLayout;
        } else {
          srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
          viewToHide = swipeRefreshLayout;
        }
      } else {
        // A server message equal to "No data found!", in any letter case, is treated as an empty
        // list. A null message does not match, because equalsIgnoreCase(null) returns false, so it
        // falls into the error handling.
        if (!"No data found!".equalsIgnoreCase(response.getServerMessage())) {
          // An invalid-token message opens a one-button session-expired dialog whose positive
          // button goes to the login screen; the other two callbacks do nothing.
          if (response.getServerMessage() != null && response.getServerMessage()
              .equalsIgnoreCase("User Token not valid")) {
            Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires),
                new ConfirmationAlertCallback() {
                  @Override public void onNegativeButtonClick() {
                  }

                  @Override public void onNeutralButtonClick() {

                  }

                  @Override public void onPositiveButtonClick() {
                    Helper.navigateToLoginActivity(context);
                  }
                });
          } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
            Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
          } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
          }
          // Returning here skips the final hide, so both refresh layouts keep the visibility they
          // had before this load.
          return;
        } else {
          srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
          viewToHide = swipeRefreshLayout;
        }
      }
      // Every branch that reaches this line has set viewToHide, so exactly one of the two layouts
      // ends up visible.
      viewToHide.setVisibility(View.GONE);
    }
  }

  /**
   * Mirrors ProgramDeliveryAsync, but fetches by courseId and fills the adapter's course list.
   */
  @SuppressLint("StaticFieldLeak") private class CourseDeliveryAsync
      extends AsyncTask<Void, Void, Response<List<FacilitatorCourseDelivery>>> {
    private boolean isPagination;

    CourseDeliveryAsync(boolean isPagination) {
      this.isPagination = isPagination;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Response<List<FacilitatorCourseDelivery>> doInBackground(Void... params) {
      // As in the program task, the three checked exceptions are caught and returned attached to a
      // fresh Response.
      Response<List<FacilitatorCourseDelivery>> response = new Response<>();
      try {
        response = CalfServiceFactory.getCALFService(context).getFacilitatorCourseDeliveryList(courseId);
      } catch (CALFException | JSONException | IOException e) {
        e.printStackTrace();
        response.setThrowable(e);
      }
      return response;
    }

    @Override protected void onPostExecute(Response<List<FacilitatorCourseDelivery>> response) {
      super.onPostExecute(response);
      // Same guard as the program task: results arriving after the screen starts finishing are
      // dropped.
      if (isFinishing()) {
        return;
      }
      rlProgressContainer.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      if (swipeRefreshLayout.isRefreshing()) {
        swipeRefreshLayout.setRefreshing(false);
      }
      if (srlNoMessageRefreshLayout.isRefreshing()) {
        srlNoMessageRefreshLayout.setRefreshing(false);
      }
      View viewToHide = null;
      if (response.isSuccess() && response.getResult() != null) {
        courseDeliveyAdapter.swapCourseDeliveryList(response.getResult());
        courseDeliveyAdapter.notifyDataSetChanged();
        // The same size rule applies: an empty first page shows the no-message layout.
        if (isPagination || response.getResult().size() != 0) {
          swipeRefreshLayout.setVisibility(View.VISIBLE);
          viewToHide = srlNoMessageRefreshLayout;
        } else {
          srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
          viewToHide = swipeRefreshLayout;
        }
      } else {
        // The same message handling applies: "No data found!" in any case counts as an empty list,
        // while a null message goes to the error branches.
        if (!"No data found!".equalsIgnoreCase(response.getServerMessage())) {
          if (response.getServerMessage() != null && response.getServerMessage()
              .equalsIgnoreCase("User Token not valid")) {
            Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires),
                new ConfirmationAlertCallback() {
                  @Override public void onNegativeButtonClick() {
                  }

                  @Override public void onNeutralButtonClick() {

                  }

                  @Override public void onPositiveButtonClick() {
                    Helper.navigateToLoginActivity(context);
                  }
                });
          } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
            Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
          } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
          }
          // As in the program task, the early return leaves both layouts' visibility unchanged
          // after an error.
          return;
        } else {
          srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
          viewToHide = swipeRefreshLayout;
        }
      }
      // Hides whichever layout the branches above did not choose.
      viewToHide.setVisibility(View.GONE);
    }
  }
}
