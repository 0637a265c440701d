/*
 * Loads a building's amenity categories on the io scheduler, ordered by category weight, with each
 * category's amenities ordered by amenity weight. A missing data or categories field yields an
 * empty list. A missing weight counts as Int.MAX_VALUE and sorts last: weights 2, null, 1 give 1,
 * 2, null. Sorting is stable, so equal weights keep the server's order.
 */
package com.brilatix.app.data.amenities.repositories

import com.brilatix.app.data.amenities.services.AmenitiesApiService
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.services.AmenitiesRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AmenitiesRepositoryImpl @Inject constructor(private val service: AmenitiesApiService) : AmenitiesRepository {

    /** Categories by their weight, the amenities of each by theirs. */
    override fun loadAmenities(buildingUuid: String): Single<List<AmenityCategoryEntity>> =
        service.getAmenities(buildingUuid)
            .map { response ->
                response.data?.categories.orEmpty()
                    .sortedBy { it.categoryWeight ?: Int.MAX_VALUE }
                    .map { category -> category.copy(amenities = category.amenities?.sortedBy { it.amenityWeight ?: Int.MAX_VALUE }) }
            }
            .subscribeOn(Schedulers.io())
}
