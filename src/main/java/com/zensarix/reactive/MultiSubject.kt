package com.zensarix.reactive

/**
 * Multi should be used for data that can be pushed more than one time.
 *
 * The only difference here is not an override of notify. Since there's only a single generic type,
 * I didnt see value in peppering Subject to Multi/Subject everywhere. Then when the subscribers
 * put in the proper Type of Subject.. ugh it seems off. So now there's only one Subject and that
 * subject can be pushed many times. All we need to do is check what the actual [onlyNotifyOnDistinct]
 * is set to.
 */
open class MultiSubject<T>(f: ((T) -> Unit)? = null) : Subject<T>(f) {
    /**
     * Assigns data directly instead of calling super.push, and returns this so pushes can chain.
     */
    override fun push(data: T): MultiSubject<T> {
        this.data = data
        return this
    }

    /**
     * Any number of subscribers may attach, so one subject can feed many listeners.
     */
    override fun onlyAllowSingleSubscriber(): Boolean {
        return false
    }
}
