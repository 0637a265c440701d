/*
 * Retrofit endpoints for the user's saved payment cards: list, add, delete and tokenize.
 */
package com.brilatix.app.data.payments.services

import com.brilatix.app.data.payments.entities.PaymentAddCard
import com.brilatix.app.data.payments.entities.PaymentCard
import com.brilatix.app.data.payments.entities.TokenizeCard

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentsApiService {
    @GET("api/payments/cards")
    fun getPaymentCards(): Single<List<PaymentCard>>

    /**
     * As a Completable it reports only success or failure, and any response body is ignored.
     */
    @POST("api/payments/cards")
    fun addPaymentCard(@Body paymentCard: PaymentAddCard): Completable

    @DELETE("api/payments/cards/{id}")
    fun deletePaymentCard(@Path("id") paymentCardId: Long): Completable

    /**
     * The card id goes in the path and userId goes as a query parameter; the reply is parsed as
     * TokenizeCard.
     */
    @POST("api/payments/cards/{id}/tokenize")
    fun tokenizePaymentCard(@Path("id") paymentCardId: Long, @Query("userId") userId: Long): Single<TokenizeCard>
}
