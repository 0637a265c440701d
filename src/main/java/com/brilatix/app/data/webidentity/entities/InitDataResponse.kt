/*
 * Models the init data a mini app's page receives: the app uuid, the user with their company, and
 * the building with its theme.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The init answer a mini app's page gets, in the JSON shape of [InitDataResponseJsonAdapter]:
 * `{"app_uuid":…,"user":{"uuid","first_name","last_initial","company":{"uuid","name"}},"building":{"uuid","name","theme"}}`.
 */
@JsonClass(generateAdapter = true)
data class InitDataResponse(
    @Json(name = "app_uuid") val appUuid: String?,
    val user: InitDataUser?,
    val building: InitDataBuilding?
)

data class InitDataUser(
    val uuid: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_initial") val lastInitial: String?,
    val company: InitDataCompany?
)

data class InitDataCompany(val uuid: String?, val name: String?)

data class InitDataBuilding(val uuid: String?, val name: String?, val theme: String?)
