package com.cytenex.calf.ui.participant.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** From the start to a component of the stand-in course: participant → course tab → the course → the row. */
final class CourseRun {

    static final String COURSE = "Food Safety Basics";

    private CourseRun() {
    }

    /** Logs in as the participant, opens the course tab and the stand-in course. */
    static CourseDetailActivity course() throws Exception {
        Activity home = AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_courses);
        AppRun.idle();
        AppRun.waitFor(() -> row(home.findViewById(R.id.recycler_view_courses), "Knife Skills") != null);
        row(home.findViewById(R.id.recycler_view_courses), COURSE).performClick();
        CourseDetailActivity course = AppRun.opened(CourseDetailActivity.class);
        AppRun.waitFor(() -> row(course.findViewById(R.id.recyclerViewComponents), "Questions and answers") != null);
        return course;
    }

    /** Taps the component row of that name in the course hub. */
    static CourseDetailActivity tap(String component) throws Exception {
        CourseDetailActivity course = course();
        row(course.findViewById(R.id.recyclerViewComponents), component).performClick();
        AppRun.idle();
        return course;
    }

    /** Lays the view out on a tall screen, so that lists and pagers make all their rows and pages. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The row of the list that shows the text, the list laid out in full first; null when none does. */
    static View row(View list, String text) {
        if (!(list instanceof RecyclerView)) {
            return null;
        }
        layOut(list);
        // The last one: a header row above may show the same title in a nested list.
        View row = null;
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (AppRun.texts(child).contains(text + "\n")) {
                row = child;
            }
        }
        return row;
    }
}
