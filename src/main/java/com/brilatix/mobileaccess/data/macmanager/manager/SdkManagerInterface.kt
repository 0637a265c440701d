package com.brilatix.mobileaccess.data.macmanager.manager

import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract

/**
 * One credential SDK's part in the access screen: start it, set the phone up, look up and show the card.
 */
interface SdkManagerInterface {
    fun startUpSdk(action: Unit)

    fun getCardStatus(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>)

    fun getActiveCredentials(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>)

    fun sdkFlow(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>)

    fun submitInvitationCode(
        invitationCode: String?,
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    )
}
