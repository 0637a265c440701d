// Stand-in for the Allegion access SDK's BLE device search (com.allegion.accesssdk.actions.AlDeviceSearchUtility; a
// lock vendor's SDK that no registry serves): the search and the listener that hears its scan state, which the app's
// callbacks report to (MainFragmentExternalSyntheticLambda2 case 1 ends a scan).
package com.allegion.accesssdk.actions

class AlDeviceSearchUtility(val listener: Listener) {

    interface Listener {
        fun onScanStateChange(isScanning: Boolean)
    }
}
