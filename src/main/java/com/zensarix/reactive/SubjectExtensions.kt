/*
 * Builds derived reactive subjects and small helpers on Subject and MultiSubject. combine and map
 * return anonymous MultiSubjects that hold their own Subscriber on each parent and push a
 * transformed value when a parent calls it. They attach in init and again on every subscribe,
 * always removing the old subscriber first so only one per parent stays registered. unsubscribeAll
 * detaches from the parents before clearing downstream subscribers.
 */
package com.zensarix.reactive

/**
 * A null value on either side counts as false, so the combined value is never null.
 */
infix fun MultiSubject<Boolean>.and(other: MultiSubject<Boolean>): MultiSubject<Boolean> = combine(other) { a, b -> a == true && b == true }
infix fun MultiSubject<Boolean>.or(other: MultiSubject<Boolean>): MultiSubject<Boolean> = combine(other) { a, b -> a == true || b == true }
/**
 * Null data counts as false, so toggling an empty subject pushes true.
 */
fun Subject<Boolean>.toggle() = push(!(data ?: false))
fun MultiSubject<Boolean>.toggle() = push(!(data ?: false))

fun <T, U, V> MultiSubject<T>.combine(other: MultiSubject<U>, f: (T?, U?) -> V): MultiSubject<V> {
    return object : MultiSubject<V>() {
        var subscriber1: Subscriber<T>? = null
        var subscriber2: Subscriber<U>? = null

        init {
            subscribeToParents()
        }

        override fun subscribe(subscriber: Subscriber<V>): Subscriber<V> {
            subscribeToParents()
            return super.subscribe(subscriber)
        }

        fun subscribeToParents() {
            subscriber1?.apply {
                this@combine.unsubscribe(this)
            }
            subscriber2?.apply {
                other.unsubscribe(this)
            }

            // Each side recomputes using its new value and the other parent's current data, which
            // may still be null.
            subscriber1 = Subscriber.using<T> { data -> push(f.invoke(data, other.data)) }
                    .apply { this@combine.subscribe(this) }
            subscriber2 = Subscriber.using<U> { data -> push(f.invoke(this@combine.data, data)) }
                    .apply { other.subscribe(this) }
        }

        /**
         * Detaching from the parents stops them from pushing into this subject afterwards; a later
         * subscribe reattaches.
         */
        override fun unsubscribeAll() {
            subscriber1?.apply {
                this@combine.unsubscribe(this)
            }
            subscriber2?.apply {
                other.unsubscribe(this)
            }
            subscriber1 = null
            subscriber2 = null
            super.unsubscribeAll()
        }
    }
}
infix fun <T, U> MultiSubject<T>.map(f: ((T) -> U)): MultiSubject<U> {
    return object : MultiSubject<U>() {
        var subscriber: Subscriber<T>? = null

        init {
            subscribeToParent()
        }

        override fun subscribe(subscriber: Subscriber<U>): Subscriber<U> {
            subscribeToParent()
            return super.subscribe(subscriber)
        }

        fun subscribeToParent() {
            subscriber?.apply { this@map.unsubscribe(this) }

            subscriber = Subscriber.using<T> { push(f.invoke(it)) }
                    .apply { this@map.subscribe(this) }
        }

        override fun unsubscribeAll() {
            subscriber?.apply { this@map.unsubscribe(this) }
            subscriber = null
            super.unsubscribeAll()
        }
    }
}

/**
 * A subject with null data is merged as an empty list.
 */
fun <T: Mergeable<T>> Subject<List<T>>.mergeAndPush(other: List<T>): Subject<List<T>> = push(this.getOrEmpty().mergeList(other))

/**
 * Returns null without pushing when data is null; otherwise pushes f applied to the current value
 * and returns what push returns.
 */
fun <T: Any> Subject<T>.modify(f: T.() -> T): Subject<T>? {
    return data?.let {
        f.invoke(it)
    }?.let { push(it) }
}

suspend fun <T: Any> Subject<T>.modifySuspending(f: suspend T.() -> T): Subject<T>? {
    return data?.let {
        f.invoke(it)
    }?.let { push(it) }
}

fun <T: Any> Subject<List<T>>?.getOrEmpty() = this?.data ?: listOf()

// Recursively combines the head subject with the combined subject of the remaining ones
fun <T: Any> List<MultiSubject<T>>.listOfSubjectToSubjectOfList(): MultiSubject<List<T>> {
    return when {
        // The base case pushes an empty list; for subjects a and b the chain is a combined with (b
        // combined with that empty subject), and a null tail counts as empty.
        isEmpty() -> MultiSubject<List<T>>().apply { push(listOf()) }
        else -> get(0).combine(drop(1).listOfSubjectToSubjectOfList()) { item, list -> item.toList() + (list ?: listOf()) }
    }
}
