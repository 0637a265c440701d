/*
 * Dialog whose title color comes from its arguments. Its Done button closes it, and any dismissal
 * is passed to the parent fragment if that fragment implements CredentialAddedListener.
 */
package com.brilatix.mobileaccess.modules.credentialaddeddilog.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brilatix.mobileaccess.databinding.DialogCredentialAddedBinding

/**
 * Tells the user the typed code was accepted; closing it hands on to the screen that showed it.
 */
class CredentialAddedDialog : DialogFragment() {

    interface CredentialAddedListener {
        fun onDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogCredentialAddedBinding.inflate(inflater, container, false)
        // Needs the bundle from newInstance: without one requireArguments throws, and an absent
        // color reads as 0.
        binding.credentialAddedTitle.setTextColor(requireArguments().getInt(TEXT_COLOR))
        binding.credentialAddedDone.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Also runs on back press or an outside tap, not only Done; with no parent fragment
        // nothing is notified.
        super.onDismiss(dialog)
        (parentFragment as? CredentialAddedListener)?.onDismiss()
    }

    companion object {
        private const val TEXT_COLOR = "text_color"

        fun newInstance(textColor: Int) = CredentialAddedDialog().apply { arguments = bundleOf(TEXT_COLOR to textColor) }
    }
}
