/*
 * Loads the list of farms with a suspending Retrofit call on the injected IO dispatcher, and wraps
 * the outcome in a Resource.
 */
package com.brilatix.app.data.farms.repositories

import com.brilatix.app.data.farms.services.FarmsApiService
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.services.FarmsRepository
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import javax.inject.Inject

/**
 * The farms as the current server lists them; a failed request is an error resource.
 */
class FarmsRepositoryImpl @Inject constructor(
    retrofit: Retrofit,
    @DefaultDispatchersProvider private val dispatchersProvider: DispatchersProvider
) : FarmsRepository {

    /**
     * The service is created from the injected Retrofit instance instead of being injected itself,
     * so it uses whatever base URL that instance has.
     */
    private val service = retrofit.create(FarmsApiService::class.java)

    override suspend fun getFarms(): Resource<List<FarmEntity>> = withContext(dispatchersProvider.io) {
        try {
            Resource.success(service.getFarms())
        } catch (e: Exception) {
            // Any Exception, whether from the network, an HTTP status or parsing, becomes an error
            // resource, so callers check the resource instead of catching.
            Resource.error(e)
        }
    }
}
