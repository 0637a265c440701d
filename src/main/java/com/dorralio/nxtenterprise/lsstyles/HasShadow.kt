/*
 * Types exposing an optional, mutable shadow style implement this contract.
 */
package com.dorralio.nxtenterprise.lsstyles

interface HasShadow {
    var transientShadow: LsShadow?
}
