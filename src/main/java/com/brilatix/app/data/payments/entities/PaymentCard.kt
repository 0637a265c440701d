/*
 * Data-layer payment models: a card that converts to the domain entity or to a database row, the
 * body for adding a card, and a payment record.
 */
package com.brilatix.app.data.payments.entities

import com.brilatix.app.data.payments.database.entities.PaymentCardDb
import com.brilatix.entities.payment.PaymentCardEntity

data class PaymentCard(
    val id: Long,
    val cardBrand: String?,
    val cardLastFour: String?,
    val cardExpMonth: Int?,
    val cardExpYear: Int?,
    val paymentMethodName: String?,
    val paymentToken: String? = null
) {
    fun toDomainEntity() = PaymentCardEntity(id, cardBrand, cardLastFour, cardExpMonth, cardExpYear, paymentMethodName, paymentToken)

    /**
     * The inverse of PaymentCardDb.toDataEntity, with all seven fields passed through unchanged.
     */
    fun toDatabaseEntity() = PaymentCardDb(id, cardBrand, cardLastFour, cardExpMonth, cardExpYear, paymentMethodName, paymentToken)
}

/**
 * Request body for adding a card; the token is required and the other fields may be null.
 */
data class PaymentAddCard(
    val token: String,
    val cardBrand: String?,
    val cardLastFour: String?,
    val cardExpMonth: Int?,
    val cardExpYear: Int?
)

data class Payment(val uuid: String, val amount: Long?, val currency: String?, val paymentCardId: Long?)
