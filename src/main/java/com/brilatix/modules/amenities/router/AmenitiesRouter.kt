package com.brilatix.modules.amenities.router

import android.view.View
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenities.contract.AmenitiesContract
import timber.log.Timber
import javax.inject.Inject

/**
 * The amenity details screen opens its action in the combined web view, which belongs to the web-view part: until that
 * is in the build, the details screen is left out and opening it is logged.
 */
class AmenitiesRouter @Inject constructor() : AmenitiesContract.Router {

    override fun openAmenityDetails(amenity: AmenityEntity, sharedElements: Map<View, String>) {
        Timber.w("The amenity details screen is not in the build (%s)", amenity.uuid)
    }
}
