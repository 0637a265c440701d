package com.brilatix.modules.email.presenter

import io.reactivex.functions.Action

/** Going on as a guest: [email] signs up to the buildings open to guests. */
class GuestBuildingsProceedAction(
    private val presenter: EmailPresenter,
    private val email: String,
    private val subscribedBuildings: List<String>
) : Action {
    override fun run() = presenter.proceedAsGuest(email, subscribedBuildings)
}
