/*
 * Test screen that hosts a full-size text entry. On entry it finds the FullSizeTextEntryFragment
 * among the activity's fragments, gives it the layout's send view and a callback that recolors
 * that view by enabled state, then installs a back handler. Storage permission calls go to the
 * UsingExternalStorage defaults, and permission results are also passed on to each fragment that
 * implements that interface.
 */
package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import android.app.Activity
import android.widget.TextView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.textentry.FullSizeTextEntryFragment
import com.dorralio.nxtenterprise.customviews.textentry.TextEntryFragment
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.media.UsingExternalStorage
import com.dorralio.nxtenterprise.test.TestScreen
import com.dorralio.nxtenterprise.test.TestVM
import com.dorralio.nxtenterprise.utils.getThemeColor

class FullSizeTextEntryTestScreen : Screen<TestScreen.Action, TestScreen.TestModel>(
    vm = TestVM(model = TestScreen.TestModel()),
    url = FullSizeTextEntryTestRoute.url
), UsingExternalStorage {

    override val layout: Int
        get() = R.layout.full_size_text_entry_test

    override fun enterScreen() {
        super.enterScreen()

        (activity.supportFragmentManager.fragments.firstOrNull { it is FullSizeTextEntryFragment } as? FullSizeTextEntryFragment)?.run {
            sendButton = root?.findViewById(R.id.send_text)
            // The callback looks the send view up again on each call, using primary200 when
            // enabled and onSurface600 when disabled.
            setSendButtonEnabledCallback = { enabled ->
                root?.findViewById<TextView>(R.id.send_text)?.setTextColor(this@FullSizeTextEntryTestScreen.activity.getThemeColor(if(enabled) R.attr.primary200 else R.attr.onSurface600))
            }
        }

        // Back goes to the text entry fragment first; if it doesn't consume it, all fragments are removed
        activityWrapper.overrideOnBackPressed = {
            val fragment = activity.supportFragmentManager.fragments.firstOrNull { it is TextEntryFragment } as? TextEntryFragment
            if (fragment?.onBackPressed() != true) {
                // Each fragment is removed in its own committed transaction; commit runs
                // asynchronously, so removal takes effect after this handler returns.
                fragmentManager.fragments.forEach {
                    fragmentManager.beginTransaction().remove(it).commit()
                }
                false
            } else {
                true
            }
        }

    }

    override fun handleExternalStoragePermission(activity: Activity) {
        super<UsingExternalStorage>.handleExternalStoragePermission(activity)
    }

    override fun handleExternalStoragePermissionOrGoToSettings(activity: Activity) {
        super<UsingExternalStorage>.handleExternalStoragePermissionOrGoToSettings(activity)
    }

    override fun onExternalStoragePermission(granted: Boolean) {
        super<UsingExternalStorage>.onExternalStoragePermission(granted)
        // Fragments get the result only after the interface default has run, and each implementing
        // fragment gets it once.
        fragmentManager.fragments.filterIsInstance<UsingExternalStorage>().forEach {
            it.onExternalStoragePermission(granted)
        }
    }

    override fun subscribeToModel(model: TestScreen.TestModel) {
    }

}
