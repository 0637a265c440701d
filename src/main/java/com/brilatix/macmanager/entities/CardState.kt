package com.brilatix.macmanager.entities

/**
 * A card row's state: being issued (GENERATING), usable (READY), opening a door (ACTIVE), just used (DONE),
 * or a card of the Gecina app, which opens without a state change (GECINA).
 */
enum class CardState {
    GENERATING,
    READY,
    ACTIVE,
    DONE,
    GECINA
}
