/*
 * Kinds of message a ProxySDKResponse can carry in its type field.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

enum class ProxySDKResponseType {
    LOGIN_STATUS,
    EVENT,
    CREDENTIALS,
    LOGOUT
}
