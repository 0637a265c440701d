/*
 * Gives MvRx dialogs a view id that is kept across recreation through the saved-state bundle, and
 * ties subscriptions to the view lifecycle when one exists. On each start it requests a re-render.
 * In full-screen mode it then stretches the dialog window and paints it with a surface-colored
 * material background.
 */
package com.dorralio.nxtenterprise.mvrx

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewId
import com.google.android.material.shape.MaterialShapeDrawable
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.utils.getThemeColor

/**
 * Base class for all MvRx DialogFragments.
 * If [fullScreen] is true, the dialog will not have any padding and fill the entire screen.
 */
abstract class BaseMvRxDialogFragment(private val fullScreen: Boolean = false) :
    DialogFragment(), MvRxView {

    /**
     * The id lives in this delegate so onCreate and onSaveInstanceState can restore and save it.
     */
    private val mvrxViewIdProperty = MvRxViewId()
    final override val mvrxViewId: String by mvrxViewIdProperty

    /** Uses the view lifecycle owner when available, otherwise falls back to the fragment itself. */
    override val subscriptionLifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwnerLiveData.value ?: this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so the saved id is in place for the rest of creation.
        mvrxViewIdProperty.restoreFrom(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvrxViewIdProperty.saveTo(outState)
    }

    override fun onStart() {
        super.onStart()
        // Requests a re-render each time the dialog starts.
        postInvalidate()

        if (fullScreen) {
            val background = MaterialShapeDrawable(
                requireContext(), null, R.attr.alertDialogStyle, R.style.Widget_FullscreenDialog
            ).apply {
                initializeElevationOverlay(context)
                fillColor = ColorStateList.valueOf(
                    requireContext().getThemeColor(R.attr.colorSurface)
                )
            }

            // If the window is null, the layout and background are left unchanged.
            requireDialog().window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(background)
            }
        }
    }

}
