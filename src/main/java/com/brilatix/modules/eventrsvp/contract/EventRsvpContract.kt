/*
 * Contract between the event RSVP screen and its presenter. The view takes localized texts, the
 * user's uuid and the confirmed event, and can close itself. The presenter loads data and handles
 * confirm and cancel for an event uuid.
 */
package com.brilatix.modules.eventrsvp.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.EventPostEntity

interface EventRsvpContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setUserUuid(userUuid: String?)

        fun setSuccessConfirm(event: EventPostEntity?)

        fun close()
    }

    interface Presenter : BasePresenter {
        fun loadData()

        fun handleRsvpConfirmClick(eventUuid: String)

        fun handleRsvpCancelClick(eventUuid: String)
    }
}
