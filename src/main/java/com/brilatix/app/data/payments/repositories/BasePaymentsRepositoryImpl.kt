/*
 * Implements PaymentsRepository on top of a remote PaymentsApiService and local DAOs for payment
 * cards, payments and user info. It also extends NetworkBoundResource with a Unit query and a
 * List<PaymentCard> resource, and supplies the local and remote binders that getPaymentCards
 * relies on through fetchResource(Unit). Each one-shot operation subscribes on
 * getSubscribeOnScheduler and delivers on getObserveOnScheduler.
 */
package com.brilatix.app.data.payments.repositories

import com.brilatix.app.data.payments.database.dao.PaymentCardDao
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.payments.entities.PaymentCard
import com.brilatix.app.data.payments.services.PaymentsApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.entities.payment.TokenizeCardEntity
import com.brilatix.services.PaymentsRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

abstract class BasePaymentsRepositoryImpl(
    private val service: PaymentsApiService,
    val paymentDb: PaymentDao,
    private val userInfoDao: UserInfoDao,
    val paymentCardDao: PaymentCardDao
) : NetworkBoundResource<Unit, List<PaymentCard>>(), PaymentsRepository {

    /**
     * The domain entity is converted to its data form before it is sent to the service.
     */
    override fun addPaymentCard(paymentCard: PaymentAddCardEntity): Completable =
        service.addPaymentCard(paymentCard.toDataEntity())
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())

    override fun deletePaymentCard(paymentCardId: Long): Completable =
        service.deletePaymentCard(paymentCardId)
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())

    /**
     * Single.defer delays the DAO read until subscription, so it runs on the subscribe scheduler
     * rather than on the caller's thread. Each stored card is mapped to a data entity and then to
     * a domain entity.
     */
    override fun getCachedPaymentCards(): Single<List<PaymentCardEntity>> = Single.defer {
        Single.just(paymentCardDao.readResource().map { it.toDataEntity().toDomainEntity() })
    }
        .subscribeOn(getSubscribeOnScheduler())
        .observeOn(getObserveOnScheduler())

    // Long.MIN_VALUE stands for "no payment selected"
    override fun getDefaultPaymentId(): Single<Long> = Single.fromCallable {
        userInfoDao.getSelectedPaymentId() ?: Long.MIN_VALUE
    }
        .subscribeOn(getSubscribeOnScheduler())
        .observeOn(getObserveOnScheduler())

    /**
     * The local side reads cards from paymentCardDao. Saving goes through SaveResourceCallable,
     * which is handed this repository as the outer instance, not the anonymous binder.
     */
    override fun getLocalResourceBinder(): LocalResourceBinder<Unit, List<PaymentCard>>? =
        object : LocalResourceBinder<Unit, List<PaymentCard>> {
            override fun getResourceObservable(query: Unit): Observable<List<PaymentCard>> =
                Observable.fromCallable { paymentCardDao.readResource().map { it.toDataEntity() } }

            override fun saveResource(query: Unit, resource: List<PaymentCard>): Single<Long> =
                Single.fromCallable(SaveResourceCallable(this@BasePaymentsRepositoryImpl, resource))
        }

    /**
     * Each Resource emitted by fetchResource is mapped by PaymentCardEntitiesMapper into domain
     * card entities.
     */
    override fun getPaymentCards(): Observable<Resource<List<PaymentCardEntity>>> =
        fetchResource(Unit).map(PaymentCardEntitiesMapper)

    override fun getRemoteResourceBinder(): RemoteResourceBinder<Unit, List<PaymentCard>>? =
        object : RemoteResourceBinder<Unit, List<PaymentCard>> {
            override fun getResourceObservable(query: Unit): Observable<List<PaymentCard>> =
                service.getPaymentCards().toObservable()
        }

    /**
     * PaymentInsertAction receives this repository along with the entity to insert.
     */
    override fun insertPayment(paymentEntity: PaymentEntity): Completable =
        Completable.fromAction(PaymentInsertAction(this, paymentEntity))
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())

    /**
     * Errors from the request or from TokenizeCardEntityMapper are turned into a value by
     * TokenizeCardErrorFallback, so this Single emits that value instead of signalling the error.
     */
    override fun tokenizePaymentCard(paymentCardId: Long, userId: Long): Single<TokenizeCardEntity> =
        service.tokenizePaymentCard(paymentCardId, userId)
            .map(TokenizeCardEntityMapper)
            .onErrorReturn(TokenizeCardErrorFallback)
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())

    override fun updateDefaultPaymentId(paymentId: Long): Completable =
        Completable.fromCallable { userInfoDao.updateSelectedPaymentId(paymentId) }
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())
}
