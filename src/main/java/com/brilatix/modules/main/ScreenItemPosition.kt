package com.brilatix.modules.main

/** The order of the main shell's tabs. */
enum class ScreenItemPosition {
    HOME,
    DISCOVER,
    SECONDARY_CONTENT,
    REWARDS
}
