/*
 * Resolves which stored building counts as the user's default or primary one, and exposes the
 * building list through the network-bound resource base. Both lookups start from a uuid held in
 * the user info DAO, try the other stored uuid next, and then fall back to the first cached
 * building. The local and remote binders feed fetchResource. updateDefaultBuildingUuid can also
 * push a new choice to the user profile API.
 */
package com.brilatix.app.data.buildings.repositories

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.entities.Building
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.entities.UserUpdate
import com.brilatix.app.data.userinfo.services.UserInfoApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda1
import com.brilatix.services.BuildingsPublicRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The Unit query type means the base class caches and fetches one unkeyed list of buildings.
 */
abstract class BaseBuildingsPublicRepositoryImpl constructor(
    private val buildingsService: BuildingsPublicApiService,
    internal val userInfoDao: UserInfoDao,
    private val buildingsDao: BuildingDao,
    private val userInfoApiService: UserInfoApiService,
) : NetworkBoundResource<Unit, List<Building>>(), BuildingsPublicRepository {

    /**
     * Blocks the caller until the io-scheduler lookup ends. The uuid order is selected, then
     * primary, then an empty string. A missing row, or a row with a blank uuid, falls back to the
     * first stored building. A blank result becomes null, so no stored uuids and an empty table
     * give null.
     */
    override fun getBlockingDefaultBuildingUuid(): String? = Single.fromCallable {
        userInfoDao.getSelectedBuildingUuid() ?: userInfoDao.getPrimaryBuildingUuid() ?: ""
    }.map { buildingUuid ->
        var building = buildingsDao.getBuilding(buildingUuid)
        if (building == null || building.uuid.isNullOrBlank()) {
            building = buildingsDao.getBuildings().firstOrNull()
        }
        building?.uuid ?: ""
    }.subscribeOn(Schedulers.io())
        .blockingGet().run {
            this.ifBlank { null }
        }

    /**
     * Uses the same order as the blocking lookup, but runs asynchronously and maps the row through
     * data and domain entities. For example, with selected null and primary b2 stored, this yields
     * building b2.
     */
    override fun getDefaultBuilding(): Single<BuildingEntity> = Single.fromCallable {
        userInfoDao.getSelectedBuildingUuid() ?: userInfoDao.getPrimaryBuildingUuid() ?: ""
    }.map { buildingUuid ->
        // falls back to the first stored building when the uuid is unknown or blank
        buildingsDao.getBuilding(buildingUuid)?.takeUnless { it.uuid.isNullOrBlank() }
            ?: buildingsDao.getBuildings().firstOrNull()
    }.map { buildingDb -> buildingDb!!.toDataEntity() }
        .map { building -> building.toDomainEntity() }
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)

    override fun getLocalResourceBinder(): LocalResourceBinder<Unit, List<Building>>? =
        object : LocalResourceBinder<Unit, List<Building>> {
            // fromCallable runs the DAO read on each subscription, not when the binder is built.
            override fun getResourceObservable(query: Unit): Observable<List<Building>> =
                Observable.fromCallable {
                    buildingsDao.readResource().map { buildingDbEntity -> buildingDbEntity.toDataEntity() }
                }

            override fun saveResource(
                query: Unit,
                resource: List<Building>
            ): Single<Long> = Single.fromCallable {
                buildingsDao.saveResource(resource)
                // Emits a fixed constant after the save, not any value from the DAO.
                Long.MAX_VALUE
            }
        }

    /**
     * Reverses the order used by getDefaultBuilding, so the primary uuid wins. With selected a and
     * primary b, this resolves b while getDefaultBuilding resolves a.
     */
    override fun getPrimaryBuilding(): Single<BuildingEntity> = Single.fromCallable {
        userInfoDao.getPrimaryBuildingUuid() ?: userInfoDao.getSelectedBuildingUuid() ?: ""
    }.map { buildingUuid ->
        // falls back to the first stored building when the uuid is unknown or blank
        buildingsDao.getBuilding(buildingUuid)?.takeUnless { it.uuid.isNullOrBlank() }
            ?: buildingsDao.getBuildings().firstOrNull()
    }.map { buildingDb -> buildingDb!!.toDataEntity() }
        .map { building -> building.toDomainEntity() }
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)

    override fun getRemoteResourceBinder(): RemoteResourceBinder<Unit, List<Building>> =
        object : RemoteResourceBinder<Unit, List<Building>> {
            // Re-emits the single API response as a one-item Observable, which is the form the
            // binder contract expects.
            override fun getResourceObservable(query: Unit): Observable<List<Building>> =
                buildingsService.getBuildings().flatMapObservable {
                    Observable.just(it)
                }
        }

    /**
     * fetchResource from the base class combines both binders, and each emitted Resource is
     * converted to domain entities.
     */
    override fun loadBuildings(): Observable<Resource<List<BuildingEntity>>> = fetchResource(Unit)
        .map { list -> list.toResourceBuildingEntities() }

    /**
     * defer delays the DAO read until subscription, so it runs on subscribeOnScheduler and each
     * subscriber sees the current rows.
     */
    override fun loadCachedBuildings(): Single<List<BuildingEntity>> = Single.defer {
        val buildings = buildingsDao.readResource().map { it.toDataEntity().toDomainEntity() }
        Single.just(buildings)
    }.subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)

    override fun resetSelectedBuildingUuid(): Completable = Completable.fromCallable {
        userInfoDao.resetSelectedBuildingUuid()
        // since it's fromCallable we need to return something even when it's nothing
        Unit
    }.subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)

    /**
     * The first action always runs. The profile request and the local primary update follow only
     * when isFromLaunch is true.
     */
    override fun updateDefaultBuildingUuid(buildingUuid: String, isFromLaunch: Boolean): Completable =
        Completable.fromAction(HomePresenterExternalSyntheticLambda1(this, buildingUuid))
            .andThen(
                if (isFromLaunch) {
                    userInfoApiService.updateUserProfile(
                        UserUpdate(defaultBuildingUuid = buildingUuid),
                        emptyMap()
                    )
                        .flatMapCompletable {
                            // Runs only after the profile call succeeds, so a failed call leaves
                            // the stored primary uuid unchanged.
                            Completable.fromAction { userInfoDao.updatePrimaryBuildingUuid(buildingUuid) }
                        }
                } else Completable.complete())
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)

}
