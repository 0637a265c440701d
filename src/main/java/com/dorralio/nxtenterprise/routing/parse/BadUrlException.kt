/*
 * Thrown by splitUrl when a URL holds more than one question mark.
 */
package com.dorralio.nxtenterprise.routing.parse

class BadUrlException(errorString: String) : Exception(errorString)
