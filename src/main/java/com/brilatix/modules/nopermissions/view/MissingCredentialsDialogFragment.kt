/*
 * Dialog showing a contact e-mail passed in its arguments. newInstance stores the address under
 * "email"; onViewCreated reads it back, shows it and gives the text view a click listener built
 * from this fragment and the address. launchIntentForEmail starts a SENDTO intent with a "mailto:"
 * URI and the address as EXTRA_EMAIL.
 */
package com.brilatix.modules.nopermissions.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.R

/** Tells the user they have no credentials yet; a tap on the contact's e-mail writes to it. */
class MissingCredentialsDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_missing_credentials, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No arguments, or a null address given to newInstance, becomes an empty string.
        val email = arguments?.getString(ARGUMENT_EMAIL).orEmpty()
        view.findViewById<TextView>(R.id.contactEmail).apply {
            text = email
            setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this@MissingCredentialsDialogFragment, email))
        }
    }

    /** A new e-mail to [email] in the user's mail app. */
    fun launchIntentForEmail(email: String) {
        // startActivity throws ActivityNotFoundException when no app handles mailto.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(email)))
    }

    companion object {
        private const val ARGUMENT_EMAIL = "email"

        fun newInstance(email: String?) = MissingCredentialsDialogFragment().apply { arguments = bundleOf(ARGUMENT_EMAIL to email) }
    }
}
