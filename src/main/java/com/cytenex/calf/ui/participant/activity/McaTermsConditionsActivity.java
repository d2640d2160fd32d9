/*
 * Shows the bundled asset "MCA_terms_conditions.pdf" in a PDFView, under a toolbar that shows its
 * title and an up button. onCreate sets up the toolbar and starts rendering the document.
 * onOptionsItemSelected sends the up button to onBackPressed, so it closes the screen like the
 * back key.
 */
package com.cytenex.calf.ui.participant.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.cytenex.calf.R;
import com.cytenex.calf.utilities.CalfToolBar;

import kotlin.jvm.internal.Intrinsics;

public final class McaTermsConditionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mca_terms_conditions);
        CalfToolBar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        final PDFView pdfView = findViewById(R.id.pdfView);
        if (pdfView != null) {
            // fromAsset only returns a configurator; nothing is rendered until load() is called on
            // it.
            final PDFView.Configurator fromAsset = pdfView.fromAsset("MCA_terms_conditions.pdf");
            if (fromAsset != null)
                fromAsset.load();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Every item, home included, still reaches the superclass handler after this switch.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
