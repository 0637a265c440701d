package com.dorralio.nxtenterprise.enterprisemodels.organizations.models

import java.util.UUID

/**
 * One organization of an [Organizations] answer, keyed by the same id an [OrganizationRequest]
 * sends. Read by the reflective Kotlin adapter.
 */
data class Organization(
    val id: UUID,
    val name: String,
)
