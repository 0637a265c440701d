package com.brilatix.app.data.payments.repositories

import com.brilatix.app.data.payments.entities.PaymentCard
import com.brilatix.app.data.payments.entities.TokenizeCard
import com.brilatix.app.di.info.UserUuidInfoProviderImplLambda
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.entities.payment.TokenizeCardEntity
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda1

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
    repository: BasePaymentsRepositoryImpl,
    payment: PaymentEntity
) : Action by HomePresenterExternalSyntheticLambda1(repository, payment)

/**
 * The cards of a resource as domain entities; status and error are kept (the shared mapper's case).
 */
object PaymentCardEntitiesMapper : Function<Resource<List<PaymentCard>>, Resource<List<PaymentCardEntity>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(resource: Resource<List<PaymentCard>>): Resource<List<PaymentCardEntity>> =
        UserUuidInfoProviderImplLambda.PAYMENT_CARDS_RESOURCE.apply(resource) as Resource<List<PaymentCardEntity>>
}

object TokenizeCardEntityMapper : Function<TokenizeCard, TokenizeCardEntity> {
    override fun apply(card: TokenizeCard): TokenizeCardEntity =
        UserUuidInfoProviderImplLambda.PAYMENT_CARD.apply(card) as TokenizeCardEntity
}

/**
 * A failed tokenization gives a card with an empty token.
 */
object TokenizeCardErrorFallback : Function<Throwable, TokenizeCardEntity> {
    override fun apply(error: Throwable): TokenizeCardEntity =
        UserUuidInfoProviderImplLambda.PAYMENT_CARD_FALLBACK.apply(error) as TokenizeCardEntity
}
