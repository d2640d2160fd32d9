/*
 * Fetches the list of manager performance feedback through the attached view's network service and
 * sends the response back to that view. The view is held in one field, set by attachView and
 * cleared by detachView. getPerformanceFeedbackList makes no request when no view is attached. The
 * callback reads the field again, so a response that arrives after detachView is dropped. A
 * success hides the progress bar and passes the result list to populatePerformanceList; a failure
 * hides it and shows a generic toast, an alert with the server message, or nothing.
 */
package com.cytenex.calf.ui.participant.careerpassport.performancefeedback;

import com.cytenex.calf.R;
import com.cytenex.calf.model.PerformanceManagerFeedback;
import com.cytenex.calf.utilities.BaseView;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PerformanceFeedbackPresenter implements PerformanceFeedbackContract.Presenter {
   /**
    * Current view, or null when detached; every step in the callback checks it again before use.
    */
   private PerformanceFeedbackContract.View view;

   @Override
   public void start() {
   }

   @Override
   public void attachView(@NotNull PerformanceFeedbackContract.View view) {
      this.view = view;
   }

   @Override
   public void detachView() {
      this.view = null;
   }

   @Override
   public void getPerformanceFeedbackList(@NotNull HashMap<String, String> parameters) {
      // The network service comes from the view, so with no view attached no request is made and
      // no callback follows.
      BaseView currentView = this.view;
      NetworkService networkService;
      if (currentView != null) {
         networkService = currentView.getNetworkService();
      } else {
         networkService = null;
      }

      if (networkService != null) {
         networkService.getPerformanceManagerFeedback(parameters, new Function1<CALFResponse<List<PerformanceManagerFeedback>>, Unit>() {
            @Override
            public Unit invoke(@NotNull CALFResponse<List<PerformanceManagerFeedback>> it) {
               PerformanceFeedbackContract.View attachedView;
               if (it.isSuccess()) {
                  attachedView = PerformanceFeedbackPresenter.this.view;
                  if (attachedView != null) {
                     attachedView.hideProgressBar();
                  }

                  attachedView = PerformanceFeedbackPresenter.this.view;
                  if (attachedView != null) {
                     // A successful response must carry a result; a null result throws
                     // NullPointerException rather than passing null to populatePerformanceList.
                     Object result = it.getResult();
                     if (result == null) {
                        throw new NullPointerException();
                     }

                     attachedView.populatePerformanceList((List) result);
                  }
               } else {
                  attachedView = PerformanceFeedbackPresenter.this.view;
                  if (attachedView != null) {
                     attachedView.hideProgressBar();
                  }

                  // An empty message counts as no server text: a message of "" leads to the
                  // generic something_went_wrong toast, while a message such as "Server busy" is
                  // shown as an alert.
                  boolean hasMessage;
                  if (it.getMessage().length() > 0) {
                     hasMessage = true;
                  } else {
                     hasMessage = false;
                  }

                  // Token and app-version errors get no message here
                  if (!hasMessage || Intrinsics.areEqual(it.getMessage(), "User Token not valid") || Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                     // Reached for an empty message or for one of the two listed strings; only the
                     // empty-message case shows the toast.
                     if (!Intrinsics.areEqual(it.getMessage(), "User Token not valid") && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                        attachedView = PerformanceFeedbackPresenter.this.view;
                        if (attachedView != null) {
                           attachedView.showToast(R.string.something_went_wrong, 0);
                        }
                     }
                  } else {
                     attachedView = PerformanceFeedbackPresenter.this.view;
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
