package com.brilatix.macmanager.data

import com.brilatix.macmanager.entities.MACResponse

/**
 * Receives what the credential SDK reports on its own (credential updates, readers in range or failing).
 */
interface MACResponseListener {
    fun onReceived(response: MACResponse)
}
