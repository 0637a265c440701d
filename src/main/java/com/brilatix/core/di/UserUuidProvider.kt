/*
 * Supplies the user's UUID as an RxJava Observable of strings.
 */
package com.brilatix.core.di

import io.reactivex.Observable

interface UserUuidProvider {
    fun getUserUuid(): Observable<String>
}
