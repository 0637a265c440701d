package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentCardEntity
import io.reactivex.Observable

interface PaymentsRepository {
    fun getPaymentCards(): Observable<Resource<List<PaymentCardEntity>>>
}
