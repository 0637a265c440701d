/*
 * Value type carrying an error message, used by Response.Failure.
 */
package com.zensarix.reactive

data class Error(val message: String) {

}
