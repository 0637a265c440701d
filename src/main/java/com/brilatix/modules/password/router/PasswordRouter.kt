/*
 * Carries out the password screen's navigation: on to the splash with the sign-in results, forward
 * to the code entry screen, or back.
 */
package com.brilatix.modules.password.router

import android.graphics.Bitmap
import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.splash.view.SplashFragment
import javax.inject.Inject

class PasswordRouter @Inject constructor(private val fragment: PasswordFragment) : PasswordContract.Router {

    override fun openMain(backgroundOne: Bitmap?, backgroundTwo: Bitmap?, preloadedHomeData: PreloadedHomeData?) {
        // The new bundle replaces whatever arguments newInstance set. bundleOf throws if
        // PreloadedHomeData is not a type a Bundle can hold.
        fragment.navigateToFragment(SplashFragment.newInstance().apply {
            arguments = bundleOf(
                "backroundBitmap" to backgroundOne,
                "logoBitmap" to backgroundTwo,
                "preloaded_home_data" to preloadedHomeData
            )
        })
    }

    /** Step 1 of 2 of the reset: the code e-mailed to [email]. */
    override fun openVerifyAccount(email: String) {
        fragment.navigateToFragment(EnterCodeFragment.newInstance(false, 1, 2).apply {
            // putString writes into the arguments that newInstance created; if there were none,
            // the e-mail is dropped.
            arguments?.putString(EnterCodeContract.EMAIL_KEY, email)
        }, addToBackStack = true)
    }

    override fun navigateBack() {
        // Pops the last back-stack entry of the parent fragment manager.
        fragment.parentFragmentManager.popBackStack()
    }
}
