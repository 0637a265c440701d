/*
 * Holds a built dependency; instance stays null until init calls updateDependency.
 */
package com.dorralio.nxtenterprise.lsmodules

abstract class Module<T> {
    abstract fun updateDependency(): T

    var instance: T? = null

    open fun init() {
        instance = updateDependency()
    }
}
