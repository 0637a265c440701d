/*
 * Room row for the payment_cards table, keyed by card id, with a mapping to the data-layer card.
 */
package com.brilatix.app.data.payments.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.payments.entities.PaymentCard

/**
 * A saved payment card of the signed-in user.
 */
@Entity(tableName = "payment_cards")
data class PaymentCardDb(
    @PrimaryKey val id: Long,
    val cardBrand: String?,
    val cardLastFour: String?,
    val cardExpMonth: Int?,
    val cardExpYear: Int?,
    val paymentMethodName: String?,
    val paymentToken: String? = null
) {
    /**
     * Copies every column by position, in the order of PaymentCard's constructor.
     */
    fun toDataEntity() = PaymentCard(id, cardBrand, cardLastFour, cardExpMonth, cardExpYear, paymentMethodName, paymentToken)
}
