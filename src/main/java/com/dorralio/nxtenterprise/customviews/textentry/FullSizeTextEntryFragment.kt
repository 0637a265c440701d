package com.dorralio.nxtenterprise.customviews.textentry

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsEditText

/**
 * A [TextEntryFragment] that fills its screen: the screen hands it the [sendButton] it shows
 * elsewhere (e.g. in a toolbar) and learns through [setSendButtonEnabledCallback] when sending is
 * possible.
 */
class FullSizeTextEntryFragment : TextEntryFragment(R.layout.full_size_text_entry) {
    var sendButton: View? = null

    var setSendButtonEnabledCallback: (Boolean) -> Unit = {}

    override val viewProvider: TextEntryViewProvider
        get() = object : TextEntryViewProvider {
            override val attachmentRecycler: RecyclerView
                get() = requireView().findViewById(R.id.attachment_recyclerview)
            override val editText: LsEditText
                get() = requireView().findViewById(R.id.edit_text)
            override val focusHolder: View
                get() = requireView().findViewById(R.id.focus_holder)
            override val sendButton: View?
                get() = this@FullSizeTextEntryFragment.sendButton

            override fun setSendButtonEnabled(enabled: Boolean) = setSendButtonEnabledCallback(enabled)
        }

    override val attachmentOuterCircleColorAttr: Int
        get() = R.attr.surface0
}
