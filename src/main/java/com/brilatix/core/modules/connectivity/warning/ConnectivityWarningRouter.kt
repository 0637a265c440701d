package com.brilatix.core.modules.connectivity.warning

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment

/**
 * The no-connection dialog as the screens' routers show and hide it: one at a time; closing it calls [listener], or
 * else runs [repeatCallback] (the request's retry).
 */
interface ConnectivityWarningRouter {

    fun showNoConnectionDialog(
        fragmentManager: FragmentManager,
        listener: DialogInterface.OnDismissListener?,
        repeatCallback: () -> Unit
    ) {
        if (fragmentManager.findFragmentByTag(TAG) != null) return
        val warning = ConnectivityWarningDialogFragment.newInstance()
        warning.show(fragmentManager)
        // The dialog's own listener belongs to the DialogFragment (its OK button dismisses through it): the warning's
        // removal is what tells that the user closed it.
        warning.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event != Lifecycle.Event.ON_DESTROY || !warning.isRemoving) return@LifecycleEventObserver
            if (listener != null) listener.onDismiss(warning.dialog) else repeatCallback()
        })
    }

    fun hideNoConnectionDialog(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismiss()
    }

    companion object {
        private val TAG = ConnectivityWarningDialogFragment::class.java.simpleName
    }
}
