/*
 * Rewrites the stored list without the first item equal to itemToRemove.
 */
package com.dorralio.nxtenterprise.securestorage

suspend fun <T> TypedStorage<List<T>>.removeFromList(key: String, itemToRemove: T) {
    modifyIfExists(key) {
        this - itemToRemove
    }
}
