package com.brilatix.entities.forgotpassword

data class EmailRequestEntity(val email: String)

/** A new password for the account of [email], with the code that was e-mailed to it. */
data class ResetPasswordRequestEntity(val email: String, val code: Int, val password: String)
