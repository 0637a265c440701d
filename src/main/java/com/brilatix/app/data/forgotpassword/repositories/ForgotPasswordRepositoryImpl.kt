/*
 * Passes calls through to the password reset and account confirmation endpoints as suspending
 * functions. Calls that carry an email and a numeric code are wrapped into CodeRequest here, and
 * the other requests pass the domain objects straight through. Failures are not caught, so
 * exceptions from Retrofit reach the caller.
 */
package com.brilatix.app.data.forgotpassword.repositories

import com.brilatix.app.data.forgotpassword.services.ForgotPasswordApiService
import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.forgotpassword.ResetPasswordRequestEntity
import com.brilatix.services.ForgotPasswordRepository
import javax.inject.Inject

class ForgotPasswordRepositoryImpl @Inject constructor(
    private val service: ForgotPasswordApiService
) : ForgotPasswordRepository {
    override suspend fun requestCode(request: EmailRequestEntity) = service.requestCode(request)

    override suspend fun verifyCode(email: String, code: Int) = service.verifyCode(ForgotPasswordApiService.CodeRequest(email, code))

    override suspend fun resetPassword(request: ResetPasswordRequestEntity) = service.resetPassword(request)

    override suspend fun requestConfirmationCode(request: EmailRequestEntity) = service.requestConfirmationCode(request)

    /**
     * Sends the same body shape as verifyCode, but to the confirm endpoint.
     */
    override suspend fun confirmAccount(email: String, code: Int) =
        service.confirmAccount(ForgotPasswordApiService.CodeRequest(email, code))
}
