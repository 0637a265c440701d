package com.zensarix.reactive

import java.util.concurrent.ConcurrentLinkedQueue
import timber.log.Timber

open class Subject<T>(f: ((T) -> Unit)? = null) {

    // used to synchronize adding/removing subscribers, as well as setting data
    @Transient
    private val lock = Object()

    // the subscribers for this Subject
    @Transient
    val subscribers = ConcurrentLinkedQueue<Subscriber<T>>()

    // keep track of the data this subject currently stores; null values are never stored
    internal var data: T? = null
        set(value) = synchronized(lock) {
            val oldData = field // cache the current one for comparison
            if (value != null) field = value // if data isn't null then set
            notifySubscribers(value, oldData)
        }

    // extra info for logging, and to create a pretty toString
    var logInfo: LogInfo<T>? = null

    init {
        f?.let {
            subscribe(Subscriber.using { value -> it(value) })
            logInfo?.let { info -> Timber.tag(info.tag).d("A subscriber has subscribed to subject ${info.subjectName}") }
        }
    }

    fun getData(): T? = data

    fun clear() {
        // The setter never stores null, so the previous value stays in place; subscribers get no
        // callback, but one-shot subscribers are still removed.
        data = null
    }

    open fun notifySubscribers(data: T?, oldData: T?) {

        // when only distinct values are emitted, skip a value equal to the previous one
        if (onlyNotifyOnDistinct() && data == oldData) {
            logInfo?.let { Timber.tag(it.tag).d("Did not emit $data because it matched $oldData") }
        }
        // With distinct filtering off (the default), equal values are emitted again.
        if (onlyNotifyOnDistinct() && data != oldData || !onlyNotifyOnDistinct()) {
            logInfo?.let { Timber.tag(it.tag).d("${it.subjectName} emitting ${data?.let(it.writeValue)} to ${subscribers.size} subscriber(s)") }
            // Callbacks run while the lock is held, because the setter is synchronized.
            subscribers.forEach { if (data != null) it.onChange(data) }
        }

        // find all one shot operations and remove them after they've been fired
        subscribers
            .filter { it is OneShotSubscriber }
            .forEach { subscriber ->
                logInfo?.let { Timber.tag(it.tag).d("Removed one shot subscriber $subscriber, now has ${subscribers.size} subscriber(s).") }
                // This runs whether or not a value was emitted, so a one-shot subscriber skipped
                // by a null or a repeated value is removed without ever being called.
                unsubscribe(subscriber)
            }
    }

    open fun push(data: T) : Subject<T> {
        this.data = data
        return this
    }

    fun pushIfEmpty(data: T) : Subject<T> {
        // Since null is never stored, once any value has been pushed this never sets again, even
        // after clear().
        if(this.data == null) this.data = data
        return this
    }

    open fun subscribe(subscriber: Subscriber<T>): Subscriber<T> = synchronized(lock) {
        // By default a new subscriber replaces every existing one, so a second subscribe()
        // silently drops the first.
        if (onlyAllowSingleSubscriber()) subscribers.clear()
        subscribers.add(subscriber)
        data?.let { value ->
            if (notifyOnSubscribe()) {
                subscriber.onChange(value)
                logInfo?.let { Timber.tag(it.tag).d("${it.subjectName} emitting ${it.writeValue(value)} to new subscriber $subscriber") }
                // in case you use subscribeOnce with a subject that already has a
                // value, immediately remove the subscriber since it's been called back
                if (subscriber is OneShotSubscriber) unsubscribe(subscriber)
            }
        }
        subscriber
    }

    fun subscribeOnceWith(f: (T) -> Unit): Subscriber<T> = subscribe(OneShotSubscriber.using(f))

    fun subscribeWith(f: (T) -> Unit): Subscriber<T> = subscribe((Subscriber.using(f)))

    override fun toString(): String = "$data"

    fun unsubscribe(subscriber: Subscriber<T>) = synchronized(lock) {
        subscribers.remove(subscriber)
        logInfo?.let { Timber.tag(it.tag).d("Subscriber $subscriber has been removed from subject ${it.subjectName}") }
    }

    open fun unsubscribeAll() = synchronized(lock) {
        subscribers.clear()
        logInfo?.let { Timber.tag(it.tag).d("All subscribers have been removed from subject ${it.subjectName}") }
    }

    open fun notifyOnSubscribe() = true

    open fun onlyAllowSingleSubscriber() = true

    open fun onlyNotifyOnDistinct() = false

    data class LogInfo<T>(
        val tag: String,
        val subjectName: String = "Subject",
        @Transient
        val writeValue: (T) -> String = { it.toString() }
    )

}
