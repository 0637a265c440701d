/*
 * Loads payment methods from the injected PaymentsProxyApiService as a Single, subscribing on the
 * io scheduler and delivering results on the Android main thread.
 */
package com.brilatix.miniappsdk.data.repositories

import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.miniappsdk.services.PaymentsProxyApiService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class PaymentMethodRepositoryImpl @Inject constructor(
    private val service: PaymentsProxyApiService
) : PaymentMethodRepository {

    /**
     * Each item is converted after observeOn, on the main thread, and an empty list stays empty.
     */
    override fun loadPayments(): Single<List<PaymentEntity>> = service.getPayments()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { it.map { paymentBody -> paymentBody.toDomainEntity() } }
}
