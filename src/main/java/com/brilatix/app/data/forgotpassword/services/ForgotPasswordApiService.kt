/*
 * Retrofit POST endpoints for the forgot-password flow (requesting, verifying and resetting) and
 * for resending and entering the account confirmation code. None returns a body, so success means
 * the call returns without throwing.
 */
package com.brilatix.app.data.forgotpassword.services

import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.forgotpassword.ResetPasswordRequestEntity
import retrofit2.http.Body
import retrofit2.http.POST

interface ForgotPasswordApiService {
    @POST("api/auth/forgot-password")
    suspend fun requestCode(@Body request: EmailRequestEntity)

    @POST("api/auth/forgot-password/verify")
    suspend fun verifyCode(@Body request: CodeRequest)

    @POST("api/auth/forgot-password/reset")
    suspend fun resetPassword(@Body request: ResetPasswordRequestEntity)

    @POST("api/auth/confirm/resend")
    suspend fun requestConfirmationCode(@Body request: EmailRequestEntity)

    @POST("api/auth/confirm")
    suspend fun confirmAccount(@Body request: CodeRequest)

    /**
     * Body shared by the verify and confirm calls: the email and the code the user entered.
     */
    data class CodeRequest(val email: String, val code: Int)
}
