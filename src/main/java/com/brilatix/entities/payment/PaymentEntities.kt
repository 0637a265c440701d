/*
 * Holds payment cards, a card to add and a payment to make. toDataEntity maps the latter two,
 * field by field, to the data layer's types. The tokenize pair wraps one required token inside a
 * data field.
 */
package com.brilatix.entities.payment

import com.brilatix.app.data.payments.entities.Payment
import com.brilatix.app.data.payments.entities.PaymentAddCard

import java.io.Serializable

data class PaymentCardEntity(
    val id: Long,
    val cardBrand: String?,
    val cardLastFour: String?,
    val cardExpMonth: Int?,
    val cardExpYear: Int?,
    val paymentMethodName: String?,
    /** The card's payment token, where the server gives one. */
    val paymentToken: String? = null
) : Serializable

data class PaymentAddCardEntity(
    val token: String,
    val cardBrand: String? = null,
    val cardLastFour: String? = null,
    val cardExpMonth: Int? = null,
    val cardExpYear: Int? = null
) {
    /**
     * Arguments go positionally, so their order must match PaymentAddCard's constructor.
     */
    fun toDataEntity() = PaymentAddCard(token, cardBrand, cardLastFour, cardExpMonth, cardExpYear)
}

data class PaymentEntity(val uuid: String, val amount: Long? = null, val currency: String? = null, val paymentCardId: Long? = null) {
    /**
     * The fields pass positionally in Payment's order; amount, currency and card may each be null.
     */
    fun toDataEntity() = Payment(uuid, amount, currency, paymentCardId)
}

data class TokenizeCardEntity(val data: TokenizeCardDataEntity)

data class TokenizeCardDataEntity(val token: String)
