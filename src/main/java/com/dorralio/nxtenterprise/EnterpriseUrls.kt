package com.dorralio.nxtenterprise

import androidx.annotation.RequiresApi

/**
 * Zensarix specific urls (deep links).
 */
object EnterpriseUrls {

    /**
     * These are compile-time constants inlined into callers, so a changed value needs those
     * callers rebuilt.
     */
    const val ATTACHMENTS = "zensarix://attachments"

    const val OPTIONS_MENU = "zensarix://optionsmenu"

    const val TEXT_ENTRY = "zensarix://textentry"

    /**
     * Camera deep link. Requires API 21+
     */
    @RequiresApi(21)
    const val CAMERA = "zensarix://camera"

}
