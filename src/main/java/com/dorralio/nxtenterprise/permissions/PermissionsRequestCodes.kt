/*
 * Permission request codes, each computed by shortHash from its constant's own name.
 */
package com.dorralio.nxtenterprise.permissions

import com.zensarix.reactive.shortHash

object PermissionsRequestCodes {

    val LOCATION_REQ = "LOCATION_REQ".shortHash()
    val EXTERNAL_STORAGE_REQ = "EXTERNAL_STORAGE_REQ".shortHash()
}
