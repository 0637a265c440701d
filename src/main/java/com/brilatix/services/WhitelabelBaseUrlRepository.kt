/*
 * Loads the base URL; the Completable reports only completion or an error.
 */
package com.brilatix.services

import io.reactivex.Completable

interface WhitelabelBaseUrlRepository {
    fun loadBaseUrl(): Completable
}
