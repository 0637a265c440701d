package com.brilatix.zensarix.modules.parent

/**
 * What the Safety screen's tabs ask of the screen that holds them.
 */
interface ZensarixParentCallback {
    fun onReportIncidentClick()
}
