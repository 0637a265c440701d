/*
 * Closed set of operating systems; each is a stateless singleton object.
 */
package com.dorralio.nxtenterprise.utils.webutils

sealed class OsType {
    object Android : OsType()
    object IOs : OsType()
}
