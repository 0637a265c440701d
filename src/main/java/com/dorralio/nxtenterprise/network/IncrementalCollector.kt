package com.dorralio.nxtenterprise.network

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.dorralio.nxtenterprise.CoreResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Remembers the latest response and forwards the data of each successful one as [Loading].
 */
private class IncrementalCollector<Data>(
    private val collector: FlowCollector<Async<Data>>,
    private val lastElement: Ref.ObjectRef<CoreResponse<Data>?>
) : FlowCollector<CoreResponse<Data>> {

    override suspend fun emit(response: CoreResponse<Data>) {
        // Stored before the success check, so a failed response still becomes the latest element
        // even though it is never forwarded.
        lastElement.element = response

        response.doIfSuccessfulSuspending {
            collector.emit(Loading(it))
        }
    }
}
