/*
 * Pairs a View that shows three separate RatingVo lists, for selection, promotion and segmentation
 * ratings, with a Presenter that loads each list through its own call. The View declares its
 * token, network service, progress and alert members itself instead of extending BaseView. Unlike
 * the other two loads, getSegmentationRatings takes no parameter map.
 */
package com.cytenex.calf.ui.participant.careerpassport.ratingfeedback

import androidx.annotation.StringRes
import com.cytenex.calf.model.RatingVo
import com.cytenex.calf.utilities.retrofit.NetworkService

/**
 * The selection, promotion and segmentation ratings of the user with their feedback.
 */
interface RatingFeedbackContract {

    interface View {
        val appToken: String

        val networkService: NetworkService

        fun initView()

        fun populateSelectionRatings(ratings: MutableList<RatingVo>)

        fun populatePromotionRatings(ratings: MutableList<RatingVo>)

        fun populateSegmentationRatings(ratings: MutableList<RatingVo>)

        fun showProgressBar()

        fun hideProgressBar()

        fun showAlert(message: String)

        fun showAlert(@StringRes resId: Int)

        fun showToast(@StringRes resId: Int, duration: Int)
    }

    interface Presenter {
        fun attachView(view: View)

        fun detachView()

        fun start()

        fun getSelectionRatings(parameters: HashMap<String, String>)

        fun getPromotionRatings(parameters: HashMap<String, String>)

        fun getSegmentationRatings()
    }
}
