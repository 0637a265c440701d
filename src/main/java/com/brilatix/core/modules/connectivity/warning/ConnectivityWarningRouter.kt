package com.brilatix.core.modules.connectivity.warning

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment

/**
 * The no-connection dialog as the screens' routers show and hide it: one at a time; closing it calls [listener].
 */
interface ConnectivityWarningRouter {

    fun showNoConnectionDialog(
        fragmentManager: FragmentManager,
        listener: DialogInterface.OnDismissListener?,
        repeatCallback: () -> Unit
    ) {
        if (fragmentManager.findFragmentByTag(TAG) != null) return
        ConnectivityWarningDialogFragment.newInstance().show(fragmentManager)
        listener?.let { fragmentManager.findFragmentByTag(TAG)?.let { dialog -> (dialog as DialogFragment).dialog?.setOnDismissListener(it) } }
    }

    fun hideNoConnectionDialog(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismiss()
    }

    companion object {
        private val TAG = ConnectivityWarningDialogFragment::class.java.simpleName
    }
}
