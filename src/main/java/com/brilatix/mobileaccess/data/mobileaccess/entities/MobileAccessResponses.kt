package com.brilatix.mobileaccess.data.mobileaccess.entities

import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusDataEntity
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceSetupEntity
import com.brilatix.mobileaccess.entities.mobileaccess.InvitationCodeEntity
import com.brilatix.mobileaccess.entities.mobileaccess.InvitationCodesEntity

/** GET api/buildings/{uuid}/mobile-access/card-status: {"data":{"state":"ACTIVE"}}; an unknown state is NONE. */
data class CardStatusResponse(val data: CardStatusData? = null) {
    fun toDomainEntity() = CardStatusResponseEntity(
        data?.let { CardStatusDataEntity(CardStatus.values().firstOrNull { status -> status.name == it.state } ?: CardStatus.NONE) }
    )
}

data class CardStatusData(val state: String? = null)

/** POST api/users/me/mobile-access/device-setup: the credential made for this phone and its invitation code. */
data class DeviceSetupResponse(val id: Long? = null, val invitationCode: String? = null) {
    fun toDomainEntity() = DeviceSetupEntity(id, invitationCode)
}

/** GET api/buildings/{uuid}/mobile-access/invitation-codes: the codes the access system issued to the user. */
data class MACInvitationResponse(val data: List<MACInvitation>? = null) {
    fun toDomainEntity() = InvitationCodesEntity(data?.map { InvitationCodeEntity(it.id, it.invitationCode) })
}

data class MACInvitation(val id: Long? = null, val invitationCode: String? = null)
