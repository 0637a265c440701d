/*
 * Opens amenity details from the screen's fragment; fragment.activity is passed as it is, so it is
 * null when the fragment is not attached to an activity.
 */
package com.brilatix.modules.amenities.router

import android.view.View
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.amenitydetails.view.AmenityDetailsActivity
import javax.inject.Inject

class AmenitiesRouter @Inject constructor(
    private val fragment: AmenitiesFragment
) : AmenitiesContract.Router {

    override fun openAmenityDetails(amenity: AmenityEntity, sharedElements: Map<View, String>) {
        AmenityDetailsActivity.navigate(fragment.activity, amenity, sharedElements)
    }
}
