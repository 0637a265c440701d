/*
 * Shows a dialog whose close button only dismisses it and whose proceed button dismisses it and
 * then runs a caller-supplied callback. newInstance stores an optional tint color in the
 * arguments, which onViewCreated reads to restyle the proceed button. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.brilatix.modules.email.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brilatix.R
import com.brilatix.core.utils.extensions.getRippleDrawable
import com.brilatix.databinding.FragmentGuestProcessDialogBinding

class GuestProcessDialog : DialogFragment() {

    companion object {
        fun newInstance(@ColorInt primaryColor: Int): GuestProcessDialog {
            val dialog = GuestProcessDialog()
            dialog.arguments = bundleOf(
                "primaryColor" to primaryColor
            )
            return dialog
        }
    }

    private var _binding: FragmentGuestProcessDialogBinding? = null
    /**
     * Casting a null backing field fails, so read this only between onCreateView and
     * onDestroyView.
     */
    val binding get() = _binding as FragmentGuestProcessDialogBinding

    /**
     * Lives only in this instance's memory rather than in the arguments, so the caller must assign
     * it after newInstance.
     */
    var proceedCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.FarmsDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGuestProcessDialogBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close?.setOnClickListener { dismiss() }
        // Both views are nullable in the binding, so a layout without them just skips that wiring.
        binding.proceed?.let { proceedView ->
            arguments?.getInt("primaryColor", Int.MIN_VALUE)?.let { primaryColor ->
                if (primaryColor != Int.MIN_VALUE) {
                    // Int.MIN_VALUE means no color was given: with null arguments or a missing
                    // key, the layout's own background stays.
                    proceedView.background = requireContext().getRippleDrawable(primaryColor)
                }
            }
            proceedView.setOnClickListener {
                // The dialog closes before the callback runs.
                dismiss()
                proceedCallback?.invoke()
            }
        }
    }
}
