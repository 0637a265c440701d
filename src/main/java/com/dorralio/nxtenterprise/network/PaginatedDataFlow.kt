package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PaginatedDataFlow<Response, Data>(
    private val source: Flow<CoreResponse<Response>>,
    private val getDataFromResponse: (responseData: Response) -> Data
) : Flow<CoreResponse<Data>> {

    override suspend fun collect(collector: FlowCollector<CoreResponse<Data>>) {
        source.collect(object : FlowCollector<CoreResponse<Response>> {

            override suspend fun emit(responseResult: CoreResponse<Response>) {
                // Emits exactly one result per source response, in order, with getDataFromResponse
                // applied through CoreResponse.map.
                collector.emit(responseResult.map(getDataFromResponse))
            }

        })
    }

}
