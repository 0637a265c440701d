/*
 * Holds one required UUID, converted to and from JSON by a Moshi adapter.
 */
package com.dorralio.nxtenterprise.enterprisemodels.organizations.models

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class OrganizationRequest (
    val id: UUID,
    )
