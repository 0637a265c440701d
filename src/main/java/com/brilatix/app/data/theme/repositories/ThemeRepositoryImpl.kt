/*
 * Plugs a Room DAO and a Retrofit service into NetworkBoundResource, keyed by building UUID, and
 * maps the results to domain resources. loadTheme goes through the shared fetch, while
 * loadCachedTheme reads only the database.
 */
package com.brilatix.app.data.theme.repositories

import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.theme.entities.Theme
import com.brilatix.app.data.theme.services.ThemeApiService
import com.brilatix.app.di.info.UserUuidInfoProviderImplLambda
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.services.ThemeRepository

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

/**
 * A building's theme, kept locally and refreshed from the server.
 */
@Suppress("UNCHECKED_CAST")
class ThemeRepositoryImpl @Inject constructor(
    private val service: ThemeApiService,
    private val themeDao: ThemeDao
) : NetworkBoundResource<String, Theme>(), ThemeRepository {

    /**
     * Each Resource from fetchResource is converted by THEME_RESOURCE and cast, unchecked, to
     * Resource<ThemeEntity>.
     */
    override fun loadTheme(buildingUuid: String): Observable<Resource<ThemeEntity>> =
        fetchResource(buildingUuid).map { UserUuidInfoProviderImplLambda.THEME_RESOURCE.apply(it) as Resource<ThemeEntity> }

    /**
     * The stored theme; fails when there is none. The failure goes to the subscriber, also one that has let go already
     * (the splash's cached-home zip, after another source failed), never to Rx's global error handler.
     */
    override fun loadCachedTheme(buildingUuid: String): Single<Resource<ThemeEntity>> =
        Single.defer {
            // Because of defer, the DAO read runs once per subscription on subscribeOnScheduler,
            // not when the method is called. A missing row makes the null-aware chain yield null,
            // and the elvis operator then picks the error.
            themeDao.getTheme(buildingUuid)?.toDataEntity()?.toDomainEntity()?.let { Single.just(Resource.success(it)) }
                ?: Single.error(NoSuchElementException("No theme"))
        }
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)

    override fun getLocalResourceBinder(): LocalResourceBinder<String, Theme> =
        object : LocalResourceBinder<String, Theme> {
            // fromCallable defers the read until subscription.
            override fun getResourceObservable(query: String): Observable<Theme> =
                Observable.fromCallable { themeDao.getTheme(query)?.toDataEntity() }

            // An upsert with REPLACE; the emitted Long is the row id that Room returns for the
            // insert.
            override fun saveResource(query: String, resource: Theme): Single<Long> =
                Single.fromCallable { themeDao.insert(resource.toDatabaseEntity()) }
        }

    override fun getRemoteResourceBinder(): RemoteResourceBinder<String, Theme> =
        object : RemoteResourceBinder<String, Theme> {
            // One GET per subscription, adapted from Single to Observable to fit the binder type.
            override fun getResourceObservable(query: String): Observable<Theme> =
                service.getTheme(query).toObservable()
        }
}
