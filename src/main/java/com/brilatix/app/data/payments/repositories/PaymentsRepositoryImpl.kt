/*
 * Concrete, injectable payments repository whose behaviour all comes from
 * BasePaymentsRepositoryImpl.
 */
package com.brilatix.app.data.payments.repositories

import com.brilatix.app.data.payments.database.dao.PaymentCardDao
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.payments.services.PaymentsApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao

import javax.inject.Inject

/**
 * Dagger supplies the API service and the three DAOs, which are handed to the base class in this
 * order.
 */
class PaymentsRepositoryImpl @Inject constructor(
    service: PaymentsApiService,
    paymentDb: PaymentDao,
    userInfoDao: UserInfoDao,
    paymentCardDao: PaymentCardDao
) : BasePaymentsRepositoryImpl(service, paymentDb, userInfoDao, paymentCardDao)
