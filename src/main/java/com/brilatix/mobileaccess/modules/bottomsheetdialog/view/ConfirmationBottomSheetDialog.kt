/*
 * Bottom sheet whose OK button takes its background color from the arguments and just closes the
 * sheet. Closing by any route is reported to the parent fragment when that fragment implements the
 * listener.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.brilatix.mobileaccess.databinding.DialogConfirmationBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Confirms that the access request went to building management.
 */
class ConfirmationBottomSheetDialog : BottomSheetDialogFragment() {

    interface DialogBottomSheetListener {
        fun onDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogConfirmationBottomSheetBinding.inflate(inflater, container, false)
        // Needs the bundle from newInstance: without arguments requireArguments throws, and a
        // missing color reads as 0.
        binding.confirmationOk.setBackgroundColor(requireArguments().getInt(PRIMARY_COLOR))
        binding.confirmationOk.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for the OK button, a swipe or an outside tap alike. When the sheet was shown from
        // an activity there is no parent fragment, and nobody is told.
        super.onDismiss(dialog)
        (parentFragment as? DialogBottomSheetListener)?.onDismiss()
    }

    companion object {
        private const val PRIMARY_COLOR = "primary_color"

        fun newInstance(primaryColor: Int) =
            ConfirmationBottomSheetDialog().apply { arguments = bundleOf(PRIMARY_COLOR to primaryColor) }
    }
}
