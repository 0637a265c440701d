package com.brilatix.mobileaccess.modules._switch

/** A screen that steps back through its own pages before the back button leaves it. */
interface SwitchableFragment {
    fun canSwitchBack(): Boolean
    fun switchBack()
}
