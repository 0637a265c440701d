/*
 * Wallet data: a Flow that can emit several Resources, or one Resource from a suspend call.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.wallet.WalletDataEntity
import kotlinx.coroutines.flow.Flow

interface WalletRepository {
    fun loadWallet(): Flow<Resource<WalletDataEntity>>

    suspend fun loadCachedWallet(): Resource<WalletDataEntity>
}
