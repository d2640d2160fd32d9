/*
 * Tests the information screens reached from the homes: announcements for the participant and the
 * facilitator, the calendar tabs with an event's detail, about and licences, and the terms.
 * openEvent steps the calendar back one month at a time until its title reads August 2024, then
 * taps the event row. It then finds the detail dialog fragment tagged EventDetail inside the tab
 * fragment of the given container, and returns the dialog's view. askedForAugust2024 scans every
 * recorded request for one to the given path with month "8" and year "2024".
 */
package com.cytenex.calf.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.AboutActivity;
import com.cytenex.calf.ui.facilitator.activity.AnnouncementActivity;
import com.cytenex.calf.ui.facilitator.activity.OpenSourceLibraryActivity;
import com.cytenex.calf.ui.participant.activity.McaTermsConditionsActivity;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/** C8-C10: announcements, the calendar and an event's detail, about, licences and terms. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void participantBellListsAnnouncementsAndMarksTheNewOnesSeen() throws Exception {
        Activity home = AppRun.loginAs("participant");
        home.findViewById(R.id.rl_announcements).performClick();
        AnnouncementActivity announcements = AppRun.opened(AnnouncementActivity.class);

        AppRun.waitForText(announcements, "New food safety course");
        // Both announcements must be listed somewhere in the window's texts.
        assertTrue(AppRun.texts(announcements.getWindow().getDecorView()).contains("Holiday schedule"));
        // Only checks that "1" appears somewhere in the parameters, not under a given key.
        assertTrue(AppRun.sent("announcement/announcementNotified").params.toString().contains("1"));
    }

    @Test
    public void facilitatorAnnouncementTabListsAnnouncements() throws Exception {
        Activity home = AppRun.loginAs("facilitator");
        home.findViewById(R.id.tab_announcement).performClick();
        AppRun.idle();

        AppRun.waitForText(home, "Holiday schedule");
        assertNotNull(AppRun.sent("announcement"));
    }

    @Test
    public void calendarShowsTheDaysEventsAndTheirDetail() throws Exception {
        Activity home = AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_calendar);
        AppRun.idle();
        // The participant's calendar tab sits in container_body, and the facilitator's in
        // facilitator_container. openEvent needs the right one to find the dialog.
        View detail = openEvent(home, R.id.container_body, "Leading a Shift");

        assertTrue(askedForAugust2024("participant_course/event_calendar"));
        AppRun.waitFor(() -> AppRun.texts(detail).contains("Leading a Shift: Session 1"));
        // Opening the event asks the server for its information with event_id "41".
        assertEquals("41", AppRun.sent("participant_course/event_information").params.get("event_id"));
        // The participant's detail hides the participant count, while the facilitator's shows
        // "Participants: 12".
        assertEquals(View.GONE, detail.findViewById(R.id.tv_no_participants).getVisibility());
    }

    @Test
    public void facilitatorEventDetailCountsTheParticipants() throws Exception {
        Activity home = AppRun.loginAs("facilitator");
        home.findViewById(R.id.tab_event).performClick();
        AppRun.idle();
        View detail = openEvent(home, R.id.facilitator_container, "Leading a Shift");

        assertEquals("Participants: 12", ((TextView) detail.findViewById(R.id.tv_no_participants)).getText().toString());
        assertTrue(askedForAugust2024("course/event_calendar"));
    }

    private static boolean askedForAugust2024(String path) throws Exception {
        return AppRun.server().requests().stream().anyMatch(r -> r.path.equals(path)
                && "8".equals(r.params.get("month")) && "2024".equals(r.params.get("year")));
    }

    /** Moves the calendar tab back to August 2024 (the stand-in's events) and taps the event; its detail. */
    private static View openEvent(Activity home, int container, String event) throws Exception {
        CompactCalendarView calendar = home.findViewById(R.id.compactcalendar_view);
        TextView month = home.findViewById(R.id.tv_month_title);
        // The expected title uses the pattern "MMM - yyyy" in the default locale.
        // GregorianCalendar counts months from 0, so 7 is August.
        String august2024 = new SimpleDateFormat("MMM - yyyy", Locale.getDefault()).format(new GregorianCalendar(2024, 7, 1).getTime());
        // The loop stops after 240 steps back, so a title that never matches cannot keep it
        // running forever.
        for (int i = 0; i < 240 && !month.getText().toString().equals(august2024); i++) {
            calendar.scrollLeft();
        }
        AppRun.waitFor(() -> CommonRun.row(home.findViewById(R.id.recycler_view_events), event) != null);
        CommonRun.row(home.findViewById(R.id.recycler_view_events), event).performClick();
        AppRun.idle();
        Fragment tab = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(container);
        // The detail dialog is a child of the tab fragment. Its window's decor view holds the
        // texts the tests read.
        DialogFragment detail = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("EventDetail");
        return detail.getDialog().getWindow().getDecorView();
    }

    @Test
    public void aboutShowsTheVersionAndTheLicences() throws Exception {
        Activity home = CommonRun.profileTab();
        home.findViewById(R.id.tv_about).performClick();
        AboutActivity about = AppRun.opened(AboutActivity.class);

        // Only the leading "v" is checked, so the test holds whatever the version number is.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("v"));
        about.findViewById(R.id.tv_open_source_library).performClick();
        OpenSourceLibraryActivity licences = AppRun.opened(OpenSourceLibraryActivity.class);
        AppRun.waitForText(licences, "Material Components for Android");
    }

    /** The terms are an asset PDF; the PDF renderer is outside: the screen opens with its viewer. */
    @Test
    public void termsOpenInThePdfViewer() throws Exception {
        Activity home = CommonRun.profileTab();
        home.findViewById(R.id.tv_terms).performClick();
        McaTermsConditionsActivity terms = AppRun.opened(McaTermsConditionsActivity.class);

        assertNotNull(terms.findViewById(R.id.pdfView));
    }
}
