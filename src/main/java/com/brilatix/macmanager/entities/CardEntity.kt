package com.brilatix.macmanager.entities

import java.io.Serializable

/**
 * A phone credential (or a Dallanex reader) as the card list shows it.
 */
data class CardEntity(
    val id: String,
    val cardNumber: String,
    var state: CardState
) : Serializable
