/*
 * Turns a flow of requested page indices into a flow of network responses. Each index becomes a
 * skip/limit PaginationRequest sized by itemsPerPage, and that request is fetched and its response
 * emitted before the next index is taken. Requests therefore run one at a time, in the order the
 * indices arrive.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.utils.PaginationRequest
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
private class PaginatedFetchFlow<Data>(
    private val source: Flow<Int>,
    private val getFromNetwork: suspend (PaginationRequest) -> CoreResponse<Data>,
    private val itemsPerPage: Int
) : Flow<CoreResponse<Data>> {

    override suspend fun collect(collector: FlowCollector<CoreResponse<Data>>) {
        source.collect(object : FlowCollector<Int> {

            // Pages are zero-based: with itemsPerPage 20, page 0 asks for skip 0 and limit 20, and
            // page 3 asks for skip 60 and limit 20.
            override suspend fun emit(requestedPage: Int) {
                // Each requested page index is turned into an offset-based request
                val request = PaginationRequest(
                    skip = requestedPage * itemsPerPage,
                    limit = itemsPerPage
                )

                collector.emit(getFromNetwork(request))
            }

        })
    }

}

/** Turns each requested page index into the response for that page. */
internal fun <Data> Flow<Int>.pageResponses(
    getFromNetwork: suspend (PaginationRequest) -> CoreResponse<Data>,
    itemsPerPage: Int
): Flow<CoreResponse<Data>> = PaginatedFetchFlow(this, getFromNetwork, itemsPerPage)
