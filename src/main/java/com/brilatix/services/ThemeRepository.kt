/*
 * Building themes by uuid: loadTheme may emit several Resources through an Observable, and
 * loadCachedTheme returns one Resource in a Single.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.theme.ThemeEntity

import io.reactivex.Observable
import io.reactivex.Single

interface ThemeRepository {
    fun loadTheme(buildingUuid: String): Observable<Resource<ThemeEntity>>

    fun loadCachedTheme(buildingUuid: String): Single<Resource<ThemeEntity>>
}
