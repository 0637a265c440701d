/*
 * Card operations for payments: adding, deleting and tokenizing cards, choosing a default card and
 * recording a payment. A Completable reports only completion or an error. getPaymentCards is an
 * Observable, so it can emit more than one Resource of the card list.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.entities.payment.TokenizeCardEntity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentsRepository {
    fun addPaymentCard(paymentCard: PaymentAddCardEntity): Completable

    fun deletePaymentCard(paymentId: Long): Completable

    /**
     * Unlike getPaymentCards, this gives one list in a Single, with no Resource around it.
     */
    fun getCachedPaymentCards(): Single<List<PaymentCardEntity>>

    /**
     * The card chosen as default, or Long.MIN_VALUE when there is none.
     */
    fun getDefaultPaymentId(): Single<Long>

    fun getPaymentCards(): Observable<Resource<List<PaymentCardEntity>>>

    fun insertPayment(paymentEntity: PaymentEntity): Completable

    fun tokenizePaymentCard(paymentCardId: Long, userId: Long): Single<TokenizeCardEntity>

    fun updateDefaultPaymentId(paymentId: Long): Completable
}
