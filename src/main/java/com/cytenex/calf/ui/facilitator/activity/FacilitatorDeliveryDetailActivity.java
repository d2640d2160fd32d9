/*
 * Shows the detail screen for one facilitator delivery, which is either a single course or a
 * program of several courses. The screen is built from intent extras that are read in onCreate.
 * initView then fills in the dates, the participant count, the certificate and attendance buttons,
 * and a pager with one DeliveryFragment per course. A broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, keeps the participant count current. refreshAfterDelete and
 * onActivityResult rebuild the pager pages and set an isRefresh result, so the screen that opened
 * this one knows to reload.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytenex.calf.R;
import com.cytenex.calf.model.FacilitatorCourse;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.facilitator.fragment.DeliveryFragment;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import java.util.List;

public class FacilitatorDeliveryDetailActivity extends BaseActivity {

    /**
     * Created in initView and used later by refreshAfterDelete and onActivityResult, so those two
     * only work once initView has run.
     */
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    /**
     * Holds this activity so the anonymous click listeners can start activities without a
     * qualified this.
     */
    private Context context;
    /**
     * Empty until the DeliveryName extra is read. It is reused as the toolbar title, in extras for
     * child screens, and in each page's arguments.
     */
    private String deliverName = "";
    private int deliveryId;
    private boolean isProgramDelivery;
    private List<FacilitatorCourse> facilitatorCourseList;
    /**
     * Shared between the header TextView and the pager: getItem copies its current value into
     * every new page as total_count, so pages rebuilt after a change see the new count.
     */
    private int totalParticipant;
    private String programStartDate, programEndDate;

    /**
     * Listens for the BroadCastParticipantCount action. It replaces the stored count with the
     * total_count extra, which defaults to 0 when that key is absent. An intent with no extras at
     * all is ignored.
     */
    private BroadcastReceiver participantCountBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getExtras() != null) {
                totalParticipant = intent.getIntExtra("total_count", 0);

                CalfLog.d("TotalParticipant Broadcast count : " + totalParticipant);

                TextView tvParticipantCount = (TextView) findViewById(R.id.tv_participant_count);
                tvParticipantCount.setText(String.valueOf(totalParticipant));
            }

        }
    };

    /**
     * Reads the fields set in onCreate, so it must run after the extras are parsed. A program
     * delivery takes its dates and certificate from the intent. A course delivery takes dates,
     * certificate and attendance from the first course in the list.
     */
    private void initView() {
        final View dateContainer = findViewById(R.id.date_container);
        TextView tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        TextView tvEndDate = (TextView) findViewById(R.id.tv_end_date);

        TextView tvParticipantCount = (TextView) findViewById(R.id.tv_participant_count);
        final View viewMarkAttendance = findViewById(R.id.mark_attendance);
        final View viewCertificate = findViewById(R.id.certificate);

        if (isProgramDelivery) {

            CalfLog.d("programStartDate 3 : " + programStartDate);
            // A null date, an empty date, or the all-zero date text all hide the date row. Only
            // the start date is tested, but both dates are shown when it passes.
            if (programStartDate != null && !programStartDate.equalsIgnoreCase("0000-00-00 00:00:00") && !programStartDate.isEmpty()) {

                dateContainer.setVisibility(View.VISIBLE);

                // Helper.parseDate reformats the stored date text from the first pattern into the
                // "dd MMM, yyyy" display pattern.
                String courseStartDate = Helper.parseDate(this.programStartDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");
                String courseEndDate = Helper.parseDate(this.programEndDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");

                tvStartDate.setText(courseStartDate);
                tvEndDate.setText(courseEndDate);
            } else {
                dateContainer.setVisibility(View.GONE);
            }
            // For a program, the certificate link comes from the FileUrl and FileName extras
            // rather than from a course. The button's visibility is only changed when a non-empty
            // URL is present.
            if (getIntent().getExtras() != null) {
                final String certificateUrl = getIntent().getExtras().getString("FileUrl");
                final String certificateName = getIntent().getExtras().getString("FileName");

                CalfLog.d("Certificate URL : " + certificateUrl + " " + certificateName);

                if (certificateUrl != null && !certificateUrl.isEmpty()) {
                    viewCertificate.setVisibility(View.VISIBLE);

                    viewCertificate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, CertificationViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("FileUrl", certificateUrl);
                            intent.putExtra("FileName", certificateName);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            // A program still shows the participant count of its first course. This value can
            // later be overwritten by the broadcast receiver.
            if (facilitatorCourseList != null && facilitatorCourseList.size() > 0) {
                FacilitatorCourse facilitatorCourse = facilitatorCourseList.get(0);
                totalParticipant = facilitatorCourse.noOfParticipant;
                tvParticipantCount.setText(String.valueOf(totalParticipant));
            }
        } else {
            if (facilitatorCourseList != null && facilitatorCourseList.size() > 0) {

                final FacilitatorCourse facilitatorCourse = facilitatorCourseList.get(0);
                totalParticipant = facilitatorCourse.noOfParticipant;
                tvParticipantCount.setText(String.valueOf(totalParticipant));

                // Uses the same empty and all-zero date checks as the program branch, but applies
                // them to the first course's own dates.
                if (facilitatorCourse.courseStartDate != null && !facilitatorCourse.courseStartDate.equalsIgnoreCase("0000-00-00 00:00:00") && !facilitatorCourse.courseStartDate.isEmpty()) {

                    dateContainer.setVisibility(View.VISIBLE);

                    String courseStartDate = Helper.parseDate(facilitatorCourse.courseStartDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");
                    String courseEndDate = Helper.parseDate(facilitatorCourse.courseEndDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");

                    tvStartDate.setText(courseStartDate);
                    tvEndDate.setText(courseEndDate);
                } else {
                    dateContainer.setVisibility(View.GONE);
                }

                CalfLog.d("Delivery isMarkAtendavce : " + facilitatorCourse.isMarkAttendance);
                CalfLog.d("Delivery isCertificate : " + facilitatorCourse.isCertificate);

                // The mark-attendance button exists in this course branch alone. The program
                // branch never changes its visibility.
                if (facilitatorCourse.isMarkAttendance) {
                    viewMarkAttendance.setVisibility(View.VISIBLE);
                } else {
                    viewMarkAttendance.setVisibility(View.GONE);
                }
                final String certificateUrl = facilitatorCourse.certificationUrl;
                final String certificateName = facilitatorCourse.certificateName;

                CalfLog.d("Certificate URL 1: " + certificateUrl + " " + certificateName);

                if (certificateUrl != null && !certificateUrl.isEmpty()) {
                    viewCertificate.setVisibility(View.VISIBLE);

                    CalfLog.d("Certificate URL 1: " + certificateUrl + " " + certificateName);
                    viewCertificate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, CertificationViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("FileUrl", certificateUrl);
                            intent.putExtra("FileName", certificateName);
                            context.startActivity(intent);
                        }
                    });
                }


                // Chooses the attendance screen from attendanceType, ignoring case. Once opens
                // MarkAttendanceActivity and Daily opens AttendanceListActivity. Any other value
                // returns before an intent is built, so the click does nothing.
                viewMarkAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = null;

                        if (facilitatorCourse.attendanceType.equalsIgnoreCase("Once")) {

                            intent = new Intent(context, MarkAttendanceActivity.class);

                        } else if (facilitatorCourse.attendanceType.equalsIgnoreCase("Daily")) {

                            intent = new Intent(context, AttendanceListActivity.class);
                        } else {
                            return;
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The receiving screen gets the course id and the delivery id as EventId,
                        // plus the type, the dates and the name, so it can load attendance for
                        // this course.
                        intent.putExtra("CourseId", facilitatorCourse.courseId);
                        intent.putExtra("EventId", deliveryId);
                        intent.putExtra("AttendanceType", facilitatorCourse.attendanceType);
                        intent.putExtra("StartDate", facilitatorCourse.courseStartDate);
                        intent.putExtra("EndDate", facilitatorCourse.courseEndDate);
                        intent.putExtra("DeliveryName", deliverName);
                        startActivity(intent);
                    }
                });
            }
        }

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter holds the same list instance as this activity, so page count and content
        // follow that list.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), facilitatorCourseList);
        // Keeps one page on each side of the current one alive, so swiping to a neighbour does not
        // recreate its fragment.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerFragmentAdapter);

        if (isProgramDelivery) {
            final View seperator_view = findViewById(R.id.seperator);
            seperator_view.setVisibility(View.VISIBLE);

            final TextView tvCourseCount = (TextView) findViewById(R.id.tv_course_count);
            // The pager starts on page 0, so the label starts at "1 Of N". After that,
            // onPageSelected keeps it in step.
            tvCourseCount.setText("1 Of " + facilitatorCourseList.size());

            final ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
            final ImageView ivRight = (ImageView) findViewById(R.id.iv_right);

            // When branding is on, both arrows are tinted with the brand colour. Helper supplies
            // the colour string, and Color.parseColor turns it into an int.
            if (Helper.isAppBranding(this)) {
                int brandColor = Color.parseColor(Helper.getBrandColorCodeDark(this));

                ivLeft.setColorFilter(brandColor);
                ivRight.setColorFilter(brandColor);
            }

            // The arrows only get click handlers when there is more than one course. ViewPager
            // clamps setCurrentItem to the valid range, so pressing left on the first page keeps
            // the pager on that page.
            if (facilitatorCourseList.size() > 1) {

                ivLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                });

                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
            }

            // Arrow visibility is updated on every scroll callback, not only when a page is
            // selected. For example, with 3 courses, position 0 gives currentItem 1, which hides
            // left and shows right. Position 2 gives currentItem 3, which equals the size, so
            // right is hidden and left is shown.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    if (facilitatorCourseList.size() > 1) {
                        int currentItem = position + 1;
                        if (currentItem == 1) {
                            ivLeft.setVisibility(View.GONE);
                        } else if (currentItem > 1) {
                            ivLeft.setVisibility(View.VISIBLE);
                        }
                        if (currentItem != facilitatorCourseList.size()) {
                            if (currentItem < facilitatorCourseList.size()) {
                                ivRight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivRight.setVisibility(View.GONE);
                        }
                    } else {
                        ivLeft.setVisibility(View.GONE);
                        ivRight.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Converts the zero-based position to a one-based label, so position 1 of 3
                    // shows "2 Of 3".
                    tvCourseCount.setText((position + 1) + " Of " + facilitatorCourseList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 13 matches the one used when InviteParticipantActivity is started from the
        // menu. Other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 13) {
            if (data.getExtras() != null) {
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);

                CalfLog.d("REFRESH Delivey Detail : " + isRefresh);
                // On a refresh, every page is rebuilt and the isRefresh flag is passed on to this
                // activity's own caller through setResult.
                if (isRefresh) {
                    viewPagerFragmentAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("isRefresh", true);
                    setResult(RESULT_OK, intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        // Set before initView so the click listeners created there capture this activity.
        context = this;

        setTheme();

        setContentView(R.layout.devlivery_detail_layout);


        Window window = getWindow();


        View view = window.getDecorView();

        // Paints the window's decor view black behind the layout.
        view.setBackgroundColor(Color.BLACK);

        // All delivery data comes from these extras. Without extras, the list stays null and the
        // flags keep their defaults.
        if (getIntent().getExtras() != null) {
            deliverName = getIntent().getExtras().getString("DeliveryName");
            deliveryId = getIntent().getExtras().getInt("DeliveryId");
            isProgramDelivery = getIntent().getExtras().getBoolean("isProgramDelivery");

            // CourseList must hold parcelable FacilitatorCourse items. The pager adapter calls
            // size() on this list.
            facilitatorCourseList = getIntent().getParcelableArrayListExtra("CourseList");

            programStartDate = getIntent().getExtras().getString("StartDate");
            programEndDate = getIntent().getExtras().getString("EndDate");

            CalfLog.d("programStartDate 1 : " + programStartDate);
        }


        // The toolbar and its title view are looked up by ids from another resource class. The
        // custom title is hidden so the action bar title and subtitle show instead.
        Toolbar toolbar = (Toolbar) findViewById(com.cytenex.licious_academy.R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        toolbar_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(deliverName);

            // The subtitle tells the two delivery kinds apart, using program_delivery or
            // course_delivery.
            if (isProgramDelivery) {
                getSupportActionBar().setSubtitle(context.getString(R.string.program_delivery));
            } else {
                getSupportActionBar().setSubtitle(context.getString(R.string.course_delivery));
            }
        }
        // initView runs before the receiver is registered. The count from the first course is
        // shown first, and any later broadcast replaces it.
        initView();
        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
        // whole life of the activity.
        registerReceiver(participantCountBroadcast, new IntentFilter("BroadCastParticipantCount"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_delivery_detail, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        unregisterReceiver(participantCountBroadcast);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // Up navigation finishes this screen, allowing any shared-element return transition to
            // play.
            supportFinishAfterTransition();
        } else if (itemId == R.id.invite_participant) {
            Intent intent = new Intent(this, InviteParticipantActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EventId", deliveryId);
            intent.putExtra("DeliveryName", deliverName);
            // Started for a result under request code 13, so onActivityResult can refresh the
            // pages after invites change the participants.
            startActivityForResult(intent, 13);
        } else if (itemId == R.id.action_comment) {
            Intent comment_intent = new Intent(this, DiscussionActivity.class);
            comment_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            comment_intent.putExtra("EventId", deliveryId);
            comment_intent.putExtra("CourseTitle", deliverName);
            // The discussion screen is opened without a result, so nothing is refreshed on return.
            context.startActivity(comment_intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lowers the shown count by one, for example from 10 to 9. It then rebuilds every page so each
     * new fragment receives 9 as total_count, and marks the result as a refresh for the caller.
     */
    public void refreshAfterDelete() {
        totalParticipant = totalParticipant - 1;
        final TextView tvParticipantCount = (TextView) findViewById(R.id.tv_participant_count);
        tvParticipantCount.setText(String.valueOf(totalParticipant));
        viewPagerFragmentAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("isRefresh", true);
        setResult(RESULT_OK, intent);
    }

    /**
     * Builds one DeliveryFragment per course. It reads the delivery id, name, program flag and
     * current participant count from the enclosing activity at the moment each page is created.
     */
    private class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

        private List<FacilitatorCourse> facilitatorCourseList;

        ViewPagerFragmentAdapter(FragmentManager fm, List<FacilitatorCourse> facilitatorCourseList) {
            super(fm);
            this.facilitatorCourseList = facilitatorCourseList;
        }

        @Override
        public int getCount() {
            return facilitatorCourseList.size();
        }

        @Override
        public Fragment getItem(int position) {

            FacilitatorCourse facilitatorCourse = facilitatorCourseList.get(position);

            Fragment fragment = new DeliveryFragment();

            Bundle bundle = new Bundle();
            // Each page gets the shared delivery details plus its own course id and the course
            // itself as a parcelable.
            bundle.putBoolean("isProgramDelivery", isProgramDelivery);
            bundle.putInt("EventId", deliveryId);
            bundle.putString("DeliveryName", deliverName);
            bundle.putInt("CourseId", facilitatorCourse.courseId);
            bundle.putInt("total_count", totalParticipant);
            bundle.putParcelable("Course", facilitatorCourse);

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Always recreate the pages when the data set changes
            return -2;
        }
    }
}
