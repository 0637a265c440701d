/*
 * Loads preferences as an Observable that can emit several Resource-wrapped lists.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.preferences.PreferencesEntity
import io.reactivex.Observable

interface PreferencesRepository {
    fun loadPreferences(): Observable<Resource<List<PreferencesEntity>>>
}
