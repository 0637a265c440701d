/*
 * A rewards wallet that implements SerializableParcelable with the CREATOR below. pointBalance
 * defaults to 0 and the other fields to null; rewardProgram is typed Any, so its shape is not
 * fixed here.
 */
package com.brilatix.entities.wallet

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * The user's rewards wallet.
 */
data class WalletDataEntity(
    val pointBalance: Int = 0,
    val uuid: String? = null,
    val userId: String? = null,
    val rewardProgramId: String? = null,
    val currencyType: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val deletedAt: String? = null,
    val rewardProgram: Any? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(WalletDataEntity::class.java)
    }
}
