package com.brilatix.modules.sso.router

import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.stubs.identityprovider.IdentityProviderActivity
import javax.inject.Inject

/**
 * Where company sign-in leads: the app's own password sign-in, the identity provider's page, the splash (signed in),
 * the terms an account that SSO created must accept, or the app's own sign-up.
 */
class SsoRouter @Inject constructor(private val fragment: SsoSignInFragment) : SsoContract.Router {

    override fun goToDefaultSignIn(email: String) {
        fragment.navigateToFragment(PasswordFragment.newInstance(email), addToBackStack = true)
    }

    override fun goToAuthorizationLink(providerId: String?, authorizationUrl: String?, launcher: ActivityResultLauncher<Intent>?) {
        launcher?.launch(IdentityProviderActivity.createIntent(fragment.requireContext(), providerId, authorizationUrl))
    }

    override fun goToSplash(bitmap: Bitmap?, secondBitmap: Bitmap?) {
        fragment.navigateToFragment(SplashFragment.newInstance().apply {
            arguments = bundleOf("logoBitmap" to bitmap, "backroundBitmap" to secondBitmap)
        })
    }

    /**
     * A guest, or a user without an identity provider's session (no user info, not the provider's sign-up), creates an
     * account with the app's own password (names, password, verify, terms) in the domain's building, else in the first
     * building open to guests that the e-mail screen handed on; the provider's users go to the terms.
     */
    override fun goToSignUp(
        email: String,
        buildings: List<BuildingEntity>,
        isGuest: Boolean,
        userInfo: UserInfoEntity?,
        isSignUp: Boolean,
        transactionUuid: String
    ) {
        fragment.navigateToFragment(
            if (isGuest || userInfo == null && !isSignUp) {
                CreateAccountFragment.newInstance(SignUpEntity(email, "", buildingUuid = buildings.firstOrNull()?.uuid
                    ?: fragment.arguments?.getStringArrayList(GUEST_BUILDINGS_KEY)?.firstOrNull()))
            } else {
                PoliciesFragment.newInstance(email, useSso = true, transactionUuid, buildings.firstOrNull()?.uuid, userInfo)
            },
            addToBackStack = true
        )
    }

    companion object {
        /** The sign-in screen's argument with the buildings open to guests that a guest's account joins. */
        const val GUEST_BUILDINGS_KEY = "guest_buildings"
    }
}
