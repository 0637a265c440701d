/*
 * Home-screen repositories over HomeScreenApiService. The buttons, promoted-content and wallet
 * repositories keep their last server answer in a RemoteCache, one entry per building, or a single
 * entry for the wallet. A remote load emits Loading, then the result, and fills the cache on
 * success; a cached load reads the entry back and throws while no remote load has succeeded in
 * this instance. The mobile-access and RKStorage repositories write to SharedPreferences instead.
 */
package com.brilatix.app.data.homescreen.repositories

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.app.data.homescreen.services.HomeScreenApiService
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.mobileaccess.data.macmanager.manager.OpenpathManager
import com.ixtarex.stidcontroller.di.StidModule
import com.brilatix.services.MACRepository
import com.brilatix.services.PromotedContentRepository
import com.brilatix.services.RKStorageRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.services.WalletRepository
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject

class UtilityButtonsRepositoryImpl @Inject constructor(private val service: HomeScreenApiService) : UtilityButtonsRepository {
    /**
     * Keyed by building uuid and held only in memory, so nothing survives a restart.
     */
    private val cache = RemoteCache<String, List<TraitEntity>>()

    override fun loadUtilityButtons(buildingUuid: String): Flow<Resource<List<TraitEntity>>> =
        cache.remoteFlow(buildingUuid, service.getUtilityButtons(buildingUuid))

    /**
     * Throws NoSuchElementException until loadUtilityButtons or getUtilityButtons has succeeded
     * for that building.
     */
    override suspend fun loadCachedUtilityButtons(buildingUuid: String): Resource<List<TraitEntity>> = cache.cached(buildingUuid)

    /** Without a building (its lookup failed) the answer is that failure. */
    override fun getUtilityButtons(building: Resource<BuildingEntity>): Observable<Resource<List<TraitEntity>>> =
        building.data?.uuid?.let { cache.remote(it, service.getUtilityButtons(it)) }
            ?: Observable.just(Resource.error(building.error))
}

class PromotedContentRepositoryImpl @Inject constructor(private val service: HomeScreenApiService) : PromotedContentRepository {
    private val cache = RemoteCache<String, CategoryDataEntity>()

    override fun loadPromotedDataEntity(buildingUuid: String) = cache.remoteFlow(buildingUuid, service.getPromotedContent(buildingUuid))

    override suspend fun loadCachedPromotedDataEntity(buildingUuid: String) = cache.cached(buildingUuid)
}

class WalletRepositoryImpl @Inject constructor(private val service: HomeScreenApiService) : WalletRepository {
    /**
     * The wallet belongs to the user, so Unit is the only key.
     */
    private val cache = RemoteCache<Unit, WalletDataEntity>()

    override fun loadWallet() = cache.remoteFlow(Unit, service.getWallet())

    override suspend fun loadCachedWallet() = cache.cached(Unit)
}

/** Keeps the building's integration (and its SDK's settings) in the preferences that the mobile-access screens read. */
class MACRepositoryImpl @Inject constructor(
    private val service: HomeScreenApiService,
    private val sharedPreferences: SharedPreferences
) : MACRepository {
    /** A failed lookup keeps what was stored before. */
    override suspend fun loadMACImplementation(buildingUuid: String) = withContext(Dispatchers.IO) {
        try {
            // Blocks this IO thread until the answer arrives; any failure, from the network or
            // from parsing, lands in the catch.
            val mac = service.getMacImplementation(buildingUuid).blockingGet()
            // Written in one edit with apply, so the keys change together. A null field removes
            // its key rather than storing null.
            sharedPreferences.edit()
                .putString("macIntegrationName", mac.integrationName)
                .putString("macImplementation", mac.implementation)
                .putString(OpenpathManager.OPENPATH_API_URL, mac.openpathApiUrl)
                .putString(StidModule.STID_API_URL, mac.stidApiUrl)
                .putString("STID_HID_KEY", mac.stidHidKey)
                .putString("STID_BADGE_DESFIRE", mac.stidBadgeDesfire)
                .putString("STID_KEY_AES", mac.stidKeyAes)
                .putString("STID_MASTER", mac.stidMaster)
                .apply()
        } catch (e: Exception) {
            // The error is only logged and the function returns normally.
            Timber.e(e)
        }
    }
}

class RKStorageRepositoryImpl @Inject constructor(context: Context) : RKStorageRepository {
    /**
     * Its own private preferences file, separate from the injected preferences used above.
     */
    private val storage = context.getSharedPreferences("RKStorage", Context.MODE_PRIVATE)

    override fun setCredentials(name: String, password: String) {
        storage.edit().putString("credentials_name", name).putString("credentials_password", password).apply()
    }

    override fun setBuildingUuid(buildingUuid: String?) {
        // A null uuid removes the stored key.
        storage.edit().putString("building_uuid", buildingUuid).apply()
    }

    override suspend fun getValues(): Resource<Map<String, String>> = withContext(Dispatchers.IO) {
        // Every stored value is turned into text. An empty file gives a success with null data
        // rather than an empty map.
        Resource.success(storage.all.mapValues { it.value.toString() }.takeIf { it.isNotEmpty() })
    }
}
