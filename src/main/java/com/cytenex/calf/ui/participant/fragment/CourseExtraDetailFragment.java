/*
 * Shows a detail page with a toolbar title and subtitle and an HTML description rendered by an
 * AreTextView. onCreate reads the three strings from the arguments, and onViewCreated pushes them
 * into the toolbar and the text view. The toolbar is installed as the host's support action bar
 * with the up button enabled. Because the options menu is enabled, a press on that item is routed
 * to the host's onBackPressed.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.chinalwb.are.render.AreTextView;
import com.cytenex.calf.R;
import com.cytenex.calf.utilities.CalfToolBar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The fields start as "", but onCreate overwrites all three, with null when arguments are absent.
 * Values set through the setters before onCreate are therefore lost, and values set after
 * onViewCreated do not reach the screen.
 */
public final class CourseExtraDetailFragment extends Fragment {
   private String name = "";
   private String description = "";
   /**
    * Companion.newInstance returns a fragment with no arguments. Callers must attach a Bundle with
    * "FragmentName", "CourseName" and "Description" before it is created, or the title, subtitle
    * and description end up null.
    */
   public static final CourseExtraDetailFragment.Companion Companion = new CourseExtraDetailFragment.Companion((DefaultConstructorMarker)null);
   private String subTitle = "";

   public final String getDescription() {
      return this.description;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getSubTitle() {
      return this.subTitle;
   }

   public final void setSubTitle(String subTitle) {
      this.subTitle = subTitle;
   }

   public static final CourseExtraDetailFragment newInstance() {
      return Companion.newInstance();
   }

   /**
    * Each key is read on its own, and a missing key yields null rather than the initial "".
    */
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Bundle arguments;
      this.name = (arguments = this.getArguments()) != null ? arguments.getString("FragmentName") : null;
      this.subTitle = (arguments = this.getArguments()) != null ? arguments.getString("CourseName") : null;
      this.description = (arguments = this.getArguments()) != null ? arguments.getString("Description") : null;
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_course_extra_detail, group, false);
   }

   /**
    * The host must be an AppCompatActivity, or the cast throws. The toolbar is looked up each time
    * in the fragment's view. Title and subtitle are set before it becomes the support action bar,
    * and the up and home flags are set after.
    */
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, bundle);
      Toolbar toolbar;
      androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity)this.getActivity();
      if ((toolbar = (CalfToolBar)this.getView().findViewById(R.id.toolbar)) != null) {
         toolbar.setTitle((CharSequence)this.name);
      }

      if ((toolbar = (CalfToolBar)this.getView().findViewById(R.id.toolbar)) != null) {
         toolbar.setSubtitle((CharSequence)this.subTitle);
      }

      ActionBar supportActionBar;
      if (activity != null) {
         activity.setSupportActionBar((CalfToolBar)this.getView().findViewById(R.id.toolbar));
      }

      if (activity != null && (supportActionBar = activity.getSupportActionBar()) != null) {
         supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

      if (activity != null && (supportActionBar = activity.getSupportActionBar()) != null) {
         supportActionBar.setHomeButtonEnabled(true);
      }

      // The description is rendered only when it is non-null and has at least one character. It is
      // parsed as HTML, so a null or "" description leaves the text view untouched.
      CharSequence descriptionText = (CharSequence)this.description;
      if (descriptionText != null) {
         Boolean hasDescription;
         if (descriptionText != null) {
            hasDescription = descriptionText.length() > 0;
         } else {
            hasDescription = null;
         }

         if (hasDescription == null) {
            Intrinsics.throwNpe();
         }

         if (hasDescription) {
            AreTextView areTextView = (AreTextView)this.getView().findViewById(R.id.areTextView);
            if (areTextView != null) {
               areTextView.fromHtml(this.description);
            }
         }
      }

   }

   /**
    * Enabling the options menu is what routes action bar item clicks, including the up button, to
    * onOptionsItemSelected.
    */
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.setHasOptionsMenu(true);
   }

   /**
    * For the matched item id, the host's back handling runs. The item is still passed to super,
    * and super's return value is returned.
    */
   public boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      if (item.getItemId() == 16908332) {
         ComponentActivity activity;
         if ((activity = this.getActivity()) != null) {
            activity.onBackPressed();
         }
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Holds the static-style factory that the outer newInstance delegates to. The marker
    * constructor only forwards to the private one.
    */
   public static final class Companion {
      public final CourseExtraDetailFragment newInstance() {
         CourseExtraDetailFragment fragment = new CourseExtraDetailFragment();
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
