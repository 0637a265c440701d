/*
 * Contract for an amenity's details: the presenter takes the amenity, which may be null, and the
 * action, share and close taps, and the router finishes, opens an action URL or shares a Branch
 * deep link with a title and description.
 */
package com.brilatix.modules.amenitydetails.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.amenities.AmenityEntity
import io.branch.indexing.BranchUniversalObject

interface AmenityDetailsContract {
    interface View : BaseView {
        fun setAmenity(amenity: AmenityEntity)
    }

    interface Presenter : BasePresenter {
        fun setAmenity(amenity: AmenityEntity?)

        fun handleActionClick()

        fun handleShareClick()

        fun handleCloseClick()
    }

    interface Router {
        fun finish()

        fun openAction(url: String)

        fun openShare(deeplink: BranchUniversalObject, title: String?, description: String?)
    }
}
