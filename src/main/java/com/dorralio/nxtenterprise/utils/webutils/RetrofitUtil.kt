/*
 * Converts a Retrofit response into a CoreResponse that carries the body or the error text and
 * HTTP code.
 */
package com.dorralio.nxtenterprise.utils.webutils

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.securestorage.toStringUtf8
import retrofit2.Response

fun <T> Response<T>.toCoreResponse(): CoreResponse<T> =
    if (this.isSuccessful) {
        // A successful response with a null body throws NullPointerException here.
        CoreResponse.Success(body()!!)
    } else {
        val errorMessage = this.errorBody()?.bytes()?.toStringUtf8().orEmpty()
        CoreResponse.Error(errorMessage, this.code())
    }
