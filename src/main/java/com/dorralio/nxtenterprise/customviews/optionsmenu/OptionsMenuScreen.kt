/*
 * Shows an options menu screen driven by an OptionsMenuModel. When subscribeToModel runs, it finds
 * the menu view inside root and fills it with the model's buttons, title and click listener, then
 * styles the title. A transparent backdrop is tinted with a mask colour, and tapping it calls the
 * UI manager's back handling. The menu view is also the only view in the default animation
 * hierarchy.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import android.view.View
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.animation.AnimationHierarchy
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.displayui.VM
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec

class OptionsMenuScreen(vm: VM<Actions, OptionsMenuModel>): Screen<OptionsMenuScreen.Actions, OptionsMenuModel>(vm, "zensarix://optionsmenu") {
    var optionsMenuView: OptionsMenuView? = null

    sealed class Actions

    override val defaultAnimationHierarchy: AnimationHierarchy
        get() {
            val background = root?.findViewById<View>(R.id.menu_option_view)
            return AnimationHierarchy.Builder().add(background).build()
        }

    override val layout: Int = R.layout.options_menu_screen

    override fun subscribeToModel(model: OptionsMenuModel) {
        optionsMenuView = root?.findViewById(R.id.menu_option_view)

        optionsMenuView?.setButtons(model.buttons)
        // A null title falls back to R.string.not_used, because setTitle needs a string resource
        // id.
        optionsMenuView?.setTitle(model.title ?: R.string.not_used, model.overrideContentDescriptionForTitle)

        // The listener is held in a WeakReference, so get() returns null once the listener has
        // been collected, and then !! throws.
        optionsMenuView?.clickListener = model.clickListener.get()!!

        optionsMenuView?.configureTitleStyle(
            TextStyleSpec(
                LsStyles.textStyles.textDarkGrey,
                textSize = 22f
            )
        )

        root?.findViewById<View>(R.id.options_menu_screen_transparent)?.let {
            it.setBackgroundColor(LsStyles.colors.textEntryScreenBackgroundMask)
            it.setOnClickListener {
                activityWrapper.uiManager.handleOnBackPressed()
            }
        }

        // Consumes clicks on the menu so they don't reach the dismissing background
        optionsMenuView?.setOnClickListener {}
    }
}
