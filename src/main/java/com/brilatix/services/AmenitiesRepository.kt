package com.brilatix.services

import com.brilatix.entities.amenities.AmenityCategoryEntity
import io.reactivex.Single

interface AmenitiesRepository {
    /** The building's amenity categories with their amenities. */
    fun loadAmenities(buildingUuid: String): Single<List<AmenityCategoryEntity>>
}
