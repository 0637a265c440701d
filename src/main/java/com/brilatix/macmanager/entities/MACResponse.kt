package com.brilatix.macmanager.entities

/**
 * One answer of the credential SDK: its kind and one named value, e.g. (IS_SETUP, "status" to "true").
 */
data class MACResponse(val type: MACResponseType, val params: Pair<String, Any?>)
