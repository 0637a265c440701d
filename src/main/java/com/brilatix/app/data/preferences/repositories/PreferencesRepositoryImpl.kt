/*
 * Supplies the local and remote binders that NetworkBoundResource drives for the preferences list,
 * and maps its output to domain resources. The query type is Unit because the list takes no
 * parameters.
 */
package com.brilatix.app.data.preferences.repositories

import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.preferences.entities.Preferences
import com.brilatix.app.data.preferences.services.PreferencesApiService
import com.brilatix.app.di.info.UserUuidInfoProviderImplLambda
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.preferences.PreferencesEntity
import com.brilatix.services.PreferencesRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * The user's preferences: the cached copy first (as loading), then the server's, which replaces the cache.
 */
class PreferencesRepositoryImpl @Inject constructor(
    private val service: PreferencesApiService,
    private val preferencesDao: PreferencesDao
) : NetworkBoundResource<Unit, List<Preferences>>(), PreferencesRepository {

    override fun getLocalResourceBinder(): LocalResourceBinder<Unit, List<Preferences>> =
        object : LocalResourceBinder<Unit, List<Preferences>> {
            // fromCallable defers the DAO read until subscription; an empty table yields an empty
            // list, not an error.
            override fun getResourceObservable(query: Unit): Observable<List<Preferences>> =
                Observable.fromCallable { preferencesDao.readResource().map { it.toDataEntity() } }

            // Clearing before inserting removes any cached preference that is missing from the new
            // list. For a list of three preferences the emitted count is 3.
            override fun saveResource(query: Unit, resource: List<Preferences>): Single<Long> = Single.fromCallable {
                preferencesDao.clearPreferenceDatabase()
                preferencesDao.insert(resource.map { it.toDatabaseEntity() })
                resource.size.toLong()
            }
        }

    /**
     * Built with the single-abstract-method constructor; each subscription to the returned
     * Observable issues one GET.
     */
    override fun getRemoteResourceBinder(): RemoteResourceBinder<Unit, List<Preferences>> =
        RemoteResourceBinder { service.getPreferences().toObservable() }

    /**
     * Each Resource emitted by fetchResource is passed through PREFERENCES_RESOURCE and then cast.
     * The cast is unchecked, so a wrong element type would surface only when the items are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun loadPreferences(): Observable<Resource<List<PreferencesEntity>>> = fetchResource(Unit)
        .map { UserUuidInfoProviderImplLambda.PREFERENCES_RESOURCE.apply(it) as Resource<List<PreferencesEntity>> }

    /**
     * For example, isEnabled of null or false both give false, and only true gives true.
     */
    companion object {
        /** A preference the server sends without a state is off. */
        fun Preferences.toDomainEntity() = PreferencesEntity(id, title, description, isEnabled == true)
    }
}
