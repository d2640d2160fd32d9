/*
 * Lists downloaded files from a local cursor loader in a two-column grid and lets the user select
 * and delete them. Clicks and long clicks both start a contextual action mode whose delete action
 * removes every selected file record and reloads. The loader is also restarted after single
 * deletes and when a child screen returns with request code 3 and an isRefresh extra. Each resume
 * and the final destroy recursively remove the "data" folder in the cache directory, and creation
 * starts FileDeleteService.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.OfflineAdapter;
import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.FileDeleteService;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import java.io.File;
import java.util.List;

public class DownloadsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, OfflineAdapter.OfflineAdapterListener {

    private static final int FILE_LOADER = 1;

    private OfflineAdapter offlineAdapter;
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    private View listContainer;
    private TextView tvError;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 with RESULT_OK is handled; the reload happens only if the returned
        // extras carry isRefresh true.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data.getExtras() != null) {
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                CalfLog.d("REFRESH OFFLine : " + isRefresh);
                if (isRefresh) {
                    restartLoader();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();

        setContentView(R.layout.offline_videos_fragment);


        ContextCompat.getColor(this, R.color.colorPrimary);
        ContextCompat.getColor(this, R.color.colorPrimaryDark);

        if (Helper.isAppBranding(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Color.parseColor(Helper.getBrandColorCode(this));
                Color.parseColor(Helper.getBrandColorCodeDark(this));
            }
        }

        // Set BACKGROUND color
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        CalfToolBar toolbar = (CalfToolBar) findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        listContainer = findViewById(R.id.ll_list_container);
        tvError = (TextView) findViewById(R.id.tv_no_data_found);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_courses);
        // Two-column grid; the adapter starts with no cursor and fills once the loader delivers
        // one.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        offlineAdapter = new OfflineAdapter(this, null, this);
        recyclerView.setAdapter(offlineAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Any scroll movement marks the adapter as scrolled.
                offlineAdapter.setScrolled(true);
            }
        });


        actionModeCallback = new ActionModeCallback();

        // Started on every creation of this screen.
        startService(new Intent(this, FileDeleteService.class));

        getSupportLoaderManager().initLoader(FILE_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {

        return CalfFilesVo.getCursorLoader(this);
    }

    @Override
    public void onDeleteFile(String fileId) {
        CalfFilesVo.deleteFile(this, fileId);
        restartLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The swapCursor call is the switch between your loader and the cursor adapter.
        if (cursorLoader.getId() == FILE_LOADER && cursor != null) {
            // An empty result hides the grid container and shows the no-data text instead.
            if (cursor.getCount() > 0) {
                listContainer.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
            } else {
                listContainer.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
            }
            offlineAdapter.swapCursor(cursor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "data" folder of decrypted copies in the app's cache. The same cleanup
        // also runs on every resume.
        deleteFolder(new File(getCacheDir(), "data"));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        offlineAdapter.swapCursor(null);
    }

    private void restartLoader() {
        getSupportLoaderManager().restartLoader(FILE_LOADER, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        deleteFolder(new File(getCacheDir(), "data"));
    }

    @Override
    public void onRowClicked(int position, String courseId) {
        enableActionMode(position, courseId);
    }

    @Override
    public void onRowLongClicked(int position, String courseId) {
        enableActionMode(position, courseId);
    }

    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * non-empty directory; a missing path is neither a directory nor deletable, so nothing
     * happens.
     */
    private void deleteFolder(File rootFile) {
        Log.d("Called isFolder: ", rootFile.exists() + " " + rootFile.getPath());
        if (rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            for (File f : files) {
                deleteFolder(f);
            }
        }
        rootFile.delete();
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode nothing in the menu changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // delete all the selected files
                    deleteFiles();
                    // Finishing the mode triggers onDestroyActionMode, which clears the selections
                    // just deleted.
                    mode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            offlineAdapter.clearSelections();
            // Nulled so the next click starts a fresh action mode instead of reusing the closed
            // one.
            actionMode = null;
        }
    }

    private void enableActionMode(int position, String courseId) {
        // The first click starts the mode; later clicks only toggle selection in it.
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position, courseId);
    }

    private void toggleSelection(int position, String courseId) {
        offlineAdapter.toggleSelection(position, courseId);
        int count = offlineAdapter.getSelectedItemCount();

        // Deselecting the last item closes the mode; otherwise the title shows the selected count,
        // e.g. "3".
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
        Helper.isAppBranding(this);
    }

    private void deleteFiles() {
        List<String> selectedIds = offlineAdapter.getSelectedItems();
        // Each selected id is deleted from the last to the first, then the loader restarts once
        // for the whole batch.
        for (int i = selectedIds.size() - 1; i >= 0; i--) {
            CalfFilesVo.deleteFile(this, selectedIds.get(i));
        }
        restartLoader();

    }
}
