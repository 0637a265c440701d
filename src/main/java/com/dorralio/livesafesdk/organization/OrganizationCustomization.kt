/*
 * Holds per-organization text and flags that Gson fills from the JSON keys named in
 * @SerializedName, with most setters private. Two getters fill gaps lazily. The emergency text and
 * the tip-submitted message fall back to SDK string resources when the stored value is missing.
 * Each writes the fallback back into its field, so later reads return that cached value. Both
 * fallbacks read the context from ZensaRixSDK.getInstance(), so that singleton must be set up
 * before these getters are first read.
 */
package com.dorralio.livesafesdk.organization

import android.content.Context
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK

class OrganizationCustomization {

    @SerializedName("emergencyText")
    private var emergencyTextRaw: String? = null
        get() {
            // TextUtils.isEmpty treats null and "" as empty but keeps a whitespace-only value,
            // unlike the blank check in getTipSubmittedPopupMessage.
            field = if (TextUtils.isEmpty(field)) ZensaRixSDK.getInstance()
                .context.getString(R.string.message_police_hint_text) else {
                field
            }
            return field
        }

    @SerializedName("hintText")
    var hintText: String? = null
        private set

    @SerializedName("tipSelectTitle")
    var tipSelectTitle: String? = null
        private set

    @SerializedName("safeRideHint")
    var safeRideHint: String? = null
        private set

    @SerializedName("chatText")
    private var rawChatText : String? = null

    fun getChatText(): String? {
        return rawChatText
    }


    @SerializedName("beforeCallSecurityTitle")
    var beforeCallSecurityTitle: String? = null

    @SerializedName("beforeCallSecurityMessage")
    var beforeCallSecurityMessage: String? = null

    @SerializedName("isAnonymousDisabled")
    var isAnonymousDisabled: Boolean = false
        private set

    @SerializedName("addEventResponseMessage")
    private var tipSubmittedPopupMessage: String? = null

    /**
     * Returns the custom tip submitted response message.
     * If none is set or it is blank, the message from the fallback passed in will be used.
     */
    @JvmOverloads
    fun getTipSubmittedPopupMessage(
        fallback: (context: Context) -> String = {
            it.getString(R.string.default_tip_submitted_popup_message)
        },
    ): String {
        val message: String = tipSubmittedPopupMessage.let {
            if (it.isNullOrBlank()) null else it
        } ?: fallback(ZensaRixSDK.getInstance().context)
        // Once cached, a later call with a different fallback still returns this first message.
        tipSubmittedPopupMessage = message
        return message
    }

    @SerializedName("callEnabledinSW")
    val isCallEnabledinSW: Boolean = true

    val emergencyText: String? get() = emergencyTextRaw
}
