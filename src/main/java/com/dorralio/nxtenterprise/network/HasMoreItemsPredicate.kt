/*
 * Reports whether another page should be fetched: true only for a success whose non-null data has
 * moreItems set, and false for any other response.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.utils.PaginatedResponse

internal object HasMoreItemsPredicate : (CoreResponse<out PaginatedResponse>) -> Boolean {

    override fun invoke(response: CoreResponse<out PaginatedResponse>): Boolean {
        return when (response) {
            is CoreResponse.Success -> response.data?.moreItems ?: false
            else -> false
        }
    }

}
