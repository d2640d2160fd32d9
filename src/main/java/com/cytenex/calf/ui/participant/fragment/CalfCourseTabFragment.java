/*
 * Shows a participant's courses and programs as two swipeable pages under a tab strip, with one
 * completion filter shared by both pages. onCreate finds or creates the two page fragments, and
 * initView gives them their arguments and wires the tabs and pager to follow each other. A filter
 * chosen in the popup, or passed in through the "FilterType" argument, is pushed to both pages.
 * The isFilterApplied flag decides which filter icon onPrepareOptionsMenu shows. Activity results
 * for request code 2 go to the course page or the program page, depending on the "IsFromProgram"
 * extra.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cytenex.calf.R;
import com.cytenex.calf.adapters.PageAdapter;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.OnFilerApplied;
import com.cytenex.calf.utilities.http.CalfLog;

import java.util.ArrayList;
import java.util.Objects;

/**
 * CalfCourseTabFragment shows the participant's courses and programs
 * in two tabs that share a common filter.
 *
 * @see BaseFragment
 */
public final class CalfCourseTabFragment extends BaseFragment implements OnFilerApplied {

    /** The fragment tab for courses */
    private ParticipantCourseProgramFragment participantCourseFragment = null;

    /** The fragment tab for programs */
    private ParticipantCourseProgramFragment participantProgramFragment = null;

    /** To determine if filter is applied or not */
    private boolean isFilterApplied = false;

    /**
     * Enables the options menu and creates the course and program tab fragments
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework would not call onPrepareOptionsMenu or onOptionsItemSelected
        // for this fragment, so the filter item would not be set up here.
        setHasOptionsMenu(true);
        // The tab fragments are created once here, not in initView. Every run of initView
        // therefore reuses the same instances and their filter state. Pages that the child manager
        // kept across a recreation are reused, so the fields point at the fragments shown.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ParticipantCourseProgramFragment && child.getArguments() != null) {
                // These "option" values are the same strings that initView puts into each page's
                // arguments, so a restored page is matched back to the field for its tab.
                if ("course".equals(child.getArguments().getString("option"))) {
                    participantCourseFragment = (ParticipantCourseProgramFragment) child;
                } else if ("program".equals(child.getArguments().getString("option"))) {
                    participantProgramFragment = (ParticipantCourseProgramFragment) child;
                }
            }
        }
        if (participantCourseFragment == null) {
            participantCourseFragment = new ParticipantCourseProgramFragment();
        }
        if (participantProgramFragment == null) {
            participantProgramFragment = new ParticipantCourseProgramFragment();
        }
    }

    /**
     * This method is used to inflate the Fragment layout and
     * return the root view of the layout
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calf_course_tab, container, false);
    }

    /**
     * This method is to instantiate the required widgets
     * and layouts to be used in the Fragment
     */
    @Override
    protected void initView() {

        // This fragment must be given arguments: requireNonNull throws a NullPointerException if
        // none were set.
        boolean isFromManager = Objects.requireNonNull(getArguments()).getBoolean("IsFromManager", false);

        // The activity toolbar is only shown when the screen is not opened from the manager side;
        // in the manager case its visibility is left as it was.
        if (!isFromManager) {
            if (getActivity() != null) {
                CalfToolBar toolBar = getActivity().findViewById(R.id.toolbar);
                if (toolBar != null)
                    toolBar.setVisibility(View.VISIBLE);
            }
        }

        ((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail)).addTab(((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail))
                .newTab().setText(getResources().getString(R.string.courses)));
        ((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail)).addTab(((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail))
                .newTab().setText(getResources().getText(R.string.transition_programs)));

        if (Helper.isAppBranding(getContext())) {
            // Color.parseColor throws an IllegalArgumentException if the stored brand code is not
            // a color string it can parse.
            int colorCode = Color.parseColor(Helper.getBrandColorCode(getContext()));
            if (getView().findViewById(R.id.tabLayoutExaminationDetail) != null)
                ((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail))
                        .setBackgroundColor(colorCode);
        }

        // Each page gets its own new Bundle, so the two pages never share one argument object. A
        // missing "participantId" is passed on as 0.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromManager", isFromManager);
        if (getArguments() != null)
            bundle.putInt("participantId", getArguments().getInt("participantId", 0));
        // This "option" value is what onCreate checks to tell a restored course page from a
        // program page.
        bundle.putString("option", "course");

        if (participantCourseFragment != null)
            participantCourseFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putBoolean("IsFromManager", isFromManager);
        if (getArguments() != null)
            bundle.putInt("participantId", getArguments().getInt("participantId", 0));
        bundle.putString("option", "program");

        if (participantProgramFragment != null)
            participantProgramFragment.setArguments(bundle);

        ArrayList<Fragment> participantCourseFragmentList = new ArrayList<>();
            // Pages are added in tab order, course at index 0 and program at index 1. That lets a
            // tab position be used directly as a pager index. If either page were null, the
            // adapter would get an empty list.
            if (participantCourseFragment != null && participantProgramFragment != null) {
                participantCourseFragmentList.add(participantCourseFragment);
                participantCourseFragmentList.add(participantProgramFragment);
            }

        // The child fragment manager makes the pages children of this fragment, which is why
        // onCreate can find them again with getChildFragmentManager.
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), participantCourseFragmentList);
        ((ViewPager) getView().findViewById(R.id.viewPager)).setAdapter(pageAdapter);
        ((ViewPager) getView().findViewById(R.id.viewPager)).addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail)));
        ((TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The page-change listener above moves the tab indicator when the user swipes. This
            // listener does the reverse and moves the pager when a tab is tapped.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((ViewPager) getView().findViewById(R.id.viewPager)).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A non-empty "FilterType" argument starts the screen already filtered. Both pages get the
        // same type, but only the course page is given this fragment as its callback.
        String filterType = "";
        if (getArguments() != null)
            filterType = getArguments().getString("FilterType", "");
        assert filterType != null;
        if (filterType.length() > 0) {
            isFilterApplied = true;
            if (participantCourseFragment != null)
                participantCourseFragment.setOnFilterApplied(this);
            if (participantCourseFragment != null)
                participantCourseFragment.setFilterType(filterType);
            if (participantProgramFragment != null)
                participantProgramFragment.setFilterType(filterType);
        }
    }

    /**
     * This method is called when a menu item is clicked.
     *
     * @param item The menu item that was selected.
     * @return the result of the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The popup opens for the filter item, but the result from super is still returned, so the
        // click is not reported as consumed here.
        if (item.getItemId() == R.id.action_filter) {
            displayPopupWindow();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is where we make changes to the actionbar menu after inflating it
     * remember to call the super not to lose the framework based changes
     *
     * @param menu The options menu as last shown or first initialized by
     *             onCreateOptionsMenu().
     *
     * @see android.view.Menu
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The icon shows the current value of isFilterApplied. Apply, Reset and
        // filterAppliedCallback call invalidateOptionsMenu so that this method runs again and
        // redraws it.
        if (isFilterApplied) {
            menu.findItem(R.id.action_filter).setIcon(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.ic_filter_filled));
        } else {
            menu.findItem(R.id.action_filter).setIcon(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.ic_filter_none));
        }
        menu.findItem(R.id.action_filter).setVisible(true);
        if (Helper.isAppBranding(getContext())) {
            // The cast only happens when the host is a ParticipantHomeActivity; with any other
            // host, act is null and the logo margin is left unchanged.
            ParticipantHomeActivity act = ((ParticipantHomeActivity)(getActivity() instanceof ParticipantHomeActivity ? getActivity() : null));
            if (act != null)
                act.setMarginToClientLogo(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * This method is used to display filter dialog on ActionBar menu click
     */
    private void displayPopupWindow() {
        int width = Helper.getDisplayWidth(getContext());
        int height = Helper.getDisplayHeight(getContext());
        View popupView = getLayoutInflater().inflate(R.layout.filter_popup_window, null);
        // The popup takes three quarters of the display width and four ninths of its height, using
        // integer division. On a 1080 by 1920 display it is 810 by 853 pixels. The final true
        // makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(popupView, 3 * width / 4, 4 * height / 9, true);
        // Outside taps close the popup because a background drawable is also set on the next line.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        LinearLayout linHeader = null;
        ImageView ivClose = null;
        final RadioGroup radioGroup;

        if (popupView != null)
            linHeader = popupView.findViewById(R.id.headerLayout);

        TextView cancel_btn = null;

        if (popupView != null)
            cancel_btn = popupView.findViewById(R.id.tvTitle);

        if (popupView != null)
            ivClose = popupView.findViewById(R.id.ivClose);

        ImageView ivTitleImage = popupView != null ? popupView.findViewById(R.id.ivTitleImg) : null;
        radioGroup = popupView != null ? popupView.findViewById(R.id.radioGroup) : null;

        Button btnReset = null;
        if (popupView != null)
            btnReset = (AppCompatButton) popupView.findViewById(R.id.btnReset);

        Button btnApply = null;
        if (popupView != null)
            btnApply = (AppCompatButton) popupView.findViewById(R.id.btnApply);

        if (Helper.isAppBranding(getContext())) {
            int colorCode = Color.parseColor(Helper.getBrandColorCode(getContext()));

            if (linHeader != null)
                linHeader.setBackgroundColor(colorCode);
            if (linHeader != null)
                linHeader.invalidate();
        }

        if (isFilterApplied) {
            if (ivTitleImage != null)
                ivTitleImage.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.ic_filter_filled));
            // The checked button is taken from the course page's filter type. Both pages always
            // receive the same type, so either page would give the same answer.
            String filterType = "";
            if (participantCourseFragment != null) {
                filterType = participantCourseFragment.getFilterType();
            }
            if (filterType != null) {
                // Each type checks one child of the radio group by position: index 0 for
                // "completed", 1 for "in_progress" and 2 for "not_attempted". The layout's buttons
                // must stay in that order. Any other value leaves every button unchecked.
                switch (filterType) {
                    case "completed":
                        if (radioGroup != null)
                            radioGroup.check(radioGroup.getChildAt(0).getId());
                        break;
                    case "in_progress":
                        if (radioGroup != null)
                            radioGroup.check(radioGroup.getChildAt(1).getId());
                        break;
                    case "not_attempted":
                        if (radioGroup != null)
                            radioGroup.check(radioGroup.getChildAt(2).getId());
                        break;
                }
            }
        } else {
            if (ivTitleImage != null)
                ivTitleImage.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.ic_filter_none));
        }

        // The view named cancel_btn is the popup's title text, not a button, and it is given the
        // filter label here.
        if (cancel_btn != null)
            cancel_btn.setText(getContext() != null ? getContext().getString(R.string.filter) : null);

        if (btnApply != null) {
            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no button is checked, getCheckedRadioButtonId returns -1.
                    // findViewById(-1) then gives null, so the filter is treated as not applied.
                    Integer radioButtonID = radioGroup != null ? radioGroup.getCheckedRadioButtonId() : null;

                    RadioButton radioButton = radioGroup != null ? radioGroup.findViewById(radioButtonID) : null;

                    // The flag follows only whether some button is checked. The filter type itself
                    // is worked out from the button's label text.
                    isFilterApplied = radioButton != null;
                    // Apply does not invalidate the menu itself. The icon is refreshed when the
                    // course page calls filterAppliedCallback on the listener set here.
                    if (participantCourseFragment != null)
                        participantCourseFragment.setOnFilterApplied(CalfCourseTabFragment.this);
                    // If no button is checked, String.valueOf(null) gives the text "null".
                    // getFilterType does not match it, so both pages are set to "".
                    if (participantCourseFragment != null)
                        participantCourseFragment.setFilterType(getFilterType(String.valueOf(radioButton != null ? radioButton.getText() : null)));
                    if (participantProgramFragment != null)
                        participantProgramFragment.setFilterType(getFilterType(String.valueOf(radioButton != null ? radioButton.getText() : null)));
                    popupWindow.dismiss();
                }
            });
        }

        if (btnReset != null) {
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset clears the flag and both types to "". No callback is registered here,
                    // so the menu is invalidated directly to redraw the icon.
                    isFilterApplied = false;
                    if (radioGroup != null)
                        radioGroup.clearCheck();
                    if (participantCourseFragment != null)
                        participantCourseFragment.setFilterType("");
                    if (participantProgramFragment != null)
                        participantProgramFragment.setFilterType("");
                    if (getActivity() != null)
                        getActivity().invalidateOptionsMenu();
                    popupWindow.dismiss();
                }
            });
        }

        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * This method is used to get filter type from filter name
     *
     *  @param  filterName String
     *
     *  @return  String custom filter type
     */
    private String getFilterType(String filterName) {
        // The check compares the button's visible label with the localized strings, so it depends
        // on the radio labels in the layout using these same string resources. The "pending" label
        // maps to "not_attempted". With no context, or no match, the result is "".
        return filterName.equals(getContext() != null ? getContext().getString(R.string.completed) : null) ? "completed" :
                (filterName.equals(getContext() != null ? getContext().getString(R.string.in_progress) : null) ? "in_progress" :
                        filterName.equals(getContext() != null ? getContext().getString(R.string.pending) : null) ? "not_attempted" : "");
    }

    /**
     * This method is used to get filter name from filter type
     *
     *  @param  filterType String
     *
     *  @return  String filter name
     */
    private String getFilterName(String filterType) {
        // A null filterType throws a NullPointerException when the switch runs. A missing context
        // throws from requireNonNull.
        switch (filterType) {
            case "completed":
                return Objects.requireNonNull(getContext()).getString(R.string.completed);
            case "in_progress":
                return Objects.requireNonNull(getContext()).getString(R.string.in_progress);
            case "not_attempted":
                // Here "not_attempted" maps to the not_attempted string, while getFilterType reads
                // the pending string for the same type.
                return Objects.requireNonNull(getContext()).getString(R.string.not_attempted);
        }
        return "";
    }

    /**
     * Method overridden from super interface
     *
     * @see OnFilerApplied
     */
    @Override
    public void filterAppliedCallback() {
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the icon switches to
        // match isFilterApplied after a filter is set.
        Toast.makeText(getContext(), getContext() != null ? getContext().getString(R.string.filter_is_applied_for_courses_programs) : null, Toast.LENGTH_SHORT).show();
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    /**
     * This method is the place where if any fragment result listener is being used, can return the data
     *
     * @param requestCode An integer to associate with the bundle data that is being sent
     * @param resultCode Used to represent the result of the activity whose result we are listening to
     * @param data A bundle object which carries the information between components
     *
     * @see androidx.fragment.app.Fragment Fragment
     * @see androidx.fragment.app.Fragment.onActivityResult() onActivityResult()
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 2 is handled. Other codes only reach the
        // superclass call above.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // If data is null, refresh stays null. Boolean.TRUE.equals then returns false, so
            // nothing is forwarded and the null is never unboxed.
            Boolean refresh = null;
            if (data != null)
                refresh = data.getBooleanExtra("isRefresh", false);
            Boolean isFromProgram = null;
            if (data != null)
                isFromProgram = data.getBooleanExtra("IsFromProgram", false);

            CalfLog.d("ProgramCourseList REFRESH isRefresh : " + refresh);
            CalfLog.d("ProgramCourseList REFRESH isFromProgram : " + isFromProgram);

            assert refresh != null;
            if (Boolean.TRUE.equals(refresh)) {
                assert isFromProgram != null;

                // The "IsFromProgram" extra picks the target page, and a missing extra means the
                // course page. The same requestCode, resultCode and data are passed on unchanged.
                if (isFromProgram) {
                    if (participantProgramFragment != null)
                        participantProgramFragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    if (participantCourseFragment != null)
                        participantCourseFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
