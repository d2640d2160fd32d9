/*
 * Fetches the career passport sections of a given type through the attached view's network service
 * and turns the response into display items for that view. Each section becomes a
 * CareerPassportSectionVo carrying its id, title, editable flag and an icon picked by an exact
 * title match. The view is held between attachView and detachView, and every use of it, including
 * inside the response callback, rereads the field and skips that step when it is null. A response
 * that arrives after detachView therefore changes nothing on screen. Failures show an alert or a
 * generic toast, except for two messages that this class leaves alone.
 */
package com.cytenex.calf.ui.participant.careerpassport;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerPassportSection;
import com.cytenex.calf.model.CareerPassportSectionVo;
import com.cytenex.calf.model.MetaDataVo;
import com.cytenex.calf.utilities.BaseView;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CareerPassportPresenter implements CareerPassportContract.Presenter {
   private CareerPassportContract.View view;

   /**
    * Returns a new list, empty rather than null when the input is null or empty, with one item per
    * input section in input order. A null title, or one with no case below, gets no icon set here.
    */
   private final List<CareerPassportSectionVo> parseCareerPassportSection(List<CareerPassportSection> cpSection) {
      List<CareerPassportSectionVo> sectionVoList = new ArrayList<>();
      if(cpSection != null && !cpSection.isEmpty()) {
         for(CareerPassportSection section : cpSection) {
            String title = section.getTitle();
            CareerPassportSectionVo sectionVo = new CareerPassportSectionVo();
            sectionVo.setId(section.getId());
            sectionVo.setName(section.getTitle());
            sectionVo.setEditable(section.isEditable());
            if(title != null) {
               switch(title) {
               case "MY INTERESTS / ASPIRATIONS":
                  sectionVo.setIcon(R.drawable.aspirations);
                  break;
               case "DISCIPLINARY RECORDS":
                  sectionVo.setIcon(R.drawable.observation_feedback);
                  break;
               case "PERSONAL DATA":
                  sectionVo.setIcon(R.drawable.personal_data);
                  break;
               case "PROMOTION RATING & FEEDBACK":
                  sectionVo.setIcon(R.drawable.promotion_rating);
                  break;
               case "SELECTION RATING & FEEDBACK":
                  sectionVo.setIcon(R.drawable.selection_rating);
                  break;
               case "STORE & DEPARTMENT TRACKER":
                  sectionVo.setIcon(R.drawable.store_department);
                  break;
               case "ACHIEVEMENTS / INITIATIVES":
                  sectionVo.setIcon(R.drawable.achievement);
                  break;
               case "MY IDP":
                  sectionVo.setIcon(R.drawable.idp);
                  break;
               case "MY RANK":
                  sectionVo.setIcon(R.drawable.rank);
                  break;
               case "MY COMPETENCY":
                  sectionVo.setIcon(R.drawable.competency);
                  break;
               case "CAREER GROWTH":
                  sectionVo.setIcon(R.drawable.career_progression_max);
                  break;
               case "PERFORMANCE & MANAGER FEEDBACK":
                  sectionVo.setIcon(R.drawable.performance);
                  break;
               case "TRAINING":
                  sectionVo.setIcon(R.drawable.training);
                  break;
               case "MY SKILLS":
                  sectionVo.setIcon(R.drawable.skills);
                  break;
               default:
                  break;
               }
            }

            sectionVoList.add(sectionVo);
         }
      }

      return sectionVoList;
   }

   @Override
   public void attachView(CareerPassportContract.View view) {
      // Throws on a null view, so a null view can be set only through detachView.
      Intrinsics.checkParameterIsNotNull(view, "view");
      this.view = view;
   }

   @Override
   public void detachView() {
      this.view = null;
   }

   /**
    * Empty: nothing is loaded until getCareerPassportSection is called.
    */
   @Override
   public void start() {
   }

   /**
    * Needs an attached view, because without one there is no network service and no request is
    * made, and nothing else happens either. The type is sent as its decimal string, for example 3
    * becomes "3". The token is null if the view has gone by the time it is read.
    */
   @Override
   public void getCareerPassportSection(int careerpassportType) {
      BaseView baseView = this.view;
      NetworkService networkService;
      if(baseView != null) {
         networkService = baseView.getNetworkService();
      } else {
         networkService = null;
      }

      if(networkService != null) {
         String type = String.valueOf(careerpassportType);
         CareerPassportContract.View currentView = this.view;
         networkService.careerPassportSection(type, currentView != null?currentView.getAppToken():null, (Function1)(new Function1() {
            // Bridge that Function1 requires: it casts the raw response to CALFResponse, handles
            // it, and returns Unit.
            public Object invoke(Object response) {
               this.invoke((CALFResponse)response);
               return Unit.INSTANCE;
            }

            public final void invoke(CALFResponse it) {
               Intrinsics.checkParameterIsNotNull(it, "it");
               if(it.isSuccess()) {
                  BaseView progressView = CareerPassportPresenter.this.view;
                  if(progressView != null) {
                     progressView.hideProgressBar();
                  }

                  List<CareerPassportSectionVo> sectionList = CareerPassportPresenter.this.parseCareerPassportSection((List)it.getResult());
                  CareerPassportContract.View sectionView = CareerPassportPresenter.this.view;
                  if(sectionView != null) {
                     MetaDataVo metaData = it.getMetaData();
                     Boolean personalDataExist = metaData != null ? metaData.isPersonalDataExist() : null;
                     // Throws when the metadata or its personal-data flag is missing, so a
                     // successful response must carry both before the view is given the list.
                     Intrinsics.checkNotNull(personalDataExist);
                     sectionView.populateCareerPassportSection(sectionList, personalDataExist);
                  }
               } else {
                  BaseView progressView = CareerPassportPresenter.this.view;
                  if(progressView != null) {
                     progressView.hideProgressBar();
                  }

                  // Invalid-token and update-required messages are handled elsewhere
                  if(it.getMessage().length() > 0 && !Intrinsics.areEqual(it.getMessage(), "User Token not valid") && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                     BaseView alertView = CareerPassportPresenter.this.view;
                     if(alertView != null) {
                        alertView.showAlert(it.getMessage());
                     }
                  } else if(!Intrinsics.areEqual(it.getMessage(), "User Token not valid") && !Intrinsics.areEqual(it.getMessage(), "Please update your app to the latest version")) {
                     CareerPassportContract.View toastView = CareerPassportPresenter.this.view;
                     if(toastView != null) {
                        toastView.showToast(R.string.something_went_wrong, 0);
                     }
                  }
               }

            }
         }));
      }

   }
}
