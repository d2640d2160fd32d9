/*
 * Pairs the interests-and-skills screen with its presenter. One request loads a single
 * InterestSkillsVo for populateInterestSkills, while interests and skills are saved by separate
 * calls, each with a string parameter map. The View declares its own token, network service,
 * progress, alert and toast members instead of extending BaseView, so an implementer must provide
 * all of them here.
 */
package com.cytenex.calf.ui.participant.careerpassport.interestskills

import androidx.annotation.StringRes
import com.cytenex.calf.model.InterestSkillsVo
import com.cytenex.calf.utilities.retrofit.NetworkService

/**
 * The interests (aspirations) and skills of the user, shown and saved as free text.
 */
interface InterestSkillsContract {

    interface View {
        val appToken: String

        val networkService: NetworkService

        fun initView()

        fun populateInterestSkills(interestSkillsVo: InterestSkillsVo)

        fun showProgressBar()

        fun hideProgressBar()

        fun showAlert(message: String)

        /**
         * Takes a string resource id, while the overload above takes ready text.
         */
        fun showAlert(@StringRes messageRes: Int)

        fun showToast(@StringRes messageRes: Int, duration: Int)
    }

    interface Presenter {
        fun attachView(view: View)

        fun detachView()

        fun start()

        fun getInterestSkills(parameters: HashMap<String, String>)

        fun updateInterests(parameters: HashMap<String, String>)

        fun updateSkills(parameters: HashMap<String, String>)
    }
}
