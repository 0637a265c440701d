/*
 * Routes clicks from MainFragment's views by classId: 0 toggles the start drawer, 1 asks the
 * presenter for a referral link, and any other value closes the drawer.
 */
package com.brilatix.modules.main.view

import android.view.View
import androidx.core.view.GravityCompat

public final class MainFragmentExternalSyntheticLambda0(val fragment: MainFragment, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                // Toggles the start drawer
                if (fragment.binding.drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    // Reached also when the drawer is only partly dragged open, since
                    // isDrawerVisible counts partial visibility.
                    fragment.binding.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    fragment.binding.drawerLayout.openDrawer(GravityCompat.START)
                }
            }
            1 -> fragment.presenter.createReferralLink()
            else -> fragment.binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
