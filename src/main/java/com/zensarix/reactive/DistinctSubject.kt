package com.zensarix.reactive

/**
 * A Subject that will only broadcast new, distinct data
 */
open class DistinctSubject<T>(f: ((T) -> Unit)? = null) : Subject<T>(f) {
    /**
     * Any number of subscribers may attach, unlike a single-subscriber Subject.
     */
    override fun onlyAllowSingleSubscriber(): Boolean = false

    override fun onlyNotifyOnDistinct(): Boolean = true
}
