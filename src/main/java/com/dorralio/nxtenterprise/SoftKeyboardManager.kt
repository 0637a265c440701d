/*
 * Hides or shows the soft keyboard through the system InputMethodManager, which is looked up from
 * the given context on every call.
 */
package com.dorralio.nxtenterprise

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftKeyboardManager {
  private fun getImm(context: Context): InputMethodManager {
    return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  }

  fun forceHideKeyboard(anyView: View): Boolean {
    // Passes 0 as the flags and returns the manager's boolean result.
    return getImm(anyView.context)
        .hideSoftInputFromWindow(anyView.windowToken, 0)
  }

  fun forceShowKeyboard(context : Context) {
    getImm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
  }
}
