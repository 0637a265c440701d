package com.zensarix.reactive

/**
 * Something that plays or runs on its own until told to stop (the full-screen video rows).
 */
interface Stoppable {
    fun stop()
}
