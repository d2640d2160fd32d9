/*
 * Shows the app's about screen: a toolbar whose up button closes the screen, the installed version
 * name, a description ending in a clickable "Read More" link that opens a web page in another app,
 * and an underlined label that opens the open-source library list. All setup happens once in
 * onCreate. The inner span class handles taps on the link, and onOptionsItemSelected handles the
 * up button.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.http.CalfLog;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_about);
        CalfToolBar myToolbar = (CalfToolBar) findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden and the home button is shown as an up arrow; taps on it
        // arrive in onOptionsItemSelected as android.R.id.home.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        TextView tvDescription = (TextView) findViewById(R.id.tv_calf_description);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        TextView tvOpenSourceLibrary = (TextView) findViewById(R.id.tv_open_source_library);
        ImageView appImage= (ImageView) findViewById(R.id.appImage);

        ImageView crestcomImage = (ImageView) findViewById(R.id.crestcomImage);

        // The version comes from the installed package info, so versionName "2.4.1" shows as
        // "v2.4.1". If the package lookup fails, the stack trace is printed and the version view
        // keeps whatever text the layout gave it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setText("v"+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Colour, underline and make clickable the trailing "Read More" text
        String calfDesc = getString(R.string.calf_description) + " Read More";
        SpannableString calfDescSpannable = new SpannableString(calfDesc);
        // Span offsets come from the description length. With a 40-character description the full
        // text is 50 characters. Colour and underline cover 41 to 50, the words only without the
        // space, while the clickable span covers 40 to 50 including the space.
        calfDescSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.coral_blue)),
                getString(R.string.calf_description).length() + 1, calfDescSpannable.length(), 0);
        calfDescSpannable.setSpan(new UnderlineSpan(),
                getString(R.string.calf_description).length() + 1, calfDescSpannable.length(), 0);
        calfDescSpannable.setSpan(new MoreClickableSpan(this),
                getString(R.string.calf_description).length(), calfDescSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescription.setText(calfDescSpannable);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span's
        // onClick would not be called.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        appImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.licious_academy_logo));
        appImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        appImage.setVisibility(View.VISIBLE);
        SpannableString open_source_libraries = new SpannableString(getString(R.string.open_source_libraries));
        open_source_libraries.setSpan(new UnderlineSpan(), 0, open_source_libraries.length(), 0);
        tvOpenSourceLibrary.setText(open_source_libraries);

        // With CLEAR_TOP, if the library list is already in this task's back stack, the activities
        // above it are finished and it is brought forward rather than stacked a second time.
        tvOpenSourceLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AboutActivity.this, OpenSourceLibraryActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Handles taps on "Read More" by asking the system for any app that can view a fixed web
     * address.
     */
    private class MoreClickableSpan extends ClickableSpan {
        private final Context context;

        private MoreClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            CalfLog.d("ReadMore Click");
            Intent myIntent = null;
            try {
                myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"));
                // NEW_TASK lets the intent start from the stored context. If no installed app
                // handles the intent, startActivity throws ActivityNotFoundException and the user
                // sees a short toast instead.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(AboutActivity.this,getString(R.string.no_application),Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow finishes this screen; the item is still passed to the superclass, whose
        // return value is returned for every item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
