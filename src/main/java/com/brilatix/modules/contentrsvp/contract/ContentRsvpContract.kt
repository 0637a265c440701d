/*
 * Contract of the RSVP screen: the presenter loads data and turns confirm and cancel clicks on
 * events and offers into requests. The view hears back through loaded, accepted, error and close
 * callbacks.
 */
package com.brilatix.modules.contentrsvp.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.OfferEntity

interface ContentRsvpContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun onDataLoaded()

        fun onRsvpAccepted(event: EventPostEntity?)

        fun onClaimAccepted(offer: OfferEntity?)

        fun showErrorConfirm(error: Throwable)

        fun showErrorCancel(error: Throwable)

        fun close()
    }

    interface Presenter : BasePresenter {
        fun loadData()

        fun handleRsvpConfirmClick(buildingUuid: String, eventUuid: String)

        /**
         * Unlike the other three actions, cancelling an RSVP takes no building uuid.
         */
        fun handleRsvpCancelClick(eventUuid: String)

        fun handleClaimOfferClick(buildingUuid: String, offerUuid: String)

        fun handleCancelClaimedOfferClick(buildingUuid: String, offerUuid: String)
    }
}
