// Stand-in for a company identity provider's sign-in page (the OIDC/SAML sign-in service that SSO hands the user
// to), an outside service. A plain page: "Sign in" lets the user through, issues a one-time authorization code and
// sends the user back to the app's redirect URL with it, the way the provider's redirect does; back cancels.
package com.brilatix.stubs.identityprovider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.util.UUID

class IdentityProviderActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val signInUrl = intent.getStringExtra(EXTRA_SIGN_IN_URL).orEmpty()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = signInUrl })
            addView(Button(context).apply {
                id = android.R.id.button1
                text = "Sign in"
                setOnClickListener { signIn() }
            })
        })
    }

    /** The provider lets the user through: back to the redirect URL with a new authorization code. */
    fun signIn() {
        val redirectUrl = intent.getStringExtra(EXTRA_REDIRECT_URL).orEmpty()
        val separator = if (redirectUrl.contains('?')) '&' else '?'
        setResult(RESULT_OK, Intent().putExtra("full_redirect_url", "$redirectUrl${separator}code=${UUID.randomUUID()}"))
        finish()
    }

    companion object {
        const val EXTRA_SIGN_IN_URL = "sign_in_url"
        const val EXTRA_REDIRECT_URL = "redirect_url"

        fun createIntent(context: Context, signInUrl: String?, redirectUrl: String?): Intent =
            Intent(context, IdentityProviderActivity::class.java)
                .putExtra(EXTRA_SIGN_IN_URL, signInUrl)
                .putExtra(EXTRA_REDIRECT_URL, redirectUrl)
    }
}
