package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import android.app.Activity
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.textentry.TextEntryFragment
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.media.UsingExternalStorage

class TextEntryTestScreen : Screen<TextEntryTestAction, TextEntryTestModel>(TextEntryTestVM(), "zensarix://textEntryTest"), UsingExternalStorage {

  /**
   * Looked up by tag on every read, so this is null whenever no TextEntryFragment (the media bar's
   * parent) has that tag.
   */
  private val textEntryFragment: TextEntryFragment?
    get() = activity.supportFragmentManager.findFragmentByTag("text_entry_fragment") as? TextEntryFragment

  override val layout = R.layout.text_entry_test

  override fun subscribeToModel(model: TextEntryTestModel) = Unit

  override fun enterScreen() {
    super.enterScreen()
    // Back press removes the text entry fragment when present and always returns false.
    activityWrapper.overrideOnBackPressed = {
      val fragment = textEntryFragment
      if (fragment != null) activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
      false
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
    // The result reaches the media bar (through its text entry fragment) only if one is attached.
    textEntryFragment?.onExternalStoragePermission(granted)
  }
}
