package com.brilatix.services

import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.forgotpassword.ResetPasswordRequestEntity

/** The password reset of a signed-out user: a code e-mailed to the account, checked, then a new password. */
interface ForgotPasswordRepository {
    suspend fun requestCode(request: EmailRequestEntity)

    suspend fun verifyCode(email: String, code: Int)

    suspend fun resetPassword(request: ResetPasswordRequestEntity)
}
