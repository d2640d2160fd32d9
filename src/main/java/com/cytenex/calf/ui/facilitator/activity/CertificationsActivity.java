package com.cytenex.calf.ui.facilitator.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.DashBoardCertificateAdapter;
import com.cytenex.calf.model.CertificationVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import org.json.JSONException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The user's certificates in a grid. A tap opens the certificate in CertificationViewActivity.
 */
public class CertificationsActivity extends BaseActivity {

    private DashBoardCertificateAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_certifications);

        CalfToolBar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.certificates_title));
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_certificates);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new DashBoardCertificateAdapter(this);
        recyclerView.setAdapter(adapter);

        new CertificationListAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCertificates(List<CertificationVo> certificates) {
        boolean isEmpty = certificates == null || certificates.isEmpty();
        findViewById(R.id.tv_no_data_found).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        findViewById(R.id.recycler_view_certificates).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            adapter.swapList(certificates);
        }
    }

    private static class CertificationListAsync extends AsyncTask<Void, Void, Response<List<CertificationVo>>> {
        private final WeakReference<CertificationsActivity> context;
        private MessageBox progress;

        CertificationListAsync(CertificationsActivity context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Context ctx = context.get();
            progress = new MessageBox(ctx, ctx.getString(R.string.processing_request), ctx.getString(R.string.please_wait));
            progress.showProgress();
        }

        @Override
        protected Response<List<CertificationVo>> doInBackground(Void... voids) {
            Response<List<CertificationVo>> response = new Response<>();
            try {
                response = CalfServiceFactory.getCALFService(context.get()).getCertificationList();
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<CertificationVo>> response) {
            super.onPostExecute(response);
            progress.hideProgress();
            final CertificationsActivity activity = context.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (response.isSuccess()) {
                activity.showCertificates(response.getResult());
            } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                Helper.showConfirmAlertOneButton(activity, activity.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(activity);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
            } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("No data found")) {
                activity.showCertificates(null);
            } else {
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
