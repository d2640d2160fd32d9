/*
 * Loads a participant's personal data and updates their profile picture on behalf of a view
 * registered with attachView. Each request shows progress, calls the view's networkService, and in
 * the callback hides progress before passing on the result or reporting the error. All view access
 * is null-safe, so a reply that arrives after detachView has no effect.
 */
package com.cytenex.calf.ui.participant.careerpassport.profile

import com.cytenex.calf.R
import java.util.HashMap

class ProfilePresenter : ProfileContract.Presenter {

    private var view: ProfileContract.View? = null

    override fun start() {

    }

    override fun attachView(view: ProfileContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    /**
     * On failure, a non-empty message is shown as an alert and an empty one as a generic toast,
     * but "User Token not valid" and "Please update your app to the latest version" produce
     * neither.
     */
    override fun getPersonalData(parameters: HashMap<String, String>) {
        view?.showProgressBar()
        view?.networkService?.getPersonalData(parameters) { result ->
            if (result.success) {
                view?.hideProgressBar()
                // A success is expected to carry a result; the `!!` throws if it is null.
                view?.populatePersonalData(result.result!!)
            } else {
                view?.hideProgressBar()
                if (result.message.isNotEmpty() && result.message != "User Token not valid" && result.message != "Please update your app to the latest version") {
                    view?.showAlert(result.message)
                } else if (result.message != "User Token not valid" && result.message != "Please update your app to the latest version") {
                    view?.showToast(R.string.something_went_wrong, 0)
                }
            }
        }
    }

    /**
     * Error reporting matches getPersonalData.
     */
    override fun updateProfilePic(parameters: HashMap<String, String>) {
        view?.showProgressBar()
        view?.networkService?.updateProfilePic(parameters) { result ->
            if (result.success) {
                view?.hideProgressBar()
                // The result must be a String; the cast throws otherwise.
                view?.populateProfilePic(result.result as String)
            } else {
                view?.hideProgressBar()
                if (result.message.isNotEmpty() && result.message != "User Token not valid" && result.message != "Please update your app to the latest version") {
                    view?.showAlert(result.message)
                } else if (result.message != "User Token not valid" && result.message != "Please update your app to the latest version") {
                    view?.showToast(R.string.something_went_wrong, 0)
                }
            }
        }
    }

}
