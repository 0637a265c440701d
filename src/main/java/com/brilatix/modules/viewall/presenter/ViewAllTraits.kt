package com.brilatix.modules.viewall.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.services.UserInfoRepository

/** Kinds of building module that a list may leave out. */
enum class TraitTypes(val typeName: String) {
    BOOKINGS_PAGE_TYPE("bookings_page")
}

/**
 * The modules of a loaded list to show: null while loading or after an error. A module of [excludedType] is left out
 * unless [includeExcluded]; with [onlyNative] only native modules stay; for the buildings listed in
 * gecina_buildings_uuids ([isGecinaBuilding]) the modules without a title are left out as well.
 */
fun Resource<List<TraitEntity>>.getAndHandleTraits(
    userInfoRepository: UserInfoRepository,
    excludedType: TraitTypes,
    includeExcluded: Boolean,
    onlyNative: Boolean,
    isGecinaBuilding: Boolean
): List<TraitEntity?>? {
    if (status != Status.SUCCESS) return null
    return data?.filter { trait ->
        (includeExcluded || trait.type != excludedType.typeName) &&
            (!onlyNative || trait.type.equals("NATIVE", true)) &&
            (!isGecinaBuilding || !trait.text.isNullOrBlank())
    }
}
