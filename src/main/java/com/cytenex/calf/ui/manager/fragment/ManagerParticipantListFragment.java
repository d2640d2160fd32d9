/*
 * Shows a manager's participants in a two-column grid, fetched ten per page from the CALF service,
 * with scroll-driven paging and an alphabetic sort toggle. initView sets up a grid layout, an
 * adapter over an empty list and a scroll listener, then asks for page 1. Each request is a
 * ManagerParticipantAsync that copies page and alphabeticSort when it is created. A successful
 * response whose page and sort still match the fragment replaces the rows (page 1) or appends
 * them, then advances page by one. The scroll listener and the task coordinate through adapter
 * notifications: a full change with fewer rows resets paging, and a range change lets loading
 * start again.
 */
package com.cytenex.calf.ui.manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.ManagerParticipantVo;
import com.cytenex.calf.model.Participant;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.ui.manager.activity.ParticipantListSearchActivity;
import com.cytenex.calf.ui.manager.activity.ParticipantViewActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class ManagerParticipantListFragment extends BaseFragment {

    /**
     * Next page to request, starting at 1. It rises by one only after a successful response that
     * matched the current page and sort, and goes back to 1 when the sort changes.
     */
    private int page = 1;
    /**
     * Sort flag sent as the "sort" parameter, flipped between 0 and 1 by the sort menu item. A
     * value of 0 shows the empty sort icon and any other value shows the filled one.
     */
    private int alphabeticSort = 0;
    /**
     * Created in initView over an empty list. The scroll listener registers on it, and finished
     * tasks feed rows into it.
     */
    private ManagerParticipantAdapter managerParticipantAdapter;

    @Override
    protected void initView() {
        // Sets the host activity's toolbar visible while this list is shown.
        Activity activity = getActivity();
        if (activity!=null) {
            com.cytenex.calf.utilities.CalfToolBar toolBar = activity.findViewById(com.cytenex.licious_academy.R.id.toolbar);
            if (toolBar!=null)
                toolBar.setVisibility(View.VISIBLE);
        }

        Context context = getContext();
        // Two columns. The same manager is given to the scroll listener, whose child and item
        // counts drive the end-of-list check.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        if (getView() != null) {
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerViewCourses);
            if (recyclerView!=null)
                recyclerView.setLayoutManager(manager);
        }
        // The adapter needs a non-null context; if there is none, the method stops here with a
        // NullPointerException.
        Context c1 = getContext();
        if (c1 == null)
            Intrinsics.throwNpe();

        Intrinsics.checkExpressionValueIsNotNull(c1, "context!!");
        // page is reset to 1 so that the first response replaces rows rather than appending them.
        page = 1;
        managerParticipantAdapter = new ManagerParticipantAdapter(c1, new ArrayList<>());
        // The adapter must be attached before addOnScrolledToEnd runs, because the listener
        // registers its data observer on whatever adapter the RecyclerView holds at that moment;
        // with no adapter, no observer is added.
        if (getView() != null) {
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerViewCourses);
            if (recyclerView!=null)
                recyclerView.setAdapter(managerParticipantAdapter);
        }
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerViewCourses);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "recyclerViewCourses");
        addOnScrolledToEnd(recyclerView, manager, new Function0<Unit>() {
            // Shows the small bottom spinner, then requests the page held in page. onPostExecute
            // hides the spinner once a result that is not dropped arrives.
            public final void loadMore() {
                ProgressBar pbViewMore = getView().findViewById(R.id.pbViewMore);
                if (pbViewMore!=null)
                    pbViewMore.setVisibility(View.VISIBLE);

                callAsync();
            }

            @Override
            public Unit invoke() {
                loadMore();
                return Unit.INSTANCE;
            }
        });
        // First request, for page 1, since the adapter above starts empty.
        callAsync();
    }

    // Calls onScrolledToEnd when the list comes within a few items of its end, once per newly loaded page.
    private static void addOnScrolledToEnd(RecyclerView recyclerView, final GridLayoutManager layoutManager, final Function0<Unit> onScrolledToEnd) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Item count recorded when the last load finished; a larger count means new rows
            // arrived.
            private int previousTotal;
            // The callback fires when five or fewer items lie beyond the visible window.
            private int visibleThreshold = 5;
            // True while a load is awaited. It starts true so that the rows from the first request
            // are recorded as the baseline before anything triggers.
            private boolean loading = true;

            // A list that shrinks (a new first page) starts the count over, and a range change
            // marks a load that ended without adding rows, so the same page may be asked again.
            {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter != null)
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            // Example: 30 rows are shown, the sort changes and page 1 brings 10.
                            // Since 10 < 30, previousTotal drops to 0, and the next scroll records
                            // 10 as the new baseline.
                            if (layoutManager.getItemCount() < previousTotal) {
                                previousTotal = 0;
                                loading = true;
                            }
                        }

                        @Override
                        public void onItemRangeChanged(int positionStart, int itemCount) {
                            // The task sends a whole-list range change when it drops a stale
                            // result or a request fails. Clearing loading lets a later scroll ask
                            // for the same page again.
                            loading = false;
                        }
                    });
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Runs only when the scroll state changes, not on every scrolled frame.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // A load counts as done once the item count has grown past the last baseline.
                if (loading && totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
                // Example: with 20 items, 6 on screen and the first visible at 9, 20 - 6 = 14 <= 9
                // + 5, so the next page is requested. At position 8, 14 <= 13 is false, so it
                // waits.
                if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                    onScrolledToEnd.invoke();
                    // Blocks further triggers until the count grows or a range change clears the
                    // flag.
                    loading = true;
                }
            }
        });
    }

    /**
     * Each call runs a new task on the shared pool. The task takes page and alphabeticSort when it
     * is created, so a later change does not alter its request.
     */
    private void callAsync() {
        ManagerParticipantAsync async = new ManagerParticipantAsync(this);
        // The thread pool lets requests overlap instead of queuing one behind another. The page
        // and sort check in onPostExecute decides which result still applies.
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_course_list, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuSearchItem = menu.findItem(R.id.action_search);
        if (menuSearchItem != null)
            menuSearchItem.setVisible(true);

        MenuItem menuItemSortAlphabetic = menu.findItem(R.id.action_sort_alphabetic);
        if (menuItemSortAlphabetic != null)
            menuItemSortAlphabetic.setVisible(true);

        // The icon follows alphabeticSort as it stands when the menu is prepared. After a toggle,
        // the icon changes once a successful response invalidates the menu.
        if (alphabeticSort == 0) {
            menu.findItem(R.id.action_sort_alphabetic).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_alphabetic_empty));
        } else {
            menu.findItem(R.id.action_sort_alphabetic).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_alphabetic_filled));
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fetches one page of participants in doInBackground and applies it to the fragment in
     * onPostExecute. The fragment is held only through a WeakReference, so a pending task does not
     * keep it reachable.
     */
    private static final class ManagerParticipantAsync extends AsyncTask<String, Void, Response<ManagerParticipantVo>> {

        private final WeakReference<ManagerParticipantListFragment> context;
        private MessageBox progressBar;
        /**
         * Page and sort copied at construction. onPostExecute compares them with the fragment's
         * live values to spot stale results.
         */
        private final int requestPage;
        private final int requestSort;

        public ManagerParticipantAsync(ManagerParticipantListFragment context) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = new WeakReference<>(context);
            this.requestPage = context.page;
            this.requestSort = context.alphabeticSort;
        }
        @Override
        protected Response<ManagerParticipantVo> doInBackground(String... strings) {
            // Starts empty. It is returned unchanged when the fragment or its context is gone, and
            // it carries the exception when the call fails.
            Response<ManagerParticipantVo> response = new Response<>();
            try {
                ManagerParticipantListFragment fragment = context.get();
                if (fragment == null || fragment.getContext() == null) return response;
                CalfService calfService = CalfServiceFactory.getCALFService(fragment.getContext());
                // Request parameters are the copied page, a fixed page size of 10, an empty search
                // key and the copied sort flag.
                HashMap<String, String> params = new HashMap<>();
                if (fragment != null) {
                    String page = String.valueOf(requestPage);
                    if (page != null) {
                        params.put("page", page);
                        params.put("per_page",
                                "10");
                        params.put("search_key",
                                "");
                        if (fragment != null) {
                            String sort = String.valueOf(requestSort);
                            if (sort != null) {
                                params.put("sort", sort);
                                return calfService.managerParticipantList(params);
                            }
                            Intrinsics.throwNpe();
                        }
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.throwNpe();
                }
                Intrinsics.throwNpe();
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
        protected void onPostExecute(Response<ManagerParticipantVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            super.onPostExecute(response);
            if (progressBar != null) {
                progressBar.hideProgress();
            }
            // A result whose view is gone, or whose page or sort no longer matches, is dropped.
            ManagerParticipantListFragment current = context.get();
            // When the fragment has been collected, current is null and the method continues.
            // Every later step tests the fragment first, so nothing further is done.
            if (current != null && current.getView() == null)
                return;
            // Example: a page 2 request with sort 0 returns after the user picked sort 1 and page
            // went back to 1. Both values differ, so the rows are discarded, but the range change
            // still tells the scroll listener to stop waiting.
            if (current != null && (requestPage != current.page || requestSort != current.alphabeticSort)) {
                if (current.managerParticipantAdapter != null)
                    current.managerParticipantAdapter.notifyItemRangeChanged(0, current.managerParticipantAdapter.getItemCount());
                return;
            }
            // A failed request leaves page unchanged. The range change reopens loading so that
            // scrolling can retry the same page.
            if (!response.isSuccess() && current != null && current.managerParticipantAdapter != null)
                current.managerParticipantAdapter.notifyItemRangeChanged(0, current.managerParticipantAdapter.getItemCount());
            // Any current result ends both loading states: the full-screen loader is hidden, the
            // list container is shown and the bottom spinner is hidden.
            if (context.get() != null) {
                RelativeLayout rlProgressContainer = context.get().getView().findViewById(R.id.rlProgressContainer);
                if (rlProgressContainer!=null)
                    rlProgressContainer.setVisibility(View.GONE);
            }

            if (context.get() != null) {
                RelativeLayout listContainer = context.get().getView().findViewById(R.id.listContainer);
                if (listContainer!=null)
                    listContainer.setVisibility(View.VISIBLE);
            }

            if (context.get() != null) {
                ProgressBar pbViewMore = context.get().getView().findViewById(R.id.pbViewMore);
                if (pbViewMore!=null)
                    pbViewMore.setVisibility(View.GONE);
            }

            // Refreshes the options menu so that the sort icon matches alphabeticSort.
            if (response.isSuccess() && context.get() != null) {
                Fragment fragment = context.get();
                if (fragment!=null) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                }
                // Here page still equals the requested page, so a page 1 response clears the old
                // rows before adding the new ones.
                if(context.get()!=null && context.get().managerParticipantAdapter!=null)
                context.get().managerParticipantAdapter.swapList(response.getResult().getParticipantList(), context.get().page);
                Boolean isListEmpty = response.getResult().getParticipantList().isEmpty();
                if(isListEmpty!=null) {
                    // Only an empty first page shows the no-data text. An empty later page adds
                    // nothing and keeps the list visible.
                    if (isListEmpty && context.get()!=null && context.get().page == 1) {
                        if(context.get()!=null) {
                            RecyclerView recyclerViewCourses = context.get().getView().findViewById(R.id.recyclerViewCourses);
                            if (recyclerViewCourses!=null)
                                recyclerViewCourses.setVisibility(View.GONE);
                        }

                        if(context.get()!=null) {
                            TextView tvNoDataFound = context.get().getView().findViewById(R.id.tvNoDataFound);
                            if (tvNoDataFound!=null)
                                tvNoDataFound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(context.get()!=null) {
                            RecyclerView recyclerViewCourses = context.get().getView().findViewById(R.id.recyclerViewCourses);
                            if (recyclerViewCourses!=null)
                                recyclerViewCourses.setVisibility(View.VISIBLE);
                        }

                        if(context.get()!=null) {
                            TextView tvNoDataFound = context.get().getView().findViewById(R.id.tvNoDataFound);
                            if (tvNoDataFound!=null)
                                tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
                // Example: page 3 arrives with 10 rows; they are appended and the next trigger
                // asks for page 4. An empty later page still advances page.
                if(context.get()!=null)
                    context.get().page = context.get().page+1;
            } else if (context!=null && context.get()!=null && response.getServerMessage()!=null && kotlin.text.StringsKt.equals(response.getServerMessage(), "User Token not valid", false)) {
                Helper.showConfirmAlertOneButton(context.get()!=null ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.session_expires) : null, new ConfirmationAlertCallback() {
                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(context.get()!=null ? context.get().getContext() : null);
                    }
                });
            } else if (context.get() != null && (response.getServerMessage() == null || response.getServerMessage().length() == 0)) {
                Toast.makeText(context.get()!=null ? context.get().getContext() : null, context.get() != null ? context.get().getString(R.string.something_went_wrong) : null, Toast.LENGTH_SHORT).show();
            } else if (context.get() != null){
                Helper.showAlert(context.get()!=null ? context.get().getContext() : null,context.get() != null ? context.get().getString(R.string.app_name) : null, response.getServerMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a first-page load swaps the list for the full-screen loader. Later pages use
            // the bottom spinner shown by the scroll callback.
            if (context.get()!=null && context.get().page==1) {
                RelativeLayout rlProgressContainer = context.get().getView().findViewById(R.id.rlProgressContainer);
                if (rlProgressContainer!=null) {
                    rlProgressContainer.setVisibility(View.VISIBLE);
                }
                RelativeLayout listContainer = context.get().getView().findViewById(R.id.listContainer);
                if (listContainer!=null) {
                    listContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.action_search:
                // Opens the search screen with a slide animation and leaves this list unchanged.
                startActivity(new Intent(this.getContext(), ParticipantListSearchActivity.class));
                Activity activity = this.getActivity();
                if (activity!=null)
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                return super.onOptionsItemSelected(item);
            case R.id.action_sort_alphabetic:
                // Flips between 0 and 1 and restarts from page 1. The new response replaces the
                // rows, and a request still running for the old sort is dropped when it finishes.
                alphabeticSort = alphabeticSort == 0 ? 1 : 0;
                page = 1;
                callAsync();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds Participant rows into the grid and opens a participant's detail screen on tap. The
     * list it holds is the one passed to the constructor, and only swapList changes its contents.
     */
    public final class ManagerParticipantAdapter extends RecyclerView.Adapter<ManagerParticipantAdapter.ViewHolder> {
        Context context;
        private final List<Participant> managerParticipantList;

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View itemView = LayoutInflater.from(context).inflate(R.layout.manager_participant_row, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Participant participant = managerParticipantList!=null ? managerParticipantList.get(position) : null;

            if(holder.getTvName()!=null) {
                holder.getTvName().setText(participant != null ? participant.getName() : null);
            }
            if(holder.getTvEmail()!=null) {
                holder.getTvEmail().setText(participant != null ? participant.getEmailId() : null);
            }
            RequestCreator requestCreator = null;
            // A non-empty small picture URL is loaded through the application's Picasso instance
            // with a placeholder. A null or empty URL shows the default user icon through the
            // global Picasso instance.
            if (participant!=null && participant.getProfilePicSmall()!=null) {
                CharSequence p = participant.getProfilePicSmall();
                Boolean isProfilePic = p!=null ? p.length()>0 : null;
                if (isProfilePic==null)
                    Intrinsics.throwNpe();

                if (isProfilePic) {
                    // The app's own Picasso is used only when the application context is a
                    // CalfApplication and that application returns an instance.
                    Context applicationContext = context.getApplicationContext();
                    CalfApplication application = applicationContext instanceof CalfApplication ? (CalfApplication) applicationContext : null;
                    if (application!=null) {
                        Picasso picasso = application.getPicasso();
                        if (picasso!=null) {
                            requestCreator = picasso.load(participant.getProfilePicSmall());
                            if (requestCreator!=null) {
                                requestCreator.placeholder(R.drawable.no_img);
                                if (requestCreator!=null)
                                    requestCreator.into(holder.getIvProfile());
                            }
                        }
                    }
                } else {
                    requestCreator = Picasso.get().load(R.drawable.ic_default_user);
                    requestCreator.into(holder.getIvProfile());
                }
            } else {
                requestCreator = Picasso.get().load(R.drawable.ic_default_user);
                requestCreator.into(holder.getIvProfile());
            }
            if(holder.getView()!=null) {
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Passes the row's name, email, picture URL and user id to the detail
                        // screen, which is started from the enclosing fragment.
                        Intent intent = new Intent(context, ParticipantViewActivity.class);
                        intent.putExtra("NAME", participant != null ? participant.getName() : null);
                        intent.putExtra("email", participant != null ? participant.getEmailId() : null);
                        intent.putExtra("profile_pic",
                                participant != null ? participant.getProfilePicSmall() : null);
                        // The id is boxed to Integer so that a missing participant is passed as
                        // null.
                        intent.putExtra("participantId", participant != null ? Integer.valueOf(participant.getUserId()) : null);
                        ManagerParticipantListFragment.this.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Size of the backing list, which starts empty, so the adapter reports 0 until the first
         * response.
         */
        public int getItemCount() {
            List<Participant> anyList = managerParticipantList;
            Integer anyListSize = anyList!=null ? anyList.size() : null;
            if (anyListSize==null)
                Intrinsics.throwNpe();

            return anyListSize;
        }

        public ManagerParticipantAdapter(Context context, List<Participant> managerParticipantList) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            this.managerParticipantList = managerParticipantList;
        }

        /**
         * Page 1 replaces the rows and any other page appends; a null new list adds nothing.
         * Example: 10 rows shown and page 2 bringing 10 gives 20, while page 1 bringing 10 gives
         * 10. The full-change notice reaches the scroll listener's onChanged, which resets paging
         * when the count shrinks.
         */
        public void swapList(List<Participant> participantListNew, int page){
            if(page == 1){
                List<Participant> managerParticipantList = this.managerParticipantList;
                if(managerParticipantList!=null)
                    managerParticipantList.clear();
            }

            if(participantListNew!=null){
                List<Participant> managerParticipantList = this.managerParticipantList;
                if(managerParticipantList!=null)
                    managerParticipantList.addAll(participantListNew);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Holds one row's name, email and picture views so that each bind reuses them without new
         * lookups.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;
            private final TextView tvEmail;
            private final ImageView ivProfile;
            private View view;

            public final TextView getTvName() {
                return tvName;
            }

            public final TextView getTvEmail() {
                return tvEmail;
            }

            public final ImageView getIvProfile() {
                return ivProfile;
            }

            public final View getView() {
                return view;
            }

            public final void setView(View view) {
                Intrinsics.checkParameterIsNotNull(view, "<set-?>");
                this.view = view;
            }

            /**
             * Child views are looked up once per holder. tvName comes from the app's R, while
             * tvEmail and ivProfile come from com.cytenex.licious_academy.R.
             */
            public ViewHolder(View view) {
                super(view);
                Intrinsics.checkParameterIsNotNull(view, "view");
                this.view = view;
                View child = view.findViewById(R.id.tvName);
                Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.tvName)");
                this.tvName = (TextView) child;
                child = this.view.findViewById(com.cytenex.licious_academy.R.id.tvEmail);
                Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.tvEmail)");
                this.tvEmail = (TextView) child;
                child = this.view.findViewById(com.cytenex.licious_academy.R.id.ivProfile);
                Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.ivProfile)");
                this.ivProfile = (ImageView) child;
            }
        }
    }

}
