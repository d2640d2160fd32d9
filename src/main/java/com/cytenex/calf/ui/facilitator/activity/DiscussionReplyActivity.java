/*
 * Shows the replies under one parent discussion comment and lets the user post a new reply.
 * onCreate reads course, parent and event ids and a total reply count from the intent, builds the
 * list, starts cursor loader 3 over the stored child comments and fires a first
 * DiscussionListAsync fetch. Each successful non-empty fetch advances sentItemsCount and restarts
 * the loader; onLoadFinished swaps in the new cursor, resyncs the count and restores the scroll
 * position after a "load previous" page. Posting goes through Helper.PostCommentAsync with this
 * activity as callback, and notifyDataSetChanged clears the input, sets a refresh result for the
 * caller and reloads.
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
import android.view.MotionEvent;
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

public class DiscussionReplyActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, OnRefreshCallBack {

    /**
     * Ids read from the launching intent in onCreate; parentId picks which comment's replies are
     * listed, and all three are sent with fetches and posts.
     */
    private int parentId, eventId, courseId;
    private ListView listViewComment;
    private DiscussionAdapter adapter;
    private TextView tvLoadPreviousComments;
    private ProgressBar pbViewMore;
    /**
     * sentItemsCount is both the paging offset sent to the server and, after each load, the number
     * of rows shown; totalCount comes from the intent and bounds when older replies can still be
     * requested.
     */
    private int sentItemsCount, totalCount;
    /**
     * Kept current by the scroll listener; 0 means the header row at the top of the list is on
     * screen.
     */
    private int currentFirstVisibleItem;
    private int currentScrollState;
    /**
     * Snapshot taken when "load previous" is tapped, used once in onLoadFinished to keep the
     * user's place and then reset to 0.
     */
    private int oldCount, firstVisibleItem;
    private int currentTotalItemCount;


    private void initView() {
        // Starts with no cursor; rows appear only when the loader delivers one.
        adapter = new DiscussionAdapter(this, null, courseId, eventId, this, true);
        ((TextView) findViewById(R.id.tv_default_text)).setText(getString(R.string.be_the_fist_reply));

        listViewComment = (ListView) findViewById(R.id.list_view_comment_review);

        listViewComment.setAdapter(adapter);

        View footer = LayoutInflater.from(this)
                .inflate(R.layout.view_more_footer, listViewComment, false);
        footer.setClickable(true);
        tvLoadPreviousComments = (TextView) footer.findViewById(R.id.tv_load_previous);
        pbViewMore = (ProgressBar) footer.findViewById(R.id.pb_view_more);
        pbViewMore.setVisibility(View.GONE);
        // Added as a header, so the "load previous" control sits above the oldest reply and takes
        // list position 0, which shifts every row position by one.
        listViewComment.addHeaderView(footer);
        listViewComment.setFooterDividersEnabled(false);
        listViewComment.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View view, MotionEvent ev) {
                // Stops a scrolling parent from taking the gesture so the list can scroll itself;
                // returning false still lets the list handle the touch.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });

        listViewComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                currentScrollState = scrollState;
                // The link appears only once scrolling stops at the top of a non-empty list while
                // fewer replies are loaded than the total, e.g. totalCount 25 and sentItemsCount
                // 10.
                if (currentScrollState == SCROLL_STATE_IDLE && adapter.getCount() > 0 && currentFirstVisibleItem == 0
                        && sentItemsCount < totalCount)
                    tvLoadPreviousComments.setVisibility(View.VISIBLE);

            }

            public void onScroll(AbsListView absListView, int firstItem, int visibleCount, int itemCount) {
                currentFirstVisibleItem = firstItem;
                currentTotalItemCount = itemCount;
            }
        });


        tvLoadPreviousComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isConnected(DiscussionReplyActivity.this)) {
                    // The row count and top position before the request let onLoadFinished work
                    // out how many rows were added above.
                    oldCount = adapter.getCount();
                    firstVisibleItem = listViewComment.getFirstVisiblePosition();
                    tvLoadPreviousComments.setVisibility(View.GONE);
                    pbViewMore.setVisibility(View.VISIBLE);
                    // A pagination fetch shows only the footer spinner, not the blocking progress
                    // dialog.
                    startAsync(true);
                }
            }
        });
        // Loader id 3 must match the id checked in onLoadFinished and used by restartLoader.
        getSupportLoaderManager().initLoader(3, null, this);

        CalfImageView btnFeedSubmit = (CalfImageView) findViewById(R.id.btn_feed_submit);


        btnFeedSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EditText feedback = (EditText) findViewById(R.id.edt_comment_decription);
                String feedbackText = feedback.getText().toString().trim();

                // Input is trimmed first, so text of only spaces is treated as empty and only
                // triggers the toast.
                if (!feedbackText.isEmpty()) {
                    Helper.hideSoftKeyboard(DiscussionReplyActivity.this, feedback);
                    // Form fields sent with the new reply; parent ties it to the comment this
                    // screen shows.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("course_id", String.valueOf(courseId));
                    params.put("content", feedbackText);
                    params.put("parent", String.valueOf(parentId));
                    params.put("event_id", String.valueOf(eventId));
                    Helper.PostCommentAsync asyncTask = new Helper.PostCommentAsync(DiscussionReplyActivity.this, params,
                            courseId, DiscussionReplyActivity.this, true);
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(DiscussionReplyActivity.this, getString(R.string.please_enter_your_comment), Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    private void restartLoader() {
        getSupportLoaderManager().restartLoader(3, null, this);
    }

    /**
     * isFromPagination decides between the progress dialog (first load) and the footer spinner
     * (older pages).
     */
    private void startAsync(boolean isFromPagination) {
        DiscussionListAsync async = new DiscussionListAsync(this, courseId, isFromPagination);
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void notifyDataSetChanged() {
        EditText etComment = (EditText) findViewById(R.id.edt_comment_decription);
        etComment.setText("");
        CalfLog.d("Test Coming to Notify");

        Intent returnIntent = new Intent();
        returnIntent.putExtra("isRefresh", true);

        // Set result so the caller refreshes its list
        setResult(RESULT_OK, returnIntent);
        restartLoader();
    }

    @SuppressLint("StaticFieldLeak")
    private class DiscussionListAsync extends AsyncTask<Void, Void, Response<List<Discussion>>> {

        private MessageBox progress;
        private Context context;
        private int courseId;
        private boolean isPagination;

        DiscussionListAsync(Context context, int courseId, boolean isPagination) {
            this.context = context;
            this.courseId = courseId;
            this.isPagination = isPagination;
        }

        @Override
        protected void onPreExecute() {

            if (!isPagination) {
                progress = new MessageBox(context, context.getResources().getString(R.string.processing_request),
                        context.getResources().getString(R.string.please_wait));
                progress.showProgress();
            }
            super.onPreExecute();
        }

        @Override
        protected Response<List<Discussion>> doInBackground(Void... voids) {

            // Created up front so a failed call still returns a non-null Response carrying the
            // exception, which onPostExecute can test with isSuccess.
            Response<List<Discussion>> response = new Response<>();
            try {
                // sentItemsCount is the offset: with 10 replies already shown, the request asks
                // for replies after those 10.
                response = CalfServiceFactory.getCALFService(context).getChildDiscussion(courseId,
                        eventId, parentId, sentItemsCount);

            } catch (CALFException | IOException | JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Response<List<Discussion>> responseObj) {
            super.onPostExecute(responseObj);
            // Only a non-pagination fetch creates the dialog, so progress is null for older-page
            // requests.
            if (progress != null) {
                progress.hideProgress();
            }
            pbViewMore.setVisibility(View.GONE);
            // A failed or empty page restarts no loader, so the saved count is dropped.
            if (!(responseObj.isSuccess() && responseObj.getResult() != null && !responseObj.getResult().isEmpty())) {
                oldCount = 0;
            }


            if (responseObj.isSuccess() && responseObj.getResult() != null) {
                List<Discussion> discussionList = responseObj.getResult();
                if (discussionList != null && discussionList.size() > 0) {
                    // Advanced here, then overwritten in onLoadFinished with the adapter's row
                    // count once the reload completes.
                    sentItemsCount = sentItemsCount + discussionList.size();
                    restartLoader();
                    CalfLog.d("discussionList : " + discussionList.size());
                }
            } else if (responseObj.getServerMessage() != null &&
                    responseObj.getServerMessage().equalsIgnoreCase("User Token not valid")) {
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
            } else if (responseObj.getServerMessage() != null && !responseObj.getServerMessage().isEmpty()) {
                // Any other non-empty server message is shown as-is; with no message at all only a
                // generic toast appears.
                Helper.showAlert(context, context.getString(R.string.app_name), responseObj.getServerMessage());
            } else {
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.discussion_layout);


        // Each extra falls back to 0 when absent.
        courseId = getIntent().getIntExtra("CourseId", 0);
        parentId = getIntent().getIntExtra("parentId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        totalCount = getIntent().getIntExtra("total_count", 0);
        CalfToolBar toolbar = (CalfToolBar) findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);


            actionBar.setTitle(getString(R.string.replies));
        }
        initView();

        // Runs after initView so the adapter, footer and loader exist before the result arrives.
        startAsync(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // Queries the stored replies whose parent is parentId within courseId.
        return Discussion.getCursorLoaderForChildComments(this, courseId, parentId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The swapCursor call is the switch between your loader and the cursor adapter.
        if (cursorLoader.getId() == 3) {
            if (cursor != null) {

                adapter.swapCursor(cursor);

                if (adapter.getCount() != 0) {
                    findViewById(R.id.txt_msg_no_comment).setVisibility(View.GONE);
                    findViewById(R.id.list_view_comment_review).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.txt_msg_no_comment).setVisibility(View.VISIBLE);
                    findViewById(R.id.list_view_comment_review).setVisibility(View.GONE);
                }
                // Resyncs the paging offset with the rows actually present.
                sentItemsCount = adapter.getCount();
                if (oldCount > 0) {
                    View v = listViewComment.getChildAt(0);
                    int pos = (v == null) ? 0 : v.getBottom();
                    CalfLog.d("setChatList selt selct pos : " + (firstVisibleItem + adapter.getCount() - oldCount + 1) + " pos: " + pos);
                    // Rows added above push the old first row down by the number added:
                    // firstVisibleItem 0, oldCount 10 and 20 rows now selects position 10, placed
                    // at the bottom edge of the first child view.
                    listViewComment.setSelectionFromTop(firstVisibleItem + adapter.getCount() - oldCount, pos);
                    oldCount = 0;
                }
                // Rechecked after every load so the link shows again when more replies remain and
                // the top is visible.
                if (adapter.getCount() > 0 && currentFirstVisibleItem == 0
                        && sentItemsCount < totalCount)
                    tvLoadPreviousComments.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's cursor before the loader's data becomes invalid.
        adapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
