/*
 * Wraps a required list of Organization values for JSON conversion through Moshi.
 */
package com.dorralio.nxtenterprise.enterprisemodels.organizations.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Organizations (
    val organizations: List<Organization>
        )
