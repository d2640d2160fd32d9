package com.cytenex.calf.ui.participant.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.d_2;

import com.github.barteksc.pdfviewer.PDFView;
import com.cytenex.calf.R;
import com.cytenex.calf.utilities.CalfToolBar;

import l.b0.d.j_2;

public final class McaTermsConditionsActivity extends d_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mca_terms_conditions);
        CalfToolBar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final androidx.appcompat.app.a actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.g(true);
            actionBar.d(true);
            actionBar.f(true);
        }
        final PDFView pdfView = findViewById(R.id.pdfView);
        if (pdfView != null) {
            final PDFView.b_2 fromAsset = pdfView.a("MCA_terms_conditions.pdf");
            if (fromAsset != null)
                fromAsset.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        j_2.b(item, "item");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
