/*
 * Serves MainFragment as a Branch init callback and as the item listener for both the drawer menu
 * and the bottom navigation. Branch results go to the presenter's deep-link handling, gated by the
 * fragment's isDeeplinkAlreadyHandled flag. Menu picks either open one of four activities through
 * their navigate helpers or pass the item id to the presenter.
 */
package com.brilatix.modules.main.view

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.brilatix.R
import com.brilatix.modules.locallogger.view.LocalLoggerActivity
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsActivity
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.settings.view.SettingsActivity
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

public final class MainFragmentExternalSyntheticLambda1(val fragment: MainFragment, val classId: Int) :
    Branch.BranchReferralInitListener,
    NavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onInitFinished(jsonObject: JSONObject?, branchError: BranchError?) {
        // Only a successful init with no BranchError reaches the deep-link path; on error the
        // fragment's flag is left untouched.
        if (branchError == null) {
            if (!fragment.isDeeplinkAlreadyHandled) {
                fragment.presenter.handleDeepLink(jsonObject)
                jsonObject.toString()
            }
            // Cleared after every successful init, whether or not a link was handled, so setting
            // the flag skips only the next successful init.
            fragment.isDeeplinkAlreadyHandled = false
        } else {
            branchError.message
        }
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // classId 1 means the drawer menu; every other value, including 0, is treated as bottom
        // navigation, which always reports the item as handled.
        return when (classId) {
            // Drawer menu
            1 -> when (menuItem.itemId) {
                R.id.drawer_nav_local_logger -> {
                    LocalLoggerActivity.navigate(fragment.activity)
                    true
                }
                R.id.drawer_nav_notifications -> {
                    NotificationsSettingsActivity.navigate(fragment.activity)
                    true
                }
                R.id.drawer_nav_profile -> {
                    ProfileActivity.navigate(fragment.activity)
                    true
                }
                R.id.drawer_nav_settings -> {
                    SettingsActivity.navigate(fragment.activity)
                    true
                }
                else -> false
            }
            // Bottom navigation
            else -> {
                fragment.presenter.handleBottomNavigationClick(menuItem.itemId)
                true
            }
        }
    }
}
