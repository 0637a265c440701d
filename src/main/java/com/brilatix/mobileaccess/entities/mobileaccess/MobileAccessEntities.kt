package com.brilatix.mobileaccess.entities.mobileaccess

import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatus

data class CardStatusResponseEntity(val dataEntity: CardStatusDataEntity?)

data class CardStatusDataEntity(val state: CardStatus?)

/** The card numbers last shown, kept for the offline fallback of the ACS flow. */
data class CardList(val cardList: List<Any?>?)

/** The credential that the phone was set up for. */
data class DeviceAsSetupRequestEntity(var credentialId: Long?)

data class DeviceSetupEntity(val id: Long?, val invitationCode: String?)

data class InvitationCodesEntity(val data: List<InvitationCodeEntity>?)

data class InvitationCodeEntity(val id: Long?, val invitationCode: String?)

/** A permission the Dallanex reader screen needs, and whether the user granted it. */
data class PermissionEntity(val permission: String, val title: String?, val isGranted: Boolean)
