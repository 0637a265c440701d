package com.dorralio.nxtenterprise.accessibility

/** Something that behaves differently while the user moves through it with a keyboard (Tab). */
interface TracksKeyNavigation {
    var usingKeyNavigation: Boolean
}
