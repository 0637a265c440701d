/*
 * Supplies ZendeskCredentials once, as an RxJava Single that may fail.
 */
package com.brilatix.core.di

import com.brilatix.core.entities.zendesk.ZendeskCredentials

import io.reactivex.Single

interface ZendeskCredentialsProvider {
    fun getZendeskCredentials(): Single<ZendeskCredentials>
}
