package com.zensarix.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that holds [initial] and may only be replaced while running under a test runner
 * (JUnit on the class path); elsewhere a write throws.
 */
class MutableOnlyIfTest<T>(initial: T) : ReadWriteProperty<Any?, T> {
    private var value: T = initial

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        check(isTest) { "${property.name} can only be replaced in tests" }
        this.value = value
    }

    companion object {
        val isTest: Boolean by lazy {
            runCatching { Class.forName("org.junit.Test") }.isSuccess
        }
    }
}
