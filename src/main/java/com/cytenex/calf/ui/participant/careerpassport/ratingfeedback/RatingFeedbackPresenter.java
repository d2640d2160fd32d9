/*
 * Turns rating-and-feedback data into lists of RatingVo for a rating screen and hands them to an
 * attached view. A caller first passes in the view through attachView, and that view supplies the
 * NetworkService used by getSelectionRatings and getPromotionRatings. Both fetch methods call the
 * same getRatingFeedback request but map the result with different parse methods and feed it to
 * different populate methods. Failed responses become an alert or a toast. The single view field
 * is read again inside each callback, so a detachView before the response arrives makes that
 * response do nothing.
 */
package com.cytenex.calf.ui.participant.careerpassport.ratingfeedback;

import android.widget.Toast;

import com.cytenex.calf.R;
import com.cytenex.calf.model.FeedbackVo;
import com.cytenex.calf.model.RatingFeedbackVo;
import com.cytenex.calf.model.RatingVo;
import com.cytenex.calf.utilities.retrofit.CALFResponse;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RatingFeedbackPresenter implements RatingFeedbackContract.Presenter {

    /**
     * Null until attachView and again after detachView; every use below checks for null first,
     * because responses can arrive after the view is gone.
     */
    private RatingFeedbackContract.View view;

    public RatingFeedbackPresenter() {
    }

    @Override
    public void attachView(RatingFeedbackContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {
    }

    /**
     * Builds one RatingVo per non-null section of the selection response, always in the order
     * Aptitude Test, Functional Interview, Behavioural Interview, Psychometric Test. For example,
     * a response with only getFunctionalInterview and getPsycometricTest set yields two entries in
     * that order.
     */
    private List<RatingVo> parseSelectionRatings(RatingFeedbackVo ratingFeedbackVo) {
        List<RatingVo> ratingVoList = new ArrayList<>();

        // A null result, such as a successful response with no body, gives an empty list rather
        // than null, so the view's populate method always receives a list.
        if (ratingFeedbackVo != null) {
            if (ratingFeedbackVo.getAptidudeTest() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Aptitude Test");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getAptidudeTest().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getAptidudeTest().getFeedback());
                // Adds straight into the list returned by getFeedBackList, so a fresh RatingVo
                // must already hold a list that can be added to. Each section contributes exactly
                // one FeedbackVo carrying only rating and text, with no giver name.
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }

            if (ratingFeedbackVo.getFunctionalInterview() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Functional Interview");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getFunctionalInterview().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getFunctionalInterview().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }

            if (ratingFeedbackVo.getBehaviouralInterview() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Behavioural Interview");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getBehaviouralInterview().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getBehaviouralInterview().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }

            if (ratingFeedbackVo.getPsycometricTest() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Psychometric Test");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getPsycometricTest().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getPsycometricTest().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }
        }

        // Sections that are null are skipped rather than shown empty, so the list holds zero to
        // four entries.
        return ratingVoList;
    }

    /**
     * Same mapping as parseSelectionRatings but for the promotion sections, in the fixed order
     * Functional Test Result, Panel Assessment, LDS Rating, Manager Feedback, giving zero to four
     * entries.
     */
    private List<RatingVo> parsePromotionRatings(RatingFeedbackVo ratingFeedbackVo) {
        List<RatingVo> ratingVoList = new ArrayList<>();

        if (ratingFeedbackVo != null) {
            if (ratingFeedbackVo.getFunctionalTest() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Functional Test Result");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getFunctionalTest().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getFunctionalTest().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }

            if (ratingFeedbackVo.getPanelAssessment() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Panel Assessment");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getPanelAssessment().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getPanelAssessment().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }

            if (ratingFeedbackVo.getLdsRating() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("LDS Rating");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getLdsRating().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getLdsRating().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }

            if (ratingFeedbackVo.getManagerFeedback() != null) {
                RatingVo ratingVo = new RatingVo();
                ratingVo.setRatingType("Manager Feedback");
                FeedbackVo feedbackVo = new FeedbackVo();
                feedbackVo.setRating(ratingFeedbackVo.getManagerFeedback().getRating());
                feedbackVo.setFeedBack(ratingFeedbackVo.getManagerFeedback().getFeedback());
                ratingVo.getFeedBackList().add(feedbackVo);
                ratingVoList.add(ratingVo);
            }
        }

        return ratingVoList;
    }

    /**
     * The fetch only starts when a view is attached and returns a NetworkService. Otherwise
     * nothing is sent and no callback runs, so nothing here hides a progress bar the caller may
     * have shown.
     */
    @Override
    public void getSelectionRatings(HashMap<String, String> parameters) {
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            // The callback runs later, so it re-reads the view field instead of capturing the view
            // that was present when the request started.
            networkService.getRatingFeedback(parameters, new Function1<CALFResponse<RatingFeedbackVo>, Unit>() {
                @Override
                public Unit invoke(CALFResponse<RatingFeedbackVo> response) {
                    // The progress bar is hidden before populating on success, and before any
                    // message on failure, so it is cleared on every path through the callback.
                    if (response.isSuccess()) {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        if (view != null) {
                            // The parse runs only while a view is attached; a response that
                            // arrives after detachView is dropped.
                            view.populateSelectionRatings(parseSelectionRatings(response.getResult()));
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        // Invalid-token and outdated-app messages get neither an alert nor a toast
                        if (response.getMessage().length() > 0 && !response.getMessage().equals("User Token not valid") && !response.getMessage().equals("Please update your app to the latest version")) {
                            if (view != null) {
                                view.showAlert(response.getMessage());
                            }
                        } else if (!response.getMessage().equals("User Token not valid") && !response.getMessage().equals("Please update your app to the latest version")) {
                            if (view != null) {
                                view.showToast(R.string.something_went_wrong, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void getPromotionRatings(HashMap<String, String> parameters) {
        // Same request path and failure handling as getSelectionRatings. The only differences are
        // that the promotion parser and populatePromotionRatings are used on success.
        NetworkService networkService = view != null ? view.getNetworkService() : null;
        if (networkService != null) {
            networkService.getRatingFeedback(parameters, new Function1<CALFResponse<RatingFeedbackVo>, Unit>() {
                @Override
                public Unit invoke(CALFResponse<RatingFeedbackVo> response) {
                    if (response.isSuccess()) {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        if (view != null) {
                            view.populatePromotionRatings(parsePromotionRatings(response.getResult()));
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressBar();
                        }
                        // Invalid-token and outdated-app messages get neither an alert nor a toast
                        if (response.getMessage().length() > 0 && !response.getMessage().equals("User Token not valid") && !response.getMessage().equals("Please update your app to the latest version")) {
                            if (view != null) {
                                view.showAlert(response.getMessage());
                            }
                        } else {
                            // The nested check keeps the same result as the else-if in
                            // getSelectionRatings: an empty message gives the short toast, and the
                            // two excluded messages give nothing.
                            if (!response.getMessage().equals("User Token not valid") && !response.getMessage().equals("Please update your app to the latest version")) {
                                if (view != null) {
                                    view.showToast(R.string.something_went_wrong, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    // Fills the view with fixed sample ratings; no service call is made
    @Override
    public void getSegmentationRatings() {
        // Builds four entries with ratings 4, 5, 3 and 2. Unlike the parsers, each FeedbackVo here
        // also sets a giver name through setFeedbackGivenBy.
        List<RatingVo> ratingVoList = new ArrayList<>();
        RatingVo ratingVo = new RatingVo();
        ratingVo.setRatingType("Product Test");
        FeedbackVo feedbackVo = new FeedbackVo();
        feedbackVo.setRating(4);
        feedbackVo.setFeedBack("Great job Alex! You have crossed all possibilities of success and now you will be promoted soon. Thank you for your consistent dedication towards the store.");
        feedbackVo.setFeedbackGivenBy("Sam Taylor");
        ratingVo.getFeedBackList().add(feedbackVo);
        ratingVoList.add(ratingVo);

        RatingVo ratingVo2 = new RatingVo();
        ratingVo2.setRatingType("Functional Interview");
        FeedbackVo feedbackVo2 = new FeedbackVo();
        feedbackVo2.setRating(5);
        feedbackVo2.setFeedBack("Great job Alex! You have crossed all possibilities of success and now you will be promoted soon. Thank you for your consistent dedication towards the store.");
        feedbackVo2.setFeedbackGivenBy("Sam Taylor");
        ratingVo2.getFeedBackList().add(feedbackVo2);
        ratingVoList.add(ratingVo2);

        RatingVo ratingVo3 = new RatingVo();
        ratingVo3.setRatingType("Behavioural Interview");
        FeedbackVo feedbackVo3 = new FeedbackVo();
        feedbackVo3.setRating(3);
        feedbackVo3.setFeedBack("Great job Alex! You have crossed all possibilities of success and now you will be promoted soon. Thank you for your consistent dedication towards the store.");
        feedbackVo3.setFeedbackGivenBy("Sam Taylor");
        ratingVo3.getFeedBackList().add(feedbackVo3);
        ratingVoList.add(ratingVo3);

        RatingVo ratingVo4 = new RatingVo();
        ratingVo4.setRatingType("Psychometric Test");
        FeedbackVo feedbackVo4 = new FeedbackVo();
        feedbackVo4.setRating(2);
        feedbackVo4.setFeedBack("Great job Alex! You have crossed all possibilities of success and now you will be promoted soon. Thank you for your consistent dedication towards the store.");
        feedbackVo4.setFeedbackGivenBy("Sam Taylor");
        ratingVo4.getFeedBackList().add(feedbackVo4);
        ratingVoList.add(ratingVo4);

        // Runs on the calling thread with no callback, so the view receives the list right away
        // when attached; if no view is attached the list is dropped.
        if (view != null) {
            view.populateSegmentationRatings(ratingVoList);
        }
    }
}
