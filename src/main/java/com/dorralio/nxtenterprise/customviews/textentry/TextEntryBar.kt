/*
 * Builds the text entry row in code, not from a layout. A vertical LinearLayout holds the
 * attachment list on top and, below it, a horizontal row with the focus holder, the edit text and
 * the send button. The bar is its own TextEntryViewProvider, so the fragment reaches these views
 * through it.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsEditText

/**
 * The one-row text entry of a [TextEntryBarFragment]: the attachments above an edit text and its
 * send button, plus the invisible view that takes focus away from the edit text.
 */
class TextEntryBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextEntryViewProvider {

    override val attachmentRecycler = RecyclerView(context)
    override val editText = LsEditText(context).apply { id = R.id.edit_text }
    override val focusHolder = View(context)
    override val sendButton: View = AppCompatImageView(context).apply { id = R.id.send_text; setImageResource(R.drawable.ic_send) }

    init {
        orientation = VERTICAL
        addView(attachmentRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            // The holder is sized 0×0, so it takes no room in the row.
            addView(focusHolder, LayoutParams(0, 0))
            // Width 0 with weight 1 lets the edit text fill whatever width the send button leaves.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setSendButtonEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
        // Besides being disabled, the button is drawn at 40% opacity.
        sendButton.alpha = if (enabled) 1f else 0.4f
    }
}
