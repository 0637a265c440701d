/*
 * Routes of the reset-password step. A saved password leads to CongratsFragment in its true
 * variant, and outside URLs open in whichever app handles ACTION_VIEW.
 */
package com.brilatix.modules.forgotpassword.password.router

import android.content.Intent
import android.net.Uri
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import javax.inject.Inject

class ResetPasswordRouter @Inject constructor(private val fragment: ResetPasswordFragment) : ResetPasswordContract.Router {

    override fun openPasswordSaved() {
        fragment.navigateToFragment(CongratsFragment.newInstance(true))
    }

    override fun openUrl(url: String) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
