/*
 * Validates and stores the e-mail, then asks AuthRepository for the buildings of its domain.
 * Buildings lead straight to sign-in. No buildings lead to a guest-building lookup, whose uuids
 * feed a proceed dialog or, if there are none, a support dialog. bindView sets the view field and
 * unbindView clears it, so late results reach no view. Each request leaves a dispose action that
 * unbindView runs.
 */
package com.brilatix.modules.email.presenter

import android.content.SharedPreferences
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.services.AuthRepository
import javax.inject.Inject
import timber.log.Timber

/**
 * The e-mail decides the way in: a domain with buildings goes to its sign-in methods; a domain without any is
 * offered the buildings open to guests, or, when there are none, told to ask support.
 */
class EmailPresenter @Inject constructor(
    private val router: EmailContract.Router,
    private val authRepository: AuthRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences,
    val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider
) : EmailContract.Presenter {

    var view: EmailContract.View? = null

    private val pendingRequests = mutableListOf<() -> Unit>()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The view must implement EmailContract.View, or this cast throws.
        this.view = view as EmailContract.View
    }

    override fun unbindView() {
        // Requests are disposed before the view is dropped; disposing one that has already
        // finished does no harm.
        pendingRequests.forEach { it() }
        pendingRequests.clear()
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.localizationKeys)
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleNextClick(email: String) {
        val trimmed = email.trim()
        if (!trimmed.matches(EMAIL_REGEX)) {
            view?.showInvalidEmail()
            return
        }
        // Kept for the way back from later sign-in steps.
        sharedPreferences.edit().putString("signin_email", trimmed).apply()
        // The regex allows only one @, so this is everything after it, for example "b.co".
        val domain = trimmed.substringAfter("@")
        val request = authRepository.getBuildingsByEmail(domain)
            .withDefaultProgressObserver(view)
            .subscribe({ buildings ->
                if (buildings.isNotEmpty()) router.openSignIn(trimmed, false, emptyList()) else loadGuestBuildings(domain, trimmed)
            }, { error ->
                Timber.e(error, "Unable to load the buildings of %s", domain)
                view?.showError()
            })
        // The list grows by one for each valid click and is emptied only by unbindView.
        pendingRequests.add { request.dispose() }
    }

    private fun loadGuestBuildings(domain: String, email: String) {
        val request = authRepository.getGuestBuilding()
            .map { buildings -> buildings.map { it.uuid } }
            .withDefaultProgressObserver(view)
            .subscribe({ subscribedBuildings ->
                if (subscribedBuildings.isEmpty()) {
                    view?.showEmptyBuildingGuestDialog(domain, defaultModuleCustomizationsProvider.getSupportEmail)
                } else {
                    view?.showProceedDialog(GuestBuildingsProceedAction(this, email, subscribedBuildings))
                }
            }, { error ->
                Timber.e(error)
                view?.showError()
            })
        pendingRequests.add { request.dispose() }
    }

    fun proceedAsGuest(email: String, subscribedBuildings: List<String>) {
        // A guest signs in with needCreateAccount true and the guest building uuids; a domain user
        // gets false and an empty list.
        router.openSignIn(email, true, subscribedBuildings)
    }

    companion object {
        private val EMAIL_REGEX = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
