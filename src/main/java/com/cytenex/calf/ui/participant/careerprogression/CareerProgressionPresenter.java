/*
 * Fetches a career progression from the network service and reshapes the parsed reply into one
 * list item per parent group. The reply's components are nested under parent groups, and some
 * groups hold sub-groups of components. The presenter counts attended components across both
 * levels to derive each group's status and percentage. It then appends a trailing item that
 * carries the overall progress. The view is attached and detached from outside and reread at each
 * step, so a view detached while the request runs receives no calls. Failures become an alert, a
 * generic toast, or nothing, depending on the server message.
 */
package com.cytenex.calf.ui.participant.careerprogression;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerProgressChildVo;
import com.cytenex.calf.model.CareerProgressionParsingVo;
import com.cytenex.calf.model.CareerProgressionVo;
import com.cytenex.calf.model.ParsingChildVo;
import com.cytenex.calf.model.ParsingComponentVo;
import com.cytenex.calf.model.ParsingParentVo;
import com.cytenex.calf.utilities.CareerProgressionStatus;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CareerProgressionPresenter implements CareerProgressionContract.Presenter {

    /**
     * Null before attachView and after detachView; every use checks it first.
     */
    private CareerProgressionContract.View view;

    @Override
    public void attachView(CareerProgressionContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void fetchCareerProgression(int cpId) {
        if (view != null) {
            view.showProgressBar();
        }
        // With no attached view there is no network service, so no request is sent and nothing
        // else happens.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            // Adapts the network layer's one-argument function type; the untyped invoke casts and
            // forwards to the typed one below.
            final class FetchCareerProgressionCallback extends Lambda implements Function1 {
                FetchCareerProgressionCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    invoke((CALFResponse) o);
                    return Unit.INSTANCE;
                }

                public final void invoke(CALFResponse<CareerProgressionParsingVo> response) {
                    if (response.isSuccess()) {
                        // Reads the field afresh rather than capturing the view, because the view
                        // may have been detached while the request was in flight.
                        CareerProgressionContract.View currentView = CareerProgressionPresenter.this.view;
                        if (currentView != null) {
                            currentView.hideProgressBar();
                        }
                        ArrayList<CareerProgressionVo> progressionList = new ArrayList<>();
                        // Stays 0.0 when the reply carries no result, though the trailing item is
                        // added only when the list is non-empty.
                        double totalPercentage = 0.0;
                        CareerProgressionParsingVo parsingVo = response.getResult();
                        if (parsingVo != null) {
                            totalPercentage = parsingVo.getProgress();
                            CalfLog.d("title : " + parsingVo.getCourseTitle());
                            CalfLog.d("progress : " + parsingVo.getProgress());
                            // Each parent group becomes one list item. Its direct components
                            // become leaf children. Each nested sub-group becomes a child that
                            // holds its own components. The counters cover components at both
                            // levels.
                            for (ParsingParentVo parentVo : parsingVo.getComponent().getParentList()) {
                                CareerProgressionVo careerProgressionVo = new CareerProgressionVo();
                                careerProgressionVo.setTitle(parentVo.getTitle());
                                // Every group item carries the whole progression's id and overall
                                // progress, not values of its own.
                                careerProgressionVo.setCpId(parsingVo.getCpId());
                                careerProgressionVo.setProgress(parsingVo.getProgress());
                                int totalItemCount = 0;
                                int completedItemCount = 0;
                                int notAttendedItemCount = 0;
                                // Starts at 100 because the COMPLETED branch below never assigns
                                // it.
                                int percentage = 100;
                                for (ParsingComponentVo component : parentVo.getComponents()) {
                                    CareerProgressChildVo childVo = new CareerProgressChildVo();
                                    childVo.setTitle(component.getName());
                                    childVo.setType(component.getType());
                                    childVo.setUrl(component.getUrl());
                                    childVo.setModuleId(component.getModuleId());
                                    childVo.setManagerApprovalRequired(component.getManagerApprovalRequired());
                                    childVo.setManagerApproved(component.getManagerApproved());
                                    childVo.setAttended(component.getAtended());
                                    childVo.setExternalCourseId(component.getExternalCourseId());
                                    careerProgressionVo.getChildList().add(childVo);
                                    childVo.setCourseId(component.getCourseId());
                                    childVo.setProgramId(component.getProgramId());
                                    childVo.setEventId(component.getEventId());

                                    if (component.getAtended()) {
                                        completedItemCount++;
                                    } else {
                                        notAttendedItemCount++;
                                    }
                                    totalItemCount++;
                                }
                                // A sub-group's title becomes a header child, and its components
                                // are added to that header's own list, not to the group's list.
                                for (ParsingChildVo parsingChild : parentVo.getChildList()) {
                                    CareerProgressChildVo childList = new CareerProgressChildVo();
                                    childList.setTitle(parsingChild.getTitle());
                                    for (ParsingComponentVo component : parsingChild.getComponents()) {
                                        CareerProgressChildVo childVo = new CareerProgressChildVo();
                                        childVo.setTitle(component.getName());
                                        childVo.setType(component.getType());
                                        childVo.setUrl(component.getUrl());
                                        childVo.setModuleId(component.getModuleId());
                                        childVo.setAttended(component.getAtended());
                                        childVo.setExternalCourseId(component.getExternalCourseId());
                                        childVo.setManagerApprovalRequired(component.getManagerApprovalRequired());
                                        childVo.setManagerApproved(component.getManagerApproved());
                                        childVo.setCourseId(component.getCourseId());
                                        childVo.setProgramId(component.getProgramId());
                                        childVo.setEventId(component.getEventId());
                                        if (component.getAtended()) {
                                            completedItemCount++;
                                        } else {
                                            notAttendedItemCount++;
                                        }
                                        totalItemCount++;
                                        ArrayList<CareerProgressChildVo> nestedList = childList.getChildList();
                                        // Components are added only when the header exposes a
                                        // non-null list; otherwise they are still counted but not
                                        // shown.
                                        if (nestedList != null) {
                                            nestedList.add(childVo);
                                        }
                                    }
                                    careerProgressionVo.getChildList().add(childList);
                                }

                                // A group with no components at all has 0 == 0 here, so it is
                                // marked COMPLETED with 100 percent and the division below is
                                // never reached.
                                if (totalItemCount == completedItemCount) {
                                    careerProgressionVo.setStatus(CareerProgressionStatus.COMPLETED.name());
                                } else if (totalItemCount == notAttendedItemCount) {
                                    careerProgressionVo.setStatus(CareerProgressionStatus.NOT_ATTEMPTED.name());
                                    percentage = 0;
                                } else {
                                    careerProgressionVo.setStatus(CareerProgressionStatus.IN_PROGRESS.name());
                                    // Truncates toward zero. For example, 2 of 3 attended gives
                                    // 2.0 / 3 * 100 = 66.67, stored as 66, and 3 of 5 gives 60.
                                    percentage = (int) ((double) completedItemCount / totalItemCount * 100);
                                }
                                careerProgressionVo.setPercentage(percentage);
                                progressionList.add(careerProgressionVo);
                            }
                        }
                        // Trailing item carrying the overall progress
                        if (!progressionList.isEmpty()) {
                            CareerProgressionVo progressVo = new CareerProgressionVo();
                            // The id -1 marks this item as the overall-progress entry rather than
                            // a group; its only data is the overall progress.
                            progressVo.setCpId(-1);
                            progressVo.setProgress(totalPercentage);
                            // Adding at index size() appends it, so it always sits after every
                            // group item.
                            progressionList.add(progressionList.size(), progressVo);
                        }
                        CareerProgressionContract.View resultView = CareerProgressionPresenter.this.view;
                        if (resultView != null) {
                            resultView.populateCareerProgression(progressionList);
                        }
                    } else {
                        CareerProgressionContract.View currentView = CareerProgressionPresenter.this.view;
                        if (currentView != null) {
                            currentView.hideProgressBar();
                        }
                        // A non-empty message other than the two session/version texts is shown as
                        // an alert. An empty message gets the generic toast. Either of those two
                        // texts gets neither here.
                        if (response.getMessage().length() > 0
                                && !"User Token not valid".equals(response.getMessage())
                                && !"Please update your app to the latest version".equals(response.getMessage())) {
                            CareerProgressionContract.View alertView = CareerProgressionPresenter.this.view;
                            if (alertView != null) {
                                alertView.showAlert(response.getMessage());
                            }
                        } else if (!"User Token not valid".equals(response.getMessage())
                                && !"Please update your app to the latest version".equals(response.getMessage())) {
                            CareerProgressionContract.View toastView = CareerProgressionPresenter.this.view;
                            if (toastView != null) {
                                toastView.showToast(R.string.something_went_wrong, 0);
                            }
                        }
                    }
                }
            }
            // The progression id is sent as a string along with the view's app token, and the
            // reply arrives through the callback above.
            networkService.fetchCareerProgression(String.valueOf(cpId), view != null ? view.getAppToken() : null,
                    new FetchCareerProgressionCallback());
        }
    }

    @Override
    public void start() {
    }
}
