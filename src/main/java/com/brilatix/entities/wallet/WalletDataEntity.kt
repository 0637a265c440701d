package com.brilatix.entities.wallet

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * The user's rewards wallet.
 */
data class WalletDataEntity(
    val pointBalance: Int = 0
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(WalletDataEntity::class.java)
    }
}
