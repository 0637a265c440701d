package com.brilatix.modules.profile.router

import com.brilatix.modules.buildings.view.BuildingsFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.payment.view.PaymentsFragment
import com.brilatix.modules.preferences.view.PreferencesFragment
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.modules.profile.view.ProfileFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens the screens the profile leads to, over it in the profile's activity. The phone screen is not in the first
 * commit (logged); the password screen belongs to the sign-in part, opened by class name once it is in.
 */
class ProfileRouter @Inject constructor(private val fragment: ProfileFragment) : ProfileContract.Router {

    override fun openCommunityForum() {
        fragment.navigateToFragment(PreferencesFragment.getInstance(), addToBackStack = true)
    }

    override fun openMyBuildings() {
        fragment.navigateToFragment(BuildingsFragment.getInstance(), addToBackStack = true)
    }

    override fun openPayments() {
        fragment.navigateToFragment(PaymentsFragment.newInstance(), addToBackStack = true)
    }

    override fun openPhone() = Timber.w("The phone screen is not in the build")

    override fun openUpdatePassword() = openByName("com.brilatix.modules.updatepassword.view.UpdatePasswordFragment")

    override fun openAuthorization() {
        MainActivity.navigate(fragment.activity)
    }

    private fun openByName(screen: String) {
        try {
            val context = fragment.requireContext()
            fragment.navigateToFragment(
                fragment.parentFragmentManager.fragmentFactory.instantiate(context.classLoader, screen), addToBackStack = true
            )
        } catch (e: Exception) {
            Timber.w(e, "The %s screen is not in the build", screen)
        }
    }
}
