package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status

import io.reactivex.functions.Predicate

/** Skips the office requests while they are still loading, so only a loaded (or failed) answer goes on. */
class OfficeRequestsSkipPredicate : Predicate<Resource<*>> {
    override fun test(resource: Resource<*>): Boolean = resource.status == Status.LOADING

    companion object {
        @JvmField
        val INSTANCE = OfficeRequestsSkipPredicate()
    }
}
