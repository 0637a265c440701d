/*
 * When a dialog is dismissed, reruns the create fragment's validation checks, but only while its
 * arrival-time error view is visible. A missing error view skips validation.
 */
package com.brilatix.modules.articleview.base.presenter

import android.content.DialogInterface
import android.view.View
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment

class OfficeCapacityCreateDismissListener(private val fragment: OfficeCapacityCreateFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (fragment.binding.arrivalTimeError?.visibility == View.VISIBLE) {
            fragment.performValidationChecks()
        }
    }
}
