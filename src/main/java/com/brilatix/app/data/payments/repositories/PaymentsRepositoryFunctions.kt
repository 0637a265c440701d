package com.brilatix.app.data.payments.repositories

import com.brilatix.app.data.payments.database.entities.PaymentDb
import com.brilatix.app.data.payments.entities.PaymentCard
import com.brilatix.app.data.payments.entities.TokenizeCard
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.entities.payment.TokenizeCardDataEntity
import com.brilatix.entities.payment.TokenizeCardEntity

import io.reactivex.functions.Action
import io.reactivex.functions.Function

import java.util.concurrent.Callable

/**
 * Replaces the stored cards with the server's list; gives the number of cards stored.
 */
class SaveResourceCallable(
    private val repository: BasePaymentsRepositoryImpl,
    private val cards: List<PaymentCard>
) : Callable<Long> {
    override fun call(): Long {
        repository.paymentCardDao.clearPaymentCardsDatabase()
        repository.paymentCardDao.insert(cards.map { it.toDatabaseEntity() })
        return cards.size.toLong()
    }
}

/**
 * Stores a payment made on this device.
 */
class PaymentInsertAction(
    private val repository: BasePaymentsRepositoryImpl,
    private val payment: PaymentEntity
) : Action {
    override fun run() {
        repository.paymentDb.insertPayment(PaymentDb(payment.toDataEntity()))
    }
}

/**
 * The cards of a resource as domain entities; status and error are kept.
 */
object PaymentCardEntitiesMapper : Function<Resource<List<PaymentCard>>, Resource<List<PaymentCardEntity>>> {
    override fun apply(resource: Resource<List<PaymentCard>>): Resource<List<PaymentCardEntity>> =
        resource.map { cards -> cards.map { it.toDomainEntity() } }
}

object TokenizeCardEntityMapper : Function<TokenizeCard, TokenizeCardEntity> {
    override fun apply(card: TokenizeCard): TokenizeCardEntity = card.toDomainEntity()
}

/**
 * A failed tokenization gives a card with an empty token.
 */
object TokenizeCardErrorFallback : Function<Throwable, TokenizeCardEntity> {
    override fun apply(error: Throwable): TokenizeCardEntity = TokenizeCardEntity(TokenizeCardDataEntity(""))
}
