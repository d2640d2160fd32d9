/*
 * Shows the rank grid for one career passport section and serves as the display side of the rank
 * request. onCreate reads the section id from the "cpId" argument. onViewCreated then calls
 * initView, which sets up the toolbar with an up button, builds the token and section_id
 * parameters and asks the presenter for the rank. The presenter calls back into populateRank,
 * which highlights one of nine cell layouts, and into the progress, toast and alert methods. The
 * up button goes through onOptionsItemSelected to the activity's back handling.
 */
package com.cytenex.calf.ui.participant.careerpassport.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.model.RankVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment acting as the view for RankPresenter. The presenter is created and attached in onCreate,
 * attached again each time the view is created, and detached in onDestroyView, so rank responses
 * only reach this fragment while it has a view.
 */
public final class RankFragment extends Fragment implements RankContract.View {
   /**
    * Created in onCreate only when still null; stays null only until onCreate runs.
    */
   private RankContract.Presenter presenter;
   /**
    * Sent as section_id; stays empty when the fragment has no arguments.
    */
   private String sectionId = "";

   /**
    * Reads the stored app token; throws NullPointerException when the fragment has no context or
    * no token is stored.
    */
   @NotNull
   public String getAppToken() {
      PreferenceHelper helper = PreferenceHelper.INSTANCE;
      Context context = this.getContext();
      if (context == null) {
         throw new NullPointerException();
      }

      String appToken = helper.getString(context, PreferenceKey.AppToken.name());
      if (appToken == null) {
         throw new NullPointerException();
      }

      return appToken;
   }

   /**
    * Builds a NetworkService for the current context through NetworkFactory; throws
    * NullPointerException when the fragment has no context.
    */
   @NotNull
   public NetworkService getNetworkService() {
      NetworkFactory.Companion factory = NetworkFactory.Companion;
      Context context = this.getContext();
      if (context == null) {
         throw new NullPointerException();
      }

      NetworkService networkService = factory.getNetworkService(context);
      return networkService;
   }

   /**
    * Only a host that extends BaseActivity can show or hide progress; in any other host this does
    * nothing.
    */
   public void hideProgressBar() {
      Object context = this.getContext();
      if (!(context instanceof BaseActivity)) {
         context = null;
      }

      BaseActivity activity = (BaseActivity)context;
      if (activity != null) {
         activity.hideProgress();
         return;
      }

   }

   /**
    * Runs from onViewCreated because it looks up the toolbar in the inflated view.
    */
   public void initView() {
      AppCompatActivity act = (AppCompatActivity)this.getActivity();
      if (act != null) {
         // The layout's toolbar becomes the activity's action bar, so the up and home settings
         // below apply to it.
         act.setSupportActionBar((CalfToolBar)this.getView().findViewById(R.id.toolbar));
      }

      if (act != null) {
         ActionBar actionBar = act.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
         }
      }

      if (act != null) {
         ActionBar actionBar = act.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
         }
      }

      // For a stored token and a section id of "12", the map becomes {token=<stored token>,
      // section_id=12}. An empty section id is sent as an empty string.
      HashMap<String, String> parameters = new HashMap<>();
      PreferenceHelper helper = PreferenceHelper.INSTANCE;
      Context context = this.getContext();
      if (context == null) {
         throw new NullPointerException();
      }

      String appToken = helper.getString(context, PreferenceKey.AppToken.name());
      if (appToken == null) {
         throw new NullPointerException();
      }

      parameters.put("token", appToken);
      parameters.put("section_id", this.sectionId);
      RankContract.Presenter rankPresenter = this.presenter;
      if (rankPresenter != null) {
         // Attached before getRank because getRank takes its network service from the view; with
         // no view attached it sends nothing.
         rankPresenter.attachView(this);
         rankPresenter.getRank(parameters);
      }

   }

   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Lets this fragment receive onOptionsItemSelected for the toolbar's up button.
      this.setHasOptionsMenu(true);
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.presenter == null) {
         this.presenter = new RankPresenter();
      }

      RankContract.Presenter rankPresenter = this.presenter;
      if (rankPresenter != null) {
         rankPresenter.attachView(this);
      }

      // getString with default "" returns "" when cpId is absent, so a bundle without cpId leaves
      // sectionId empty and does not throw.
      if (this.getArguments() != null) {
         Bundle arguments = this.getArguments();
         String cpId;
         if (arguments != null) {
            cpId = arguments.getString("cpId", "");
         } else {
            cpId = null;
         }

         if (cpId == null) {
            throw new NullPointerException();
         }

         this.sectionId = cpId;
      }

   }

   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_rank, container, false);
   }

   /**
    * Detaches before the view is torn down, so a late response does not call populateRank or
    * showAlert on a view that is gone.
    */
   public void onDestroyView() {
      RankContract.Presenter rankPresenter = this.presenter;
      if (rankPresenter != null) {
         rankPresenter.detachView();
      }

      super.onDestroyView();
   }

   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      // The home item starts the activity's back handling; the return value still comes from
      // super.
      if (item.getItemId() == android.R.id.home) {
         ComponentActivity activity = this.getActivity();
         if (activity != null) {
            activity.onBackPressed();
         }
      }

      boolean handled = super.onOptionsItemSelected(item);
      return handled;
   }

   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.initView();
   }

   /**
    * rank is two levels joined by a colon, such as "Medium:High", which selects llmediumHigh. Each
    * of the nine Low/Medium/High pairs maps to one cell. A null rank or any other string, such as
    * "medium:high" in a different case, leaves the grid unchanged.
    */
   public void populateRank(@NotNull RankVo rankVo) {
      String rank = rankVo.getRank();
      if (rank != null) {
         int layoutId;
         switch (rank) {
            case "Low:High":
               layoutId = R.id.llLowHigh;
               break;
            case "Medium:High":
               layoutId = R.id.llmediumHigh;
               break;
            case "Low:Medium":
               layoutId = R.id.llLowMedium;
               break;
            case "High:Low":
               layoutId = R.id.llHighLow;
               break;
            case "Medium:Medium":
               layoutId = R.id.llMediumMedium;
               break;
            case "Medium:Low":
               layoutId = R.id.llMediumLow;
               break;
            case "High:High":
               layoutId = R.id.llHighHigh;
               break;
            case "High:Medium":
               layoutId = R.id.llHighMedium;
               break;
            case "Low:Low":
               layoutId = R.id.llLowLow;
               break;
            default:
               return;
         }

         LinearLayout layout = (LinearLayout)this.getView().findViewById(layoutId);
         if (layout != null) {
            // setSelected(true) turns on the cell's selected state, so any selected-state styling
            // in the layout applies.
            layout.setSelected(true);
         }
      }

   }

   public void showAlert(@NotNull String message) {
      // Alerts and toasts need the root view, so they are dropped once the view is gone.
      View view = this.getView();
      if (view != null) {
         ViewExtKt.showAlert(view, message);
      }

   }

   public void showAlert(int resId) {
      View view = this.getView();
      if (view != null) {
         ViewExtKt.showAlert(view, resId);
      }

   }

   public void showProgressBar() {
      Object context = this.getContext();
      if (!(context instanceof BaseActivity)) {
         context = null;
      }

      BaseActivity activity = (BaseActivity)context;
      if (activity != null) {
         activity.showProgress();
         return;
      }

   }

   public void showToast(int resId, int duration) {
      View view = this.getView();
      if (view != null) {
         ViewExtKt.showToast(view, resId, duration);
      }

   }
}
