package com.cytenex.calf.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Ways through the screens shared by every role: the profile tab, list rows, confirmations. */
final class CommonRun {

    private CommonRun() {
    }

    /** Logs in as the participant and opens the profile tab of the home. */
    static Activity profileTab() throws Exception {
        Activity home = AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_profile);
        AppRun.idle();
        return home;
    }

    /**
     * Participant → course tab → the stand-in course "Food Safety Basics" → taps its component of that
     * name; returns the course hub.
     */
    static CourseDetailActivity component(String name) throws Exception {
        Activity home = AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_courses);
        AppRun.idle();
        AppRun.sent("course/participant_course_list");
        AppRun.waitFor(() -> row(home.findViewById(R.id.recycler_view_courses), "Food Safety Basics") != null);
        row(home.findViewById(R.id.recycler_view_courses), "Food Safety Basics").performClick();
        CourseDetailActivity course = AppRun.opened(CourseDetailActivity.class);
        RecyclerView components = course.findViewById(R.id.recyclerViewComponents);
        AppRun.waitFor(() -> components.getChildCount() > 0);
        // The hub shows a few rows at a time: scroll down to the component.
        for (int i = 0; i < 40 && row(components, name) == null; i++) {
            components.scrollBy(0, 100);
            AppRun.idle();
        }
        row(components, name).performClick();
        AppRun.idle();
        return course;
    }

    /**
     * The last child of the list (a RecyclerView, ListView or layout) whose texts hold the text, or
     * null; the last, as a list may start with a header that repeats some of its rows.
     */
    static View row(View list, String text) {
        for (int i = ((ViewGroup) list).getChildCount() - 1; i >= 0; i--) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (AppRun.texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** Waits for the message box and taps its positive button. */
    static void confirm() throws Exception {
        AppRun.waitFor(() -> AppRun.alert() != null && AppRun.alert().isShowing());
        AlertDialog alert = AppRun.alert();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }
}
