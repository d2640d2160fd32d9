/*
 * Shows one competency section of a career passport as server-supplied HTML in a WebView, acting
 * as the view half of a presenter pair. onCreate builds the presenter and reads the section id
 * from the arguments. onViewCreated wires up the toolbar and asks the presenter to fetch the
 * section using the stored app token; the presenter later calls back into populateCompetency,
 * showAlert or showToast. The presenter is attached whenever a view exists and detached in
 * onDestroyView, so its null checks drop responses that arrive after the view is gone. The WebView
 * is paused, resumed and destroyed along with the fragment.
 */
package com.cytenex.calf.ui.participant.careerpassport.competency;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CompetencyVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * A simple [Fragment] subclass.
 */
public final class CompetencyFragment extends Fragment implements CompetencyContract.View {

    /**
     * Created once per fragment instance in onCreate and kept when the view is recreated; only its
     * view reference is cleared and restored along with the fragment's view.
     */
    private CompetencyContract.Presenter presenter;
    /**
     * Sent as section_id in the request. It stays empty when the fragment has no arguments;
     * otherwise it takes the "cpId" argument, which falls back to an empty string when that key is
     * absent.
     */
    private String sectionId = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, the toolbar's up button is not delivered to this fragment's
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new CompetencyPresenter();
        }
        if (presenter != null) {
            // Attaching here lets the presenter reach the fragment before any view exists;
            // onViewCreated attaches it again.
            presenter.attachView(this);
        }

        if (getArguments() != null) {
            String cpId = getArguments() != null ? getArguments().getString("cpId", "") : null;
            if (cpId == null) {
                throw new NullPointerException();
            }
            sectionId = cpId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_competency, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fragment's view is already gone once onDestroyView has run.
        View rootView = getView();
        WebView webView = rootView != null ? (WebView) rootView.findViewById(R.id.webView) : null;
        if (webView != null) {
            webView.destroy();
        }

    }

    @Override
    public void onDestroyView() {
        // Detach first so that a request still in flight finds a null view in the presenter and
        // does not touch the WebView destroyed just below.
        if (presenter != null) {
            presenter.detachView();
        }

        View rootView = getView();
        WebView webView = rootView != null ? (WebView) rootView.findViewById(R.id.webView) : null;
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView behaves as back; the event is still passed to super,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // getView() is non-null between onViewCreated and onDestroyView, which covers onPause; the
        // WebView pauses its extra processing while the fragment is not in front.
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes the pause done in onPause once the fragment is back in front.
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-attach because onDestroyView detached the presenter; a fragment coming back from the
        // back stack gets a new view without running onCreate again.
        presenter.attachView(this);

        initView();
    }

    @Override
    public void hideProgressBar() {

        // Only a BaseActivity host has the progress indicator; with any other host, or when
        // detached, this does nothing.
        Context context = getContext();
        BaseActivity activity =
                context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void initView() {
        // The toolbar from this fragment's layout becomes the host's action bar, so the host must
        // be an AppCompatActivity or the cast fails.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            activity.setSupportActionBar((CalfToolBar) getView().findViewById(R.id.toolbar));
        }
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The request carries two entries, e.g. {token=<stored token>, section_id=<cpId>}; a
        // missing context or a missing stored token throws before anything is sent.
        HashMap<String, String> parameters = new HashMap<>();
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        String appToken = PreferenceHelper.INSTANCE
                .getString(context, PreferenceKey.AppToken.name());
        if (appToken == null) {
            throw new NullPointerException();
        }
        parameters.put("token", appToken);
        parameters.put("section_id", sectionId);

        if (presenter != null) {
            // The presenter shows the progress bar and, on success, calls populateCompetency.
            presenter.getCompetency(parameters);
        }
    }

    @Override
    public void populateCompetency(CompetencyVo competencyVo) {

        WebView webView = (WebView) getView().findViewById(R.id.webView);
        if (webView != null) {
            // The server returns the competency as an HTML string, which is shown directly in the
            // WebView; base64 keeps '%', '#' and non-ASCII text as they are.
            webView.loadData(Base64.encodeToString(competencyVo.getCompetency().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        }
        // The progress bar is hidden one second after the HTML is handed to the WebView, not when
        // the page finishes loading; if the fragment has detached by then, getContext() is null
        // and hideProgressBar does nothing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public final void run() {
                hideProgressBar();
            }
        }, 1000L);
    }

    @Override
    public void showAlert(int message) {

        // Alerts and toasts need the root view, so they are skipped once the view has been
        // destroyed.
        View rootView = getView();
        if (rootView != null) {
            ViewExtKt.showAlert(rootView, message);
        }

    }

    @Override
    public void showAlert(String message) {
        View rootView = getView();
        if (rootView != null) {
            ViewExtKt.showAlert(rootView, message);
        }
    }

    @Override
    public void showProgressBar() {

        // Same host rule as hideProgressBar: with no BaseActivity host, no indicator appears.
        Context context = getContext();
        BaseActivity activity =
                context instanceof BaseActivity ? (BaseActivity) context : null;

        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void showToast(int message, int duration) {

        View rootView = getView();
        if (rootView != null) {
            ViewExtKt.showToast(rootView, message, duration);
        }
    }

    @Override
    public String getAppToken() {
        // Throws when the fragment is detached or no token was ever stored, so it never returns
        // null.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        String appToken = PreferenceHelper.INSTANCE
                .getString(context, PreferenceKey.AppToken.name());
        if (appToken == null) {
            throw new NullPointerException();
        }
        return appToken;
    }

    @Override
    public NetworkService getNetworkService() {
        // The presenter gets its NetworkService through this, so a request started while the
        // fragment is detached throws here.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        return NetworkFactory.Companion.getNetworkService(context);
    }
}
