/*
 * Shows a one-button dialog whose title, message, button label, button color and cancelability all
 * travel in its arguments bundle, written by newInstance and read back in onCreate and
 * onViewCreated. The binding exists only between onCreateView and onDestroyView. The click
 * callback is a plain field that the caller sets after newInstance.
 */
package com.brilatix.modules.updatepassword.view

import com.brilatix.modules.sso.view.SsoSignInFragmentClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brilatix.R
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.databinding.FragmentUpdatePasswordResultDialogBinding

/**
 * The outcome of a password change or reset: a title, a message and one button, which closes the dialog and then
 * runs [buttonCallback].
 */
class UpdatePasswordResultDialogFragment : DialogFragment() {

    /**
     * Set by the caller after creation; it is not part of the arguments bundle.
     */
    var buttonCallback: (() -> Unit)? = null

    private var _binding: FragmentUpdatePasswordResultDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FarmsDialog)
        // With no arguments the dialog stays cancelable; newInstance always writes the flag.
        isCancelable = arguments?.getBoolean(ARGUMENT_CANCELABLE) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentUpdatePasswordResultDialogBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(_binding)
        binding.title.text = arguments?.getString(ARGUMENT_TITLE)
        binding.message.text = arguments?.getString(ARGUMENT_MESSAGE)
        binding.button.text = arguments?.getString(ARGUMENT_BUTTON)
        // Int.MIN_VALUE means no color: getInt returns it when the key is absent, and the layout's
        // own button background is then kept.
        arguments?.getInt(ARGUMENT_COLOR, Int.MIN_VALUE)?.takeIf { it != Int.MIN_VALUE }?.let {
            binding.button.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, it)
        }
        // The click handling lives in SsoSignInFragmentClickListener, which is given this dialog.
        binding.button.setOnClickListener(SsoSignInFragmentClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment itself lives on.
        _binding = null
    }

    companion object {
        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_BUTTON = "button"
        private const val ARGUMENT_COLOR = "primaryColor"
        private const val ARGUMENT_CANCELABLE = "cancelable"

        /**
         * primaryColor is always written, so a caller that wants the default background passes
         * Int.MIN_VALUE.
         */
        fun newInstance(title: String?, message: String?, buttonText: String?, @ColorInt primaryColor: Int, cancelable: Boolean) =
            UpdatePasswordResultDialogFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_MESSAGE to message,
                    ARGUMENT_BUTTON to buttonText,
                    ARGUMENT_COLOR to primaryColor,
                    ARGUMENT_CANCELABLE to cancelable
                )
            }
    }
}
