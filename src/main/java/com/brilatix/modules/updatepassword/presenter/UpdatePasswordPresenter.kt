/*
 * Drives the password-change screen through a nullable view reference that is set by bindView and
 * cleared by unbindView. handleUpdatePasswordClick fetches the user id, then requests the password
 * update, and routes the outcome to two UpdatePasswordResultConsumer instances. Id 0 is for
 * success and 1 is for failure.
 */
package com.brilatix.modules.updatepassword.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract
import com.brilatix.services.UserInfoRepository
import javax.inject.Inject

class UpdatePasswordPresenter @Inject constructor(
    private val userInfoRepository: UserInfoRepository,
    private val localizationProvider: LocalizedStringsProvider
) : UpdatePasswordContract.Presenter {

    var view: UpdatePasswordContract.View? = null

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    override fun unbindView() {
        view = null
    }

    override fun <ViewType : BaseView?> bindView(view: ViewType) {
        // Throws ClassCastException if the bound view is not an UpdatePasswordContract.View.
        this.view = view as UpdatePasswordContract.View
    }

    override fun loadLocalization(keys: List<String>?) {
         // Null keys request nothing. The callback reads view when it fires, so after unbindView
         // the result is dropped.
         keys?.let { localKeys ->
            localizationProvider.getValues(localKeys) { view?.setLocalization(it) }
        }
    }

    /**
     * The update starts only after getUserId emits. The progress observer shows and hides the
     * view's loading state around the whole chain.
     */
    override fun handleUpdatePasswordClick(password: String, newPassword: String) {
        userInfoRepository
            .getUserId()
            .flatMap { userId: Long ->
                userInfoRepository.updatePassword(
                    userId,
                    password,
                    newPassword
                )
            }
            .withDefaultProgressObserver(view)
            .subscribe(
                UpdatePasswordResultConsumer(this, 0),
                UpdatePasswordResultConsumer(this, 1)
            )
    }
}
