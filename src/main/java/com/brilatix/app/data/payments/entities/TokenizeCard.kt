package com.brilatix.app.data.payments.entities

import com.brilatix.entities.payment.TokenizeCardDataEntity
import com.brilatix.entities.payment.TokenizeCardEntity
import com.squareup.moshi.JsonClass

/**
 * The server's answer to a card tokenization, `{"data":{"token":...}}` (JSON through [TokenizeCardJsonAdapter]).
 */
@JsonClass(generateAdapter = true)
data class TokenizeCard(val data: TokenizeCardData) {
    fun toDomainEntity() = TokenizeCardEntity(TokenizeCardDataEntity(data.token.orEmpty()))
}

data class TokenizeCardData(val token: String?)
