/*
 * Shows the names in the open_source_library_list string array as a plain one-line list, under a
 * toolbar titled with the open-source libraries string whose up arrow closes the screen.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;

/**
 * The licences screen of About: the open-source libraries the app is built with.
 */
public class OpenSourceLibraryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that whatever theme it applies is in place when the layout
        // inflates.
        setTheme();
        setContentView(R.layout.activity_open_source_library);
        CalfToolBar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // With no support action bar the title and up arrow are skipped, but the list is still
        // filled.
        if (actionBar != null) {
            actionBar.setTitle(R.string.open_source_libraries);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ListView listView = findViewById(R.id.lv_libraries);
        // Each array entry becomes one row of the built-in single-line layout, in the array's
        // order.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.open_source_library_list)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing here still lets the call fall through to the superclass, whose result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
