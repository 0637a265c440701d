/*
 * Mutable options menu state: the title, the buttons, an optional title description, and a click
 * handler held weakly. clickListener throws until it is assigned. unsubscribeAll does nothing.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.displayui.EntryTransitionModel
import java.lang.ref.WeakReference
import java.util.ArrayList

class OptionsMenuModel : EntryTransitionModel() {
    var buttons: List<OptionsMenuButtonModel> = ArrayList()
    @StringRes
    var title: Int? = null
    var overrideContentDescriptionForTitle: Int? = null
    lateinit var clickListener: WeakReference<(OptionsMenuButtonModel) -> Unit>

    override fun unsubscribeAll() {}
}
