/*
 * Answers module customization questions by checking a fixed workspace string against two
 * constants. The support email, help-desk URL and help-desk switch are returned unconditionally.
 * Because the workspace never changes, every flag gives the same answer on every read.
 */
package com.brilatix.app.di.info

import android.content.Context
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import java.util.Locale
import javax.inject.Inject

class DefaultModuleCustomizationsProviderImpl @Inject constructor(
    context: Context
): DefaultModuleCustomizationsProvider {
    companion object {
        private const val HPP = "HPP"
        private const val VORNADO = "VORNADO"
        private const val SUPPORT_EMAIL = "support@company.example"
        private const val SALESFORCE_URL = "https://portal.example/webview/help-desk"
        private const val CUSTOM_SPLASH_GIF_URL = "https://assets.example/assets/whitelabel/custom/video/splash.gif"
    }

    private val workspace = "atticusworks"

    /**
     * contains matches the constant anywhere in the workspace and ignores case, while the splash
     * checks below need the whole uppercased workspace to equal it exactly.
     */
    override val hasCustomZendeskEmail: Boolean
        get() = workspace.contains(VORNADO, ignoreCase = true)

    override val hasCustomSplash: Boolean
        get() = workspace.uppercase(Locale.getDefault()) == VORNADO

    override val getSplashDelay: Long
        get() = if (workspace.uppercase(Locale.getDefault()) == VORNADO) {
            2800L
        } else {
            500L
        }

    override val hasCustomSignup: Boolean
        get() = workspace.contains(VORNADO, ignoreCase = true)

    override val hasCustomToS: Boolean
        get() = workspace.contains(HPP, ignoreCase = true)

    override val getSupportEmail: String
        get() = SUPPORT_EMAIL

    override val useSalesforce: Boolean
        get() = true

    override val salesforceUrl: String
        get() = SALESFORCE_URL

    override val hasCustomDataRequest: Boolean
        get() = workspace.contains(VORNADO, ignoreCase = true)

    override val hasCustomShowZensaRixSecondary: Boolean
        get() = workspace.contains(VORNADO, ignoreCase = true)

    /**
     * Returns an empty string rather than null when the splash check fails, and with the fixed
     * workspace that is the result on every read.
     */
    override val getCustomSplashGifUrl: String
        get() = if (workspace.uppercase(Locale.getDefault()) == VORNADO) {
            CUSTOM_SPLASH_GIF_URL
        } else {
            ""
        }
}
