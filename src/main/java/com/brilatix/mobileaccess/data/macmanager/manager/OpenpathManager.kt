package com.brilatix.mobileaccess.data.macmanager.manager

import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import timber.log.Timber
import javax.inject.Inject

/**
 * Placeholder of the Openpath manager, which the reader-core part (issue 13) writes over its SDK: until it lands
 * this one shows the cards the credential SDK lists, or the generating card. Take issue 13's copy on merge.
 */
class OpenpathManager @Inject constructor(private val macManager: MACManager) : SdkManagerInterface {

    override fun startUpSdk(action: Unit) {
        macManager.startup({ Timber.i("%s", it) }, { Timber.e(it, "Unable to start the Openpath SDK") })
    }

    override fun getCardStatus(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) =
        getActiveCredentials(view, generatingCard)

    override fun getActiveCredentials(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        macManager.getActiveCredentials().subscribe({ credentials ->
            val cards = credentials.map { it.params.second.toString() }.map { CardEntity(it, it, CardState.READY) }
            if (cards.isEmpty()) view?.showGeneratingCardScreen(generatingCard) else view?.showCardInfoScreen(cards)
        }, { Timber.e(it, "Unable to get active credentials") })
    }

    override fun sdkFlow(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        view?.setActivateCardButtonEnabled(true)
        getActiveCredentials(view, generatingCard)
    }

    override fun submitInvitationCode(
        invitationCode: String?,
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) = sdkFlow(view, generatingCard)
}
