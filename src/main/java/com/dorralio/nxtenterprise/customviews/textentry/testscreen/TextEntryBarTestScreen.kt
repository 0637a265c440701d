/*
 * Shows a test screen for the text entry bar with a shared test model it never reacts to. On
 * entry, back presses go first to a TextEntryFragment; if none consumes them, all fragments are
 * removed. Storage permission calls use the UsingExternalStorage defaults, and results are passed
 * on to fragments implementing that interface.
 */
package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import android.app.Activity
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.textentry.TextEntryFragment
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.media.UsingExternalStorage
import com.dorralio.nxtenterprise.test.TestScreen
import com.dorralio.nxtenterprise.test.TestVM

class TextEntryBarTestScreen : Screen<TestScreen.Action, TestScreen.TestModel>(TestVM(TestScreen.TestModel()), "zensarix://textEntryBarTest"), UsingExternalStorage {

    override fun subscribeToModel(model: TestScreen.TestModel) {

    }

    override val layout: Int = R.layout.text_entry_bar_test

    override fun enterScreen() {
        super.enterScreen()
        // Only the first TextEntryFragment found is asked, and its true return ends the press as
        // handled.
        activityWrapper.overrideOnBackPressed = {
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TextEntryFragment>().firstOrNull()
            val res = if (fragment != null && fragment.onBackPressed()) true else {
                // Each fragment is removed in its own committed transaction before false is
                // returned.
                fragmentManager.fragments.forEach { fragmentManager.beginTransaction().remove(it).commit() }
                false
            }
            res
        }
    }

    override fun handleExternalStoragePermission(activity: Activity) {
        // super<UsingExternalStorage> picks the interface's body explicitly.
        super<UsingExternalStorage>.handleExternalStoragePermission(activity)
    }

    override fun handleExternalStoragePermissionOrGoToSettings(activity: Activity) {
        super<UsingExternalStorage>.handleExternalStoragePermissionOrGoToSettings(activity)
    }

    override fun onExternalStoragePermission(granted: Boolean) {
        super<UsingExternalStorage>.onExternalStoragePermission(granted)
        // Fragments that don't implement UsingExternalStorage never see the result.
        fragmentManager.fragments.filterIsInstance<UsingExternalStorage>().forEach { it.onExternalStoragePermission(granted) }
    }
}
