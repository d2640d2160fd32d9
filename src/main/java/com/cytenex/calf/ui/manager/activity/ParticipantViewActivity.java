/*
 * Shows one participant's profile: the name, email and picture passed in the launching Intent fill
 * the header, and a fragment container below switches among six tabs (overview, courses, groups,
 * points, recent activity, certificates). All the work happens in onCreate. It reads the extras,
 * loads the picture, puts the participant id into one Bundle, shows the overview fragment on first
 * creation and marks the tab of the fragment being shown. It then wires a click listener on each
 * tab. Each listener selects its own tab, clears the other five and replaces the container's
 * fragment with a new instance carrying that shared Bundle.
 */
package com.cytenex.calf.ui.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.manager.fragment.ManagerParticipantCertificatesFragment;
import com.cytenex.calf.ui.manager.fragment.ParticipantGroupFragment;
import com.cytenex.calf.ui.manager.fragment.ParticipantOverViewFragment;
import com.cytenex.calf.ui.manager.fragment.PointsFragment;
import com.cytenex.calf.ui.manager.fragment.RecentActivityFragment;
import com.cytenex.calf.ui.participant.fragment.CalfCourseTabFragment;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Has no fields; all state lives in locals of onCreate, and the click listeners capture those
 * locals, the shared Bundle above all.
 */
public final class ParticipantViewActivity extends AppCompatActivity {
   /**
    * Expects the Intent extras NAME, email, profile_pic and participantId. A missing name or email
    * leaves its text view empty, and a missing picture shows the default image, but the id must be
    * resolvable or setup stops below.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_participant_view);
      // Each extra is read through its own getIntent() call guarded by a null check. A null Intent
      // gives null for all four values, and the null id later makes the id check throw.
      Intent nameIntent = this.getIntent();
      String name;
      if (nameIntent != null) {
         name = nameIntent.getStringExtra("NAME");
      } else {
         name = null;
      }

      Intent emailIntent = this.getIntent();
      String email;
      if (emailIntent != null) {
         email = emailIntent.getStringExtra("email");
      } else {
         email = null;
      }

      Intent picIntent = this.getIntent();
      String profilePic;
      if (picIntent != null) {
         profilePic = picIntent.getStringExtra("profile_pic");
      } else {
         profilePic = null;
      }

      Intent idIntent = this.getIntent();
      Integer participantId;
      if (idIntent != null) {
         // getIntExtra returns the default 0 when the extra is missing, so a launch without
         // participantId goes on with id 0 rather than null. Only a null Intent yields null here.
         participantId = idIntent.getIntExtra("participantId", 0);
      } else {
         participantId = null;
      }

      TextView textView = (TextView)this.findViewById(R.id.tvProfileName);
      if (textView != null) {
         textView.setText(name);
      }

      textView = (TextView)this.findViewById(R.id.tvEmail);
      if (textView != null) {
         textView.setText(email);
      }

      RequestCreator request = null;
      boolean hasProfilePic;
      // A zero-length value counts the same as a missing one and takes the default-image branch.
      if (profilePic != null && profilePic.length() > 0) {
         hasProfilePic = true;
      } else {
         hasProfilePic = false;
      }

      if (hasProfilePic) {
         // The remote picture is loaded only through the Picasso held by CalfApplication. If the
         // application object is another type, or getPicasso returns null, request stays null and
         // ivProfile is left as the layout defines it.
         Context context = this.getApplicationContext();
         if (!(context instanceof CalfApplication)) {
            context = null;
         }

         CalfApplication application = (CalfApplication)context;
         if (application != null) {
            Picasso picasso = application.getPicasso();
            if (picasso != null) {
               request = picasso.load(profilePic);
            }
         }

         if (request != null) {
            // Picasso shows no_img in the view while the remote picture is still loading, and
            // keeps it there if no picture is loaded.
            request.placeholder(R.drawable.no_img);
         }

         if (request != null) {
            // Picasso fills the view asynchronously. The cast requires ivProfile to be declared as
            // a RoundedImageView in the layout, or onCreate fails here with a ClassCastException.
            request.into((RoundedImageView)this.findViewById(R.id.ivProfile));
         }
      } else {
         // This branch does not go through CalfApplication. It uses the Picasso.get() instance directly
         // with a drawable resource, so it runs even when the application is not a
         // CalfApplication.
         request = Picasso.get().load(R.drawable.ic_default_user);
         request.into((RoundedImageView)this.findViewById(R.id.ivProfile));
      }

      Fragment fragment = new ParticipantOverViewFragment();
      // Shared by every tab fragment below
      Bundle args = new Bundle();
      // A null id can only come from a null Intent. Intrinsics.throwNpe throws a
      // NullPointerException, so the following throw null is never reached and none of the tabs or
      // listeners are set up.
      if (participantId == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         // The id is unboxed only after the null check, which is why every remaining step of setup
         // sits inside this else branch.
         args.putInt("participantId", participantId);
         fragment.setArguments(args);
         // The overview fragment is shown before any tab is clicked on first creation (a recreated
         // activity keeps its restored fragment), and the shown fragment's tab is marked selected.
         if (savedInstanceState == null) {
            // This transaction is not added to the back stack, so the overview is the container's
            // base content.
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
         }
         LinearLayout tab = (LinearLayout)this.findViewById(R.id.llOverView);
         if (savedInstanceState != null) {
            // A recreated activity marks the tab of the fragment it restored.
            Fragment shown = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The checks run in order and the first matching type picks the tab. For example, a
            // restored PointsFragment maps to llPoints, while a null result or any other fragment
            // type, ParticipantOverViewFragment included, falls through to llOverView.
            int shownTab = shown instanceof CalfCourseTabFragment ? R.id.llCourses
                  : shown instanceof ParticipantGroupFragment ? R.id.llGroups
                  : shown instanceof PointsFragment ? R.id.llPoints
                  : shown instanceof RecentActivityFragment ? R.id.llRecentActivity
                  : shown instanceof ManagerParticipantCertificatesFragment ? R.id.llCertificates
                  : R.id.llOverView;
            tab = (LinearLayout)this.findViewById(shownTab);
         }
         // findViewById returns null when the layout lacks the id, so marking is skipped instead
         // of throwing.
         if (tab != null) {
            tab.setSelected(true);
         }

         ImageView closeButton = (ImageView)this.findViewById(R.id.ivClose);
         if (closeButton != null) {
            // Closing goes through onBackPressed, so it behaves like the system Back key rather
            // than calling finish directly.
            closeButton.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  ParticipantViewActivity.this.onBackPressed();
               }
            });
         }

         // Every tab listener follows one pattern: select the clicked view, clear the other five,
         // then replace the container with a fresh fragment. Clicking the tab that is already
         // shown still builds and commits a new instance.
         tab = (LinearLayout)this.findViewById(R.id.llOverView);
         if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  // Throws a Kotlin runtime exception if the click arrives with a null view,
                  // before any selection state changes.
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  view.setSelected(true);
                  // The parameter is reused to hold each sibling tab in turn. A sibling id missing
                  // from the layout is simply skipped.
                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCourses);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llGroups);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llPoints);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llRecentActivity);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCertificates);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  Fragment tabFragment = new ParticipantOverViewFragment();
                  // The same Bundle object is handed to every fragment a listener creates, so a
                  // key put into it by one listener is also present for fragments created later.
                  tabFragment.setArguments(args);
                  FragmentTransaction tabTransaction = ParticipantViewActivity.this.getSupportFragmentManager().beginTransaction();
                  tabTransaction.replace(R.id.fragment_container, tabFragment);
                  // commit schedules the replacement rather than running it at once. Since no
                  // back-stack entry is added, Back does not step back through earlier tabs.
                  tabTransaction.commit();
               }
            });
         }

         tab = (LinearLayout)this.findViewById(R.id.llCourses);
         if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  // Same pattern as the overview listener, except that this tab clears llOverView
                  // instead of itself.
                  view.setSelected(true);
                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llOverView);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llGroups);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llPoints);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llRecentActivity);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCertificates);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  Fragment tabFragment = new CalfCourseTabFragment();
                  // The flag is written into the shared Bundle before it is attached, and it stays
                  // there. Once Courses has been clicked, every tab fragment created afterwards,
                  // overview included, also receives IsFromManager set to true.
                  args.putBoolean("IsFromManager", true);
                  tabFragment.setArguments(args);
                  FragmentTransaction tabTransaction = ParticipantViewActivity.this.getSupportFragmentManager().beginTransaction();
                  tabTransaction.replace(R.id.fragment_container, tabFragment);
                  tabTransaction.commit();
               }
            });
         }

         tab = (LinearLayout)this.findViewById(R.id.llGroups);
         if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  // Groups tab: it marks itself and clears the overview, courses, points, recent
                  // activity and certificates tabs.
                  view.setSelected(true);
                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llOverView);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCourses);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llPoints);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llRecentActivity);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCertificates);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  Fragment tabFragment = new ParticipantGroupFragment();
                  // Receives the shared Bundle as it stands at click time: participantId, plus
                  // IsFromManager if Courses was clicked earlier.
                  tabFragment.setArguments(args);
                  FragmentTransaction tabTransaction = ParticipantViewActivity.this.getSupportFragmentManager().beginTransaction();
                  tabTransaction.replace(R.id.fragment_container, tabFragment);
                  tabTransaction.commit();
               }
            });
         }

         tab = (LinearLayout)this.findViewById(R.id.llPoints);
         if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  // Points tab: it marks itself and clears the other five tabs, following the same
                  // order as the listeners above.
                  view.setSelected(true);
                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llOverView);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCourses);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llGroups);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llRecentActivity);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCertificates);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  Fragment tabFragment = new PointsFragment();
                  // Like the other tabs, the points fragment gets no key of its own, only the
                  // shared Bundle.
                  tabFragment.setArguments(args);
                  FragmentTransaction tabTransaction = ParticipantViewActivity.this.getSupportFragmentManager().beginTransaction();
                  tabTransaction.replace(R.id.fragment_container, tabFragment);
                  tabTransaction.commit();
               }
            });
         }

         tab = (LinearLayout)this.findViewById(R.id.llRecentActivity);
         if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  // Recent activity tab: it marks itself and clears the overview, courses, groups,
                  // points and certificates tabs.
                  view.setSelected(true);
                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llOverView);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCourses);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llGroups);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llPoints);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCertificates);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  Fragment tabFragment = new RecentActivityFragment();
                  // The restore mapping above relies on this tab's fragment class being
                  // RecentActivityFragment; changing the class here needs the same change there.
                  tabFragment.setArguments(args);
                  FragmentTransaction tabTransaction = ParticipantViewActivity.this.getSupportFragmentManager().beginTransaction();
                  tabTransaction.replace(R.id.fragment_container, tabFragment);
                  tabTransaction.commit();
               }
            });
         }

         tab = (LinearLayout)this.findViewById(R.id.llCertificates);
         if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  // Certificates tab: it marks itself and clears the other five tabs before
                  // swapping the fragment.
                  view.setSelected(true);
                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llOverView);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llCourses);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llGroups);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llPoints);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  view = (LinearLayout)ParticipantViewActivity.this.findViewById(R.id.llRecentActivity);
                  if (view != null) {
                     view.setSelected(false);
                  }

                  Fragment tabFragment = new ManagerParticipantCertificatesFragment();
                  // The restore mapping above relies on this tab's fragment class being
                  // ManagerParticipantCertificatesFragment; any new tab also needs a case there,
                  // or a restored screen marks llOverView.
                  tabFragment.setArguments(args);
                  FragmentTransaction tabTransaction = ParticipantViewActivity.this.getSupportFragmentManager().beginTransaction();
                  tabTransaction.replace(R.id.fragment_container, tabFragment);
                  tabTransaction.commit();
               }
            });
         }

      }
   }
}
