package com.brilatix.mobileaccess.modules._switch

/** What the onboarding screen asks of the screen that holds it. */
interface MobileAccessSwitchCommunicator {
    fun onActivateCardClick()
}
