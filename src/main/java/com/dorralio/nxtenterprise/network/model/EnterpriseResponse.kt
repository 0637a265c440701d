/*
 * Wraps the enterprise object of an API response and converts it into the database Enterprise,
 * copying only its id and name.
 */
package com.dorralio.nxtenterprise.network.model

import com.dorralio.nxtenterprise.db.Enterprise
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnterpriseResponse(
    val enterprise: ApiEnterprise,
) {
    fun toEnterprise(): Enterprise {
        return Enterprise(
            enterpriseId = enterprise.id,
            enterpriseName = enterprise.name,
        )
    }
}
