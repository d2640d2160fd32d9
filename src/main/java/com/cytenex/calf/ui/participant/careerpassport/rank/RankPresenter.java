/*
 * Requests the rank for a section through the attached view's network service and hands the
 * outcome back to that view. attachView sets the view field and detachView nulls it. Both the
 * request setup and the response callback read the field fresh, so nothing reaches a detached
 * view. getRank shows the progress bar before the request. The response path hides it, then either
 * passes the RankVo to populateRank or reports the failure.
 */
package com.cytenex.calf.ui.participant.careerpassport.rank;

import com.cytenex.calf.R;
import com.cytenex.calf.model.RankVo;
import com.cytenex.calf.utilities.BaseView;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RankPresenter implements RankContract.Presenter {
   private RankContract.View view;

   @Override
   public void start() {
   }

   @Override
   public void attachView(@NotNull RankContract.View view) {
      this.view = view;
   }

   @Override
   public void detachView() {
      this.view = null;
   }

   @Override
   public void getRank(@NotNull HashMap<String, String> parameters) {
      // Progress is shown first; both response paths hide it again.
      BaseView currentView = this.view;
      if (currentView != null) {
         currentView.showProgressBar();
      }

      // With no view attached there is no network service, so no request is sent and no callback
      // follows.
      currentView = this.view;
      NetworkService networkService;
      if (currentView != null) {
         networkService = currentView.getNetworkService();
      } else {
         networkService = null;
      }

      if (networkService != null) {
         networkService.getRank(parameters, new Function1<CALFResponse<RankVo>, Unit>() {
            @Override
            public Unit invoke(@NotNull CALFResponse<RankVo> it) {
               RankContract.View attachedView;
               if (it.isSuccess()) {
                  attachedView = RankPresenter.this.view;
                  if (attachedView != null) {
                     attachedView.hideProgressBar();
                  }

                  attachedView = RankPresenter.this.view;
                  if (attachedView != null) {
                     // A success without a result throws NullPointerException instead of calling
                     // populateRank with null.
                     Object result = it.getResult();
                     if (result == null) {
                        throw new NullPointerException();
                     }

                     attachedView.populateRank((RankVo) result);
                  }
               } else {
                  attachedView = RankPresenter.this.view;
                  if (attachedView != null) {
                     attachedView.hideProgressBar();
                  }

                  // An empty message gets the generic something_went_wrong toast. A non-empty
                  // message such as "Section not found" is shown as an alert, apart from the two
                  // strings checked below.
                  boolean hasMessage;
                  if (it.getMessage().length() > 0) {
                     hasMessage = true;
                  } else {
                     hasMessage = false;
                  }

                  // Token and app-version errors get no message here
                  if (!hasMessage || Intrinsics.areEqual(it.getMessage(), "User Token not valid") || Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                     // Only the empty-message case reaches this point without matching either
                     // string.
                     if (!Intrinsics.areEqual(it.getMessage(), "User Token not valid") && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                        attachedView = RankPresenter.this.view;
                        if (attachedView != null) {
                           attachedView.showToast(R.string.something_went_wrong, 0);
                        }
                     }
                  } else {
                     attachedView = RankPresenter.this.view;
                     if (attachedView != null) {
                        attachedView.showAlert(it.getMessage());
                     }
                  }
               }

               return Unit.INSTANCE;
            }
         });
      }

   }
}
