/*
 * Implements the access screen's view contract for tests. Calls to the three card screens and to
 * onboarding are appended to shown as a name plus the card list. The support dialog and the
 * activate-button state are kept in fields, and every other call is ignored. Tests poll
 * shown.last() and these fields to see where a manager's flow ended.
 */
package com.norvevik.mobileaccesscore

import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract

/**
 * The access screen as the managers drive it: records what it was told to show.
 */
class RecordingParentView : MobileAccessParentContract.View {
    /**
     * Tests compare the first element of each pair with these literal names, so a renamed string
     * breaks their waits.
     */
    val shown = mutableListOf<Pair<String, List<CardEntity>>>()
    /**
     * Stays null until the manager calls the setter, so a test can tell "never set" from false.
     */
    var activateEnabled: Boolean? = null
    var supportDialogShown = false

    override fun showCardInfoScreen(cardsList: List<CardEntity>) { shown += "cards" to cardsList }
    override fun showGeneratingCardScreen(cardsList: List<CardEntity>) { shown += "generating" to cardsList }
    override fun showGesinaCard(cardsList: List<CardEntity>) { shown += "gecina" to cardsList }
    override fun showOnBoardingScreen() { shown += "onboarding" to emptyList() }
    override fun showDialogErrorOnGetCardsStatus(listener: ContactUsFlowListener) { supportDialogShown = true }
    override fun setActivateCardButtonEnabled(enabled: Boolean) { activateEnabled = enabled }
    override fun isActivateButtonNeeded(isNeeded: Boolean) {}
    override fun getLocalizationKeys(): List<String> = emptyList()
    override fun setLocalization(texts: Map<String, String>) {}
    override fun showDialogErrorEnableLocationMessage() {}
    override fun showDialogErrorEnableBluetoothMessage() {}
    override fun manageInviteCodeButtonVisibility(canShow: Boolean) {}
    override fun showInvitationCodeScreen() {}
    override fun showRequestAccessScreen() {}
    override fun checkSelfPermission() {}
    override fun allowBle() {}
    override fun showLoading() {}
    override fun hideLoading() {}
}
