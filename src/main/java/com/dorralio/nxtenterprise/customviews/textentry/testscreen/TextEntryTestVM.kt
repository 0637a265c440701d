/*
 * Test view model starting from a default TextEntryTestModel and ignoring every action.
 */
package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import com.dorralio.nxtenterprise.displayui.VM

class TextEntryTestVM : VM<TextEntryTestAction, TextEntryTestModel>(TextEntryTestModel()) {
  override fun handleActions(action: TextEntryTestAction) {
    // do nothing
  }
}
