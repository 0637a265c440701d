package com.brilatix.entities.payment

import java.io.Serializable

data class PaymentCardEntity(
    val id: Long? = null,
    val cardBrand: String? = null,
    val cardLastFour: String? = null
) : Serializable
