/*
 * Turns a flow of page responses into a flow of responses that carry the data taken from each
 * page, by passing every upstream response through its map with the given extractor. Each collect
 * call collects the source anew and emits one mapped response per upstream one, in order.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
private class PaginatedDataFlow<Response, Data>(
    private val source: Flow<CoreResponse<Response>>,
    private val getDataFromResponse: (responseData: Response) -> Data
) : Flow<CoreResponse<Data>> {

    override suspend fun collect(collector: FlowCollector<CoreResponse<Data>>) {
        source.collect(object : FlowCollector<CoreResponse<Response>> {

            override suspend fun emit(responseResult: CoreResponse<Response>) {
                // Emitting suspends until the downstream collector has handled the value, so the
                // source is paced by its consumer.
                collector.emit(responseResult.map(getDataFromResponse))
            }

        })
    }

}

/** Maps the data of each page response with [getData]. */
internal fun <Response, Data> Flow<CoreResponse<Response>>.pageData(
    getData: (Response) -> Data
): Flow<CoreResponse<Data>> = PaginatedDataFlow(this, getData)
