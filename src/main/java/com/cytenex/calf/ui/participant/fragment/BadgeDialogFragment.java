/*
 * Shows a dialog that lists the user's badges in two grids, earned and future, and fills each one
 * page by page from the badge service. It can also show a banner about the next badge. The caller
 * sets that badge with setNextBadge before the view is created, and onCreateView reads it once.
 * onCreateView then wires each grid to its adapter and scroll listener and starts one fetch task
 * per grid. Each task holds the fragment weakly and calls fetchBadges with its grid's page counter
 * and a kind string. On the main thread it passes the result to that grid's adapter, toggles the
 * progress and empty-state views, and advances the counter only on success.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.DashBoardVo;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Private view fields and page counters are read and written directly by the nested static task
 * classes, which reach them through a weak reference to this fragment.
 */
public final class BadgeDialogFragment extends DialogFragment {
    private TextView tvNoDataFound,tvNoDataFoundYet;
    private View rlProgressContainer,rlProgressContainerYet;
    private View pbViewMore,pbViewMoreYet;
    private RecyclerView recyclerViewBadges,recyclerViewBadgesYet;
    private BadgeAdapterNew badgeAdapterNew;
    private FutureBadgesAdapter futureBadgesAdapter;
    /**
     * Next page to request for each grid, starting at 1. Page 1 makes the adapter replace its list
     * and makes the task show the full-area progress view. Each successful response adds one; a
     * failed response leaves the counter alone, so the next trigger asks for the same page again.
     */
    private int pageEarned = 1,pageFuture = 1;
    /**
     * Read only in onCreateView, so a badge set after the view exists does not change the banner.
     */
    private DashBoardVo.NextBadge nextBadge;

    public final DashBoardVo.NextBadge getNextBadge() {
        return this.nextBadge;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window feature is requested here, before the dialog's content is attached, because
        // Window.requestFeature must be called before content is added.
        Dialog dialog1 = super.onCreateDialog(savedInstanceState);
        if (dialog1.getWindow() != null) {
            Window window = dialog1.getWindow();
            window.requestFeature(1);
            window = dialog1.getWindow();
            window.setSoftInputMode(2);
        }
        return dialog1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.badge_dialog_fragment, container, false);
        // The ids come from two generated R classes. Each id must exist in badge_dialog_fragment,
        // or findViewById returns null and later calls on that view fail.
        View view = rootView.findViewById(com.cytenex.licious_academy.R.id.tvTitle);
        TextView tvTitle = (TextView) view;
        view = rootView.findViewById(com.cytenex.licious_academy.R.id.ivClose);
        final ImageView ivClose = (ImageView) view;
        view = rootView.findViewById(R.id.ivTitleImg);
        ImageView ivTitleImage = (ImageView) view;

        tvNoDataFound = (TextView) rootView.findViewById(com.cytenex.licious_academy.R.id.tvNoDataFound);
        tvNoDataFoundYet = (TextView) rootView.findViewById(R.id.tvNoDataFoundYet);

        recyclerViewBadges = (RecyclerView) rootView.findViewById(com.cytenex.licious_academy.R.id.recyclerViewBadges);
        recyclerViewBadgesYet = (RecyclerView) rootView.findViewById(R.id.recyclerViewYet);

        rlProgressContainer = rootView.findViewById(com.cytenex.licious_academy.R.id.rlProgressContainer);
        rlProgressContainerYet = rootView.findViewById(R.id.rlProgressContainerYet);

        pbViewMore = rootView.findViewById(com.cytenex.licious_academy.R.id.pbViewMore);
        pbViewMoreYet = rootView.findViewById(R.id.pbViewMoreYet);

        //Set target message
        view = rootView.findViewById(R.id.tvText);
        final TextView tvText = (TextView) view;

        view = rootView.findViewById(R.id.ivBadge);
        final ImageView ivBadge = (ImageView) view;

        view = rootView.findViewById(R.id.tvTarget);
        final TextView tvTarget = (TextView) view;

        view = rootView.findViewById(R.id.targetBadgeLayout);
        final View targetBadgeLayout = view;

        // The banner stays at its layout visibility unless a next badge with a non-empty title was
        // set. Its image is loaded only for a URL that is non-empty and not the literal text
        // "null", with the default badge drawable as the placeholder.
        if (nextBadge != null && nextBadge.badgeTitle != null && nextBadge.badgeTitle.length() > 0) {
            if (nextBadge.url != null && nextBadge.url.length() > 0 && !nextBadge.url.equalsIgnoreCase("null")) {
                Activity activity = getActivity();
                // Picasso comes from the application object. If the activity is detached, or the
                // application is not a CalfApplication, loading is skipped and ivBadge keeps its
                // layout image.
                Context applicationContext = activity != null ? activity.getApplicationContext() : null;
                CalfApplication application = applicationContext instanceof CalfApplication
                        ? (CalfApplication) applicationContext : null;
                if (application != null) {
                    Picasso picasso = application.getPicasso();
                    if (picasso != null) {
                        RequestCreator requestCreatorPicasso = picasso.load(nextBadge.url);
                        if (requestCreatorPicasso != null) {
                            requestCreatorPicasso.placeholder(R.drawable.default_badge);
                            requestCreatorPicasso.into(ivBadge);
                        }
                    }
                }
            }

            // The int cast drops any fraction, so the target shows whole points only.
            tvTarget.setText(String.valueOf((int) nextBadge.requiredPoints));
            Context context = getContext();
            // Builds the localized prefix, a space, then the title in double quotes. If getContext
            // returns null, string concatenation writes the word null where the prefix would be.
            tvText.setText("" + (context != null ? context.getString(R.string.more_points_to_earn) : null) + " \""
                    + nextBadge.badgeTitle + "\"");
            targetBadgeLayout.setVisibility(View.VISIBLE);
        }

        // Each grid needs its own two-column manager, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        final GridLayoutManager layoutManagerFuture = new GridLayoutManager(getContext(), 2);
        if (recyclerViewBadges != null) {
            recyclerViewBadges.setLayoutManager(layoutManager);
        }
        if (recyclerViewBadgesYet != null) {
            recyclerViewBadgesYet.setLayoutManager(layoutManagerFuture);
        }

        // Both adapters start with empty mutable lists that parseList later clears and extends, so
        // these lists must stay modifiable.
        badgeAdapterNew = new BadgeAdapterNew(new ArrayList<DashBoardVo.Badge>());
        futureBadgesAdapter = new FutureBadgesAdapter(new ArrayList<DashBoardVo.Badge>());
        if (recyclerViewBadges != null) {
            recyclerViewBadges.setAdapter(badgeAdapterNew);
        }
        if (recyclerViewBadgesYet != null) {
            recyclerViewBadgesYet.setAdapter(futureBadgesAdapter);
        }
        ivTitleImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.default_badge));
        Context titleContext = getContext();
        tvTitle.setText(titleContext != null ? titleContext.getString(R.string.badges) : null);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BadgeDialogFragment.this.dismiss();
            }
        });

        // Each list checks its own layout manager for the end of the list and triggers its own next page
        if (recyclerViewBadges != null) {
            // This listener keeps its own state. loading starts true and previousTotal at 0, so
            // nothing fires until the first page has landed and the item count has grown. Once the
            // count rises above previousTotal, loading is cleared and the count is recorded. A
            // fetch fires when getItemCount minus getChildCount is at most
            // findFirstVisibleItemPosition plus 5. Example: with 20 items, 6 attached children and
            // first visible position 10, 14 <= 15, so it fires.
            recyclerViewBadges.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private int previousTotal = 0;
                private boolean loading = true;
                private int visibleThreshold = 5;

                // Runs only when the scroll state changes, such as when a drag starts or the list
                // settles, not for every scrolled pixel.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int firstVisibleItem = layoutManager.getChildCount();
                    int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    if (loading && totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                    // Setting loading again blocks further fetches until the count grows past the
                    // recorded total. If a later page comes back empty, the count never grows and
                    // this listener stops requesting.
                    if (!loading && totalItemCount - firstVisibleItem <= visibleItemCount + visibleThreshold) {
                        if (pbViewMore != null) {
                            pbViewMore.setVisibility(View.VISIBLE);
                        }
                        // The footer spinner shown just above is the only progress cue for pages
                        // after the first, because onPreExecute acts only on page 1. onPostExecute
                        // hides it.
                        new BadgeAsync(BadgeDialogFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        loading = true;
                    }

                    // This second pass reads the same manager and the same listener state as the
                    // first. If the first pass fired, it left loading true with previousTotal
                    // equal to the current count; if it did not fire, the inputs are unchanged.
                    // Either way, at most one request starts per call.
                    int firstVisibleItemFuture = layoutManager.getChildCount();
                    int visibleItemCountFuture = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCountFuture = layoutManager.getItemCount();

                    if (loading && totalItemCountFuture > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCountFuture;
                    }
                    if (!loading && totalItemCountFuture - firstVisibleItemFuture <= visibleItemCountFuture + visibleThreshold) {
                        if (pbViewMore != null) {
                            pbViewMore.setVisibility(View.VISIBLE);
                        }
                        new BadgeAsync(BadgeDialogFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        loading = true;
                    }
                }
            });
        }

        if (recyclerViewBadgesYet != null) {
            // Follows the same rule as the earned grid's listener, with separate state, driving
            // FutureBadgeAsync and pbViewMoreYet from layoutManagerFuture.
            recyclerViewBadgesYet.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private int previousTotal = 0;
                private boolean loading = true;
                private int visibleThreshold = 5;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int firstVisibleItem = layoutManagerFuture.getChildCount();
                    int visibleItemCount = layoutManagerFuture.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManagerFuture.getItemCount();

                    if (loading && totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                    if (!loading && totalItemCount - firstVisibleItem <= visibleItemCount + visibleThreshold) {
                        if (pbViewMoreYet != null) {
                            pbViewMoreYet.setVisibility(View.VISIBLE);
                        }
                        new FutureBadgeAsync(BadgeDialogFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        loading = true;
                    }

                    // As in the earned listener, this repeat cannot start a second request in the
                    // same call, because the first pass has already settled loading and
                    // previousTotal.
                    int firstVisibleItemFuture = layoutManagerFuture.getChildCount();
                    int visibleItemCountFuture = layoutManagerFuture.findFirstVisibleItemPosition();
                    int totalItemCountFuture = layoutManagerFuture.getItemCount();

                    if (loading && totalItemCountFuture > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCountFuture;
                    }
                    if (!loading && totalItemCountFuture - firstVisibleItemFuture <= visibleItemCountFuture + visibleThreshold) {
                        if (pbViewMoreYet != null) {
                            pbViewMoreYet.setVisibility(View.VISIBLE);
                        }
                        new FutureBadgeAsync(BadgeDialogFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        loading = true;
                    }
                }
            });
        }

        // Both first pages are requested at once on the thread pool executor, so the grids load in
        // parallel rather than queuing on AsyncTask's default serial executor.
        new BadgeAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new FutureBadgeAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Runs on every start, once the dialog window exists. It widens the window to full width,
        // lets the height follow the content, and centers it horizontally.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            window = dialog.getWindow();
            window.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Must be called before the dialog's view is created, since onCreateView is the only reader.
     */
    public final void setNextBadge(DashBoardVo.NextBadge nextBadge) {
        this.nextBadge = nextBadge;
    }

    /**
     * Loads one page of earned badges. It keeps only a weak reference, so a pending request does
     * not hold a dismissed fragment in memory. Each step re-reads the reference and skips its work
     * when it is null.
     */
    private static final class BadgeAsync extends AsyncTask<Void, Void, Response<List<DashBoardVo.Badge>>> {
        private final WeakReference<BadgeDialogFragment> context;

        public BadgeAsync(BadgeDialogFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            BadgeDialogFragment instance = context.get();
            // Only the first page swaps the grid for the full-area progress view. Later pages rely
            // on the footer spinner that the scroll listener shows.
            if (instance != null && instance.pageEarned == 1) {
                if (instance.rlProgressContainer != null) {
                    instance.rlProgressContainer.setVisibility(View.VISIBLE);
                }
                if (instance.recyclerViewBadges != null) {
                    instance.recyclerViewBadges.setVisibility(View.GONE);
                }
            }

            super.onPreExecute();
        }

        @Override
        protected Response<List<DashBoardVo.Badge>> doInBackground(Void... params) {
            // This empty Response is returned when the fragment is gone or detached. The catch
            // blocks store the error in it, so failures reach onPostExecute as a Response rather
            // than as a thrown exception.
            Response<List<DashBoardVo.Badge>> response = new Response<>();
            try {
                BadgeDialogFragment instance = context.get();
                CalfService calfService = CalfServiceFactory.getCALFService(instance != null ? instance.getContext() : null);
                if (instance == null || instance.getContext() == null) {
                    return response;
                }
                // Requests the page numbered by pageEarned with kind "earned". The counter is read
                // here on the worker thread, but it is written only by onPostExecute on the main
                // thread.
                return calfService.fetchBadges(instance.pageEarned, "earned");
            } catch (CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response<List<DashBoardVo.Badge>> response) {
            super.onPostExecute(response);
            BadgeDialogFragment instance = context.get();
            // All progress views are hidden and the grid is shown before the result is checked. A
            // failed request therefore still leaves the grid visible with whatever items it
            // already had.
            if (instance != null && instance.rlProgressContainer != null) {
                instance.rlProgressContainer.setVisibility(View.GONE);
            }
            BadgeDialogFragment instance1 = context.get();
            if (instance1 != null && instance1.pbViewMore != null) {
                instance1.pbViewMore.setVisibility(View.GONE);
            }
            BadgeDialogFragment instance2 = context.get();
            if (instance2 != null && instance2.recyclerViewBadges != null) {
                instance2.recyclerViewBadges.setVisibility(View.VISIBLE);
            }
            final BadgeDialogFragment fragment = context.get();
            // On success the adapter replaces its list for page 1 and appends for later pages. The
            // empty-state text replaces the grid only when page 1 is empty; an empty later page
            // keeps the existing items on screen.
            if (response.isSuccess() && fragment != null && fragment.getContext() != null) {
                if (fragment.badgeAdapterNew != null) {
                    fragment.badgeAdapterNew.parseList(response.getResult(), fragment.pageEarned);
                }
                if (response.getResult().isEmpty() && fragment.pageEarned == 1) {
                    if (fragment.recyclerViewBadges != null) {
                        fragment.recyclerViewBadges.setVisibility(View.GONE);
                    }
                    if (fragment.tvNoDataFound != null) {
                        fragment.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fragment.recyclerViewBadges != null) {
                        fragment.recyclerViewBadges.setVisibility(View.VISIBLE);
                    }
                    if (fragment.tvNoDataFound != null) {
                        fragment.tvNoDataFound.setVisibility(View.GONE);
                    }
                }
                // Advancing only here means the next request asks for the page after the last
                // successful one. After a failure, the same page is retried by the next scroll
                // trigger.
                fragment.pageEarned = fragment.pageEarned + 1;
            } else if (fragment != null && fragment.getContext() != null) {
                // Failure handling shows one of three messages. A server message equal, ignoring
                // case, to "User Token not valid" opens a one-button session dialog whose positive
                // button goes to login. Any other non-empty server message is shown as a toast.
                // Otherwise a generic error toast appears.
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(fragment.getContext(), fragment.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            // The reference is read again at click time because the alert can
                            // outlive the fragment. If the fragment is gone, null is passed as the
                            // context.
                            BadgeDialogFragment current = context.get();
                            Helper.navigateToLoginActivity(current != null ? current.getContext() : null);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                    Helper.makeToast(fragment.getContext(), response.getServerMessage());
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Mirrors BadgeAsync step for step for the future grid, using pageFuture, the kind "future"
     * and the Yet views. A change to one task's flow belongs in the other as well.
     */
    private static final class FutureBadgeAsync extends AsyncTask<Void, Void, Response<List<DashBoardVo.Badge>>> {
        private final WeakReference<BadgeDialogFragment> context;

        public FutureBadgeAsync(BadgeDialogFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            BadgeDialogFragment instance = context.get();
            // Only the first future page swaps the grid for the full-area progress view.
            if (instance != null && instance.pageFuture == 1) {
                if (instance.rlProgressContainerYet != null) {
                    instance.rlProgressContainerYet.setVisibility(View.VISIBLE);
                }
                if (instance.recyclerViewBadgesYet != null) {
                    instance.recyclerViewBadgesYet.setVisibility(View.GONE);
                }
            }

            super.onPreExecute();
        }

        @Override
        protected Response<List<DashBoardVo.Badge>> doInBackground(Void... params) {
            Response<List<DashBoardVo.Badge>> response = new Response<>();
            try {
                BadgeDialogFragment instance = context.get();
                CalfService calfService = CalfServiceFactory.getCALFService(instance != null ? instance.getContext() : null);
                if (instance == null || instance.getContext() == null) {
                    return response;
                }
                // Requests the page numbered by pageFuture with kind "future". Only onPostExecute
                // advances that counter.
                return calfService.fetchBadges(instance.pageFuture, "future");
            } catch (CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response<List<DashBoardVo.Badge>> response) {
            super.onPostExecute(response);
            BadgeDialogFragment instance = context.get();
            // Progress views are hidden and the grid is shown before success is checked, so a
            // failure keeps the current items visible.
            if (instance != null && instance.rlProgressContainerYet != null) {
                instance.rlProgressContainerYet.setVisibility(View.GONE);
            }
            BadgeDialogFragment instance1 = context.get();
            if (instance1 != null && instance1.pbViewMoreYet != null) {
                instance1.pbViewMoreYet.setVisibility(View.GONE);
            }
            BadgeDialogFragment instance2 = context.get();
            if (instance2 != null && instance2.recyclerViewBadgesYet != null) {
                instance2.recyclerViewBadgesYet.setVisibility(View.VISIBLE);
            }
            final BadgeDialogFragment fragment = context.get();
            // Replaces the list on page 1 and appends otherwise. The empty-state text replaces the
            // grid only when the first page is empty.
            if (response.isSuccess() && fragment != null && fragment.getContext() != null) {
                if (fragment.futureBadgesAdapter != null) {
                    fragment.futureBadgesAdapter.parseList(response.getResult(), fragment.pageFuture);
                }
                if (response.getResult().isEmpty() && fragment.pageFuture == 1) {
                    if (fragment.recyclerViewBadgesYet != null) {
                        fragment.recyclerViewBadgesYet.setVisibility(View.GONE);
                    }
                    if (fragment.tvNoDataFoundYet != null) {
                        fragment.tvNoDataFoundYet.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fragment.recyclerViewBadgesYet != null) {
                        fragment.recyclerViewBadgesYet.setVisibility(View.VISIBLE);
                    }
                    if (fragment.tvNoDataFoundYet != null) {
                        fragment.tvNoDataFoundYet.setVisibility(View.GONE);
                    }
                }
                // Only a successful page moves the counter, so a failed page is requested again by
                // the next trigger.
                fragment.pageFuture = fragment.pageFuture + 1;
            } else if (fragment != null && fragment.getContext() != null) {
                // Uses the same three-way choice as the earned task: a session dialog for the
                // exact token message, a toast of any other non-empty server message, or a generic
                // toast.
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(fragment.getContext(), fragment.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            BadgeDialogFragment current = context.get();
                            Helper.navigateToLoginActivity(current != null ? current.getContext() : null);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                    Helper.makeToast(fragment.getContext(), response.getServerMessage());
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * An inner class, not static, so binding can reach the fragment's getActivity and getContext
     * for Picasso and strings. It keeps the list passed in and changes it in parseList.
     */
    public final class BadgeAdapterNew extends RecyclerView.Adapter<BadgeAdapterNew.ViewHolder> {
        private final List<DashBoardVo.Badge> badgeList;

        public BadgeAdapterNew(List<DashBoardVo.Badge> badgeList) {
            this.badgeList = badgeList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_row_new, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions map directly into badgeList, whose size getItemCount reports.
            DashBoardVo.Badge badge = this.badgeList.get(position);
            holder.getTvTitle().setText(badge.title);
            // An image is requested only for a non-empty fileName that is not the text "null".
            // Otherwise the holder's ImageView is not touched during this bind.
            if (badge.fileName != null && badge.fileName.length() > 0 && !badge.fileName.equalsIgnoreCase("null")) {
                Activity activity = getActivity();
                Context applicationContext = activity != null ? activity.getApplicationContext() : null;
                CalfApplication application = applicationContext instanceof CalfApplication
                        ? (CalfApplication) applicationContext : null;
                if (application != null) {
                    Picasso pic = application.getPicasso();
                    if (pic != null) {
                        // Using Picasso library to load the image into our imageview
                        RequestCreator picasso = pic.load(badge.fileName);
                        if (picasso != null) {
                            picasso.placeholder(R.drawable.default_badge);
                            picasso.into(holder.getIvBadge());
                        }
                    }
                }
            }

            if (badge.createdDate != null && badge.createdDate.length() > 0) {
                // Reformats createdDate from the pattern yyyy-MM-dd hh:mm:ss to dd MMM yyyy
                // through Helper.parseDate. A null or empty date leaves the view's text as it was.
                String date = Helper.parseDate(badge.createdDate, "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy");
                holder.getTvCreatedOn().setText(date);
            }
            Context context = getContext();
            // Shows the target label, a colon and the target as a whole number; for example, a
            // target of 25.0 appears as the label followed by ":25". A null context makes the
            // label the word null.
            holder.getTvTarget().setText((context != null ? context.getString(R.string.target) : null) + ":" + (int) badge.target);
        }

        @Override
        public int getItemCount() {
            return this.badgeList.size();
        }

        /**
         * Looks up the four row views once per inflated row, so binding does not repeat
         * findViewById.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private final TextView tvTitle;
            private final ImageView ivBadge;
            private final TextView tvCreatedOn;
            private final TextView tvTarget;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
                tvTitle = (TextView) view.findViewById(com.cytenex.licious_academy.R.id.tvTitle);
                ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
                tvCreatedOn = (TextView) view.findViewById(R.id.tvCreatedOn);
                tvTarget = (TextView) view.findViewById(R.id.tvTarget);
            }

            public final ImageView getIvBadge() {
                return ivBadge;
            }

            public final TextView getTvCreatedOn() {
                return tvCreatedOn;
            }

            public final TextView getTvTarget() {
                return tvTarget;
            }

            public final TextView getTvTitle() {
                return tvTitle;
            }

            public final View getView() {
                return view;
            }

            public final void setView(View view) {
                this.view = view;
            }
        }

        /**
         * Page 1 clears the list before adding, so a fresh first page replaces old rows; any other
         * page appends. For example, 10 rows followed by page 2 with 8 items gives 18 rows, while
         * a new page 1 with 8 items gives 8. notifyDataSetChanged redraws the whole grid, not only
         * the added rows.
         */
        public final void parseList(List<DashBoardVo.Badge> list, int page) {
            if (page == 1) {
                this.badgeList.clear();
            }
            this.badgeList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Works like BadgeAdapterNew on the same row layout, but never fills a created date.
     */
    public final class FutureBadgesAdapter extends RecyclerView.Adapter<FutureBadgesAdapter.ViewHolder> {
        private final List<DashBoardVo.Badge> badgeList;

        public FutureBadgesAdapter(List<DashBoardVo.Badge> badgeList) {
            this.badgeList = badgeList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_row_new, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DashBoardVo.Badge badge = this.badgeList.get(position);
            holder.getTvTitle().setText(badge.title);
            if (badge.fileName != null && badge.fileName.length() > 0 && !badge.fileName.equalsIgnoreCase("null")) {
                Activity activity = getActivity();
                Context applicationContext = activity != null ? activity.getApplicationContext() : null;
                CalfApplication application = applicationContext instanceof CalfApplication
                        ? (CalfApplication) applicationContext : null;
                if (application != null) {
                    Picasso pic = application.getPicasso();
                    if (pic != null) {
                        // Using Picasso library to load the image into our imageview
                        RequestCreator picasso = pic.load(badge.fileName);
                        if (picasso != null) {
                            picasso.placeholder(R.drawable.default_badge);
                            picasso.into(holder.getIvBadge());
                        }
                    }
                }
            }
            Context context = getContext();
            holder.getTvTarget().setText((context != null ? context.getString(R.string.target) : null) + ":" + (int) badge.target);
        }

        @Override
        public int getItemCount() {
            return this.badgeList.size();
        }

        /**
         * Holds the same four row views as the earned holder, although binding in this adapter
         * never touches tvCreatedOn.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private final TextView tvTitle;
            private final ImageView ivBadge;
            private final TextView tvCreatedOn;
            private final TextView tvTarget;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
                tvTitle = (TextView) view.findViewById(com.cytenex.licious_academy.R.id.tvTitle);
                ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
                tvCreatedOn = (TextView) view.findViewById(R.id.tvCreatedOn);
                tvTarget = (TextView) view.findViewById(R.id.tvTarget);
                // The created-on view is hidden once when the row is created, since this grid
                // never fills it.
                tvCreatedOn.setVisibility(View.GONE);
            }

            public final ImageView getIvBadge() {
                return ivBadge;
            }

            public final TextView getTvTarget() {
                return tvTarget;
            }

            public final TextView getTvTitle() {
                return tvTitle;
            }

            public final View getView() {
                return view;
            }

            public final void setView(View view) {
                this.view = view;
            }
        }

        /**
         * Follows the same rule as BadgeAdapterNew.parseList: page 1 replaces the rows, any other
         * page appends, then the whole grid is redrawn.
         */
        public final void parseList(List<DashBoardVo.Badge> list, int page) {
            if (page == 1) {
                this.badgeList.clear();
            }
            this.badgeList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
