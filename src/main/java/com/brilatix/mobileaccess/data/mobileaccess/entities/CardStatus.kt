package com.brilatix.mobileaccess.data.mobileaccess.entities

/** The user's mobile-access card in a building, as the server names its state. */
enum class CardStatus {
    ACTIVE,
    PENDING,
    REQUESTED,
    NONE
}
