/*
 * Shows the discussion thread for one course and event, and lets the user page back through older
 * comments and post new ones. DiscussionListAsync asks the remote service for comments, using the
 * number of rows already shown as the offset. On a non-empty page it stores the server's total and
 * restarts cursor loader 2, which reads Discussion rows for the course. The loader result fills
 * the adapter and sets the loaded count, which decides whether the "load previous" header shows.
 * Posting goes through Helper.PostCommentAsync with this activity as the refresh callback.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.DiscussionAdapter;
import com.cytenex.calf.model.Discussion;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfImageView;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DiscussionActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        OnRefreshCallBack {

    /**
     * Read from the "CourseId" extra; it defaults to 0 when absent and keys both the remote
     * request and the local cursor query.
     */
    private int courseId;

    /**
     * Read from the "EventId" extra; DiscussionListAsync reads this field directly for its
     * request.
     */
    private int eventId;

    private DiscussionAdapter adapter;

    private TextView tvLoadPreviousComments;
    private ProgressBar pbViewMore;

    private ListView listViewComment;
    /**
     * Row count of the adapter after the last cursor load; it is the offset sent with the next
     * fetch.
     */
    private int sentItemsCount;
    /**
     * Total comment count taken from the last non-empty response's metadata; while the loaded
     * count is below it, older comments remain.
     */
    private int totalCount;
    /**
     * Adapter count captured when "load previous" is tapped; a value above 0 tells onLoadFinished
     * to restore the scroll position, after which it is reset to 0.
     */
    private int oldCount;
    /**
     * List position that was first visible at the moment "load previous" was tapped.
     */
    private int firstVisibleItem;
    /**
     * Updated by onScroll; 0 means the list is at its top, where the header sits.
     */
    private int currentFirstVisibleItem;
    private int currentTotalItemCount;
    private int currentScrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.discussion_layout);
        courseId = getIntent().getIntExtra("CourseId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        String courseTitle = getIntent().getStringExtra("CourseTitle");
        CalfToolBar mToolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.discussion));
            actionBar.setSubtitle(courseTitle);
        }
        initView();
        startAsync(false);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The adapter starts with no cursor and gets one from loader 2 in onLoadFinished.
        adapter = new DiscussionAdapter(this, null, courseId, eventId, this, false);
        listViewComment = findViewById(R.id.list_view_comment_review);
        listViewComment.setAdapter(adapter);
        // "load previous comments" view, placed above the list as a header
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer = inflater.inflate(R.layout.view_more_footer, listViewComment, false);
        footer.setClickable(true);
        tvLoadPreviousComments = footer.findViewById(R.id.tv_load_previous);
        pbViewMore = footer.findViewById(R.id.pb_view_more);
        pbViewMore.setVisibility(View.GONE);
        listViewComment.addHeaderView(footer);

        listViewComment.setFooterDividersEnabled(false);
        // keep the parent from intercepting the list's scroll gestures
        listViewComment.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        listViewComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(
                    AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentTotalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                // Only checks once scrolling stops: if rows exist, the top is reached and fewer
                // rows are loaded than the total, the header text appears.
                if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (adapter.getCount() > 0 && currentFirstVisibleItem == 0) {
                        if (sentItemsCount < totalCount) {
                            tvLoadPreviousComments.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        tvLoadPreviousComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing and the header text stays visible.
                if (Helper.isConnected(DiscussionActivity.this)) {
                    oldCount = adapter.getCount();
                    firstVisibleItem = listViewComment.getFirstVisiblePosition();
                    // Hides the text and shows the spinner in its place until onPostExecute hides
                    // the spinner.
                    tvLoadPreviousComments.setVisibility(View.GONE);
                    pbViewMore.setVisibility(View.VISIBLE);
                    startAsync(true);
                }
            }
        });

        // Loader id 2 is shared by restartLoader and checked in onLoadFinished.
        getSupportLoaderManager().initLoader(2, null, this);


        CalfImageView btnSubmit = findViewById(R.id.btn_feed_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edtComment = findViewById(R.id.edt_comment_decription);
                String commentContent = edtComment.getText().toString().trim();
                // Whitespace is trimmed first, so a blank entry only shows a toast and sends
                // nothing.
                if (!commentContent.isEmpty()) {
                    Helper.hideSoftKeyboard(DiscussionActivity.this, edtComment);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("course_id", String.valueOf(courseId));
                    map.put("content", commentContent);
                    map.put("parent", "0");
                    map.put("event_id", String.valueOf(eventId));
                    // Runs on the thread pool. Passing this activity as the OnRefreshCallBack lets
                    // notifyDataSetChanged clear the input and reload the list.
                    new Helper.PostCommentAsync(DiscussionActivity.this, map, courseId, DiscussionActivity.this, false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(DiscussionActivity.this, getString(R.string.please_enter_your_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void restartLoader() {
        getSupportLoaderManager().restartLoader(2, null, this);
    }

    /**
     * isPagination true means a "load previous" request: no blocking dialog, only the header
     * spinner.
     */
    private void startAsync(boolean isPagination) {
        new DiscussionListAsync(this, courseId, eventId, isPagination)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callback from the comment post: it empties the input box and re-reads the cursor so the list
     * shows current rows.
     */
    @Override
    public void notifyDataSetChanged() {
        EditText edtComment = findViewById(R.id.edt_comment_decription);
        edtComment.setText("");
        restartLoader();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the list only for request code 6 with a true "isRefresh" extra; other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 6) {
            if (data.getExtras() != null) {
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                CalfLog.d("REFRESH isRefresh : " + isRefresh);
                if (isRefresh) {
                    restartLoader();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each restart builds a new cursor loader filtered by courseId.
        return Discussion.getCursorLoader(this, courseId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Ignores other loader ids and null cursors.
        if (loader.getId() == 2 && data != null) {
            adapter.swapCursor(data);
            // With no rows, the "no comment" message replaces the list; otherwise the list is
            // shown.
            if (adapter.getCount() == 0) {
                findViewById(R.id.txt_msg_no_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.list_view_comment_review).setVisibility(View.GONE);
            } else {
                findViewById(R.id.txt_msg_no_comment).setVisibility(View.GONE);
                findViewById(R.id.list_view_comment_review).setVisibility(View.VISIBLE);
            }
            sentItemsCount = adapter.getCount();
            // A pending pagination: older rows were added above, so the view is repositioned to
            // keep the user's place. For example, with oldCount 20, now 45 rows and
            // firstVisibleItem 0, it selects position 25, offset by the current first child's
            // bottom edge.
            if (oldCount > 0) {
                View v = listViewComment.getChildAt(0);
                int pos = (v == null) ? 0 : (v.getBottom());
                CalfLog.d("setChatList selt selct pos : " + (firstVisibleItem + adapter.getCount() - oldCount + 1) + " pos: " + pos);
                listViewComment.setSelectionFromTop(firstVisibleItem + adapter.getCount() - oldCount, pos);
                oldCount = 0;
            }

            // Repeats the scroll listener's check, so the header text can appear after a load even
            // without a new scroll event.
            if (adapter.getCount() > 0 && currentFirstVisibleItem == 0) {
                if (sentItemsCount < totalCount) {
                    tvLoadPreviousComments.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor when the loader is reset.
        adapter.swapCursor(null);
    }


    @SuppressLint("StaticFieldLeak")
    private class DiscussionListAsync extends AsyncTask<Void, Void, Response<List<Discussion>>> {
        private int courseId;
        private MessageBox progress;
        private Context context;
        private boolean isPagination;

        /**
         * The eventId argument is not stored; the request uses the activity's field instead.
         */
        DiscussionListAsync(Context context, int courseId, int eventId, boolean isPagination) {
            this.context = context;
            this.courseId = courseId;
            this.isPagination = isPagination;
        }


        @Override
        protected Response<List<Discussion>> doInBackground(Void... voids) {
            // A default Response ensures the failure path still returns an object that carries the
            // caught exception.
            Response<List<Discussion>> response = new Response<>();

            try {
                // sentItemsCount is read on the background thread as the offset, so the server
                // returns comments beyond those already shown.
                response = CalfServiceFactory.getCALFService(context).getDiscussion(courseId, eventId, sentItemsCount);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Discussion>> response) {
            super.onPostExecute(response);
            // The dialog exists only for the first load; pagination requests created none.
            if (progress != null) {
                progress.hideProgress();
            }

            pbViewMore.setVisibility(View.GONE);
            if (response.isSuccess() && response.getResult() != null) {
                List<Discussion> discussionList = response.getResult();
                // A non-empty page updates the total and re-reads the cursor; an empty page only
                // clears oldCount, so no scroll restore is attempted.
                if (discussionList != null && discussionList.size() > 0) {
                    totalCount = (Integer) response.getMetaData();
                    restartLoader();
                    CalfLog.d("discussionList : " + discussionList.size());
                } else {
                    oldCount = 0;
                }

            } else {
                // On failure oldCount is cleared so a later load does not reposition the list.
                oldCount = 0;
                // The server message is compared case-insensitively. On a match, a one-button
                // dialog sends the user to the login screen.
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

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
        protected void onPreExecute() {
            // The blocking progress dialog is shown only for the initial load.
            if (!isPagination) {
                progress = new MessageBox(context, context.getResources().getString(R.string.processing_request),
                        context.getResources().getString(R.string.please_wait));
                progress.showProgress();
            }
            super.onPreExecute();
        }
    }


}
