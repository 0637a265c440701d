package com.brilatix.services

import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.forgotpassword.ResetPasswordRequestEntity

/**
 * The codes e-mailed to an account: the password reset of a signed-out user (a code, checked, then a new password) and
 * the confirmation of a new account's e-mail.
 */
interface ForgotPasswordRepository {
    suspend fun requestCode(request: EmailRequestEntity)

    suspend fun verifyCode(email: String, code: Int)

    suspend fun resetPassword(request: ResetPasswordRequestEntity)

    suspend fun requestConfirmationCode(request: EmailRequestEntity)

    suspend fun confirmAccount(email: String, code: Int)
}
