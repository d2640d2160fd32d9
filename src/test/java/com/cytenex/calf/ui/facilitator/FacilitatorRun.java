package com.cytenex.calf.ui.facilitator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryListActivity;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorCourseFragment;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorHomeFragment;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The facilitator's way in: home tab pages, list rows, toolbar menus, and the first course delivery. */
final class FacilitatorRun {

    private FacilitatorRun() {
    }

    /** The page of the home tab (courses or programs) shown by the home's pager. */
    static View page(FacilitatorActivity home, Class<? extends Fragment> type) {
        Fragment homeTab = home.getSupportFragmentManager().findFragmentById(R.id.facilitator_container);
        for (Fragment fragment : ((FacilitatorHomeFragment) homeTab).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The row at the position of the list with the id, once it is loaded and laid out. */
    static View row(View screen, int listId, int position) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity screen, int listId, int position) throws InterruptedException {
        return row(screen.getWindow().getDecorView(), listId, position);
    }

    /** The toolbar menu item, as the screen last set it up. */
    static MenuItem menu(Activity screen, int itemId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
    }

    /** Taps the toolbar menu item the way the toolbar does. */
    static void tap(Activity screen, int itemId) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        AppRun.idle();
    }

    /**
     * The screen the app opened, drawn (menu included) before its first background reply comes
     * back, as on a device; Robolectric's frozen clock would otherwise hand the reply over first.
     */
    static <T extends Activity> T openedFirstFrameFirst(Class<T> type) throws Exception {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        T screen;
        try {
            screen = AppRun.opened(type);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        return screen;
    }

    /** Login as facilitator, courses tab, the first course's event icon, its first delivery. */
    static FacilitatorDeliveryDetailActivity firstCourseDelivery() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        row(page(home, FacilitatorCourseFragment.class), R.id.recycler_view_courses, 0)
                .findViewById(R.id.iv_event_list).performClick();
        FacilitatorDeliveryListActivity deliveries = AppRun.opened(FacilitatorDeliveryListActivity.class);
        row(deliveries, R.id.recycler_view_courses, 0).performClick();
        return AppRun.opened(FacilitatorDeliveryDetailActivity.class);
    }
}
