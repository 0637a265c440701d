package com.dorralio.nxtenterprise.customviews.textentry

import com.dorralio.nxtenterprise.R

class TextEntryBarFragment: TextEntryFragment(R.layout.text_entry_bar_and_media_bar) {
    /**
     * This is resolved from the current view on each access. view!! throws if it is accessed before the
     * fragment's view exists.
     */
    private val textEntryBar: TextEntryBar
        get() = view!!.findViewById<TextEntryBar>(R.id.text_entry_bar)

    override val viewProvider: TextEntryViewProvider
        get() = textEntryBar

    override val attachmentOuterCircleColorAttr: Int
        get() = R.attr.surface50
}
