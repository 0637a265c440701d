/*
 * Gives a text entry the views it works on; sendButton may be null, yet enabling it still goes
 * through setSendButtonEnabled.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.nxtenterprise.customviews.baseui.LsEditText

interface TextEntryViewProvider {
    val attachmentRecycler: RecyclerView
    val editText: LsEditText
    val focusHolder: View
    val sendButton: View?
    fun setSendButtonEnabled(enabled: Boolean)
}
