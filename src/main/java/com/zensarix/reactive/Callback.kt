/*
 * Interface through which a caller receives a Response: either success data or an Error.
 */
package com.zensarix.reactive

interface Callback<T> {
    fun onResponse(response: Response<T>)
}
