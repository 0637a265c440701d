/*
 * Contract for the amenities screen: categories or an error go to the view, a tile tap with its
 * image goes to the presenter, and the router opens details with shared views mapped to their
 * transition names.
 */
package com.brilatix.modules.amenities.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.amenities.AmenityEntity

interface AmenitiesContract {
    interface View : BaseView {
        fun setCategories(categories: List<AmenityCategoryEntity>)

        fun showError()
    }

    interface Presenter : BasePresenter {
        fun handleAmenityClick(amenity: AmenityEntity, image: android.view.View)
    }

    interface Router {
        fun openAmenityDetails(amenity: AmenityEntity, sharedElements: Map<android.view.View, String>)
    }
}
