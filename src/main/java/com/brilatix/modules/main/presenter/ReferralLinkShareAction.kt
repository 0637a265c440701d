/*
 * Builds and shows a Branch referral share sheet for one user. Invoking it creates a universal
 * object whose canonical id and metadata carry that uuid, link properties whose feature and
 * channel come from string resources, and share text from two localized fragments. It is a plain
 * function object, so MainPresenter can run it as the completion callback once the share-click
 * event is handled. It reads the presenter's public context and router.
 */
package com.brilatix.modules.main.presenter

import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.utils.extensions.normalizeBDString
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle

class ReferralLinkShareAction(
    private val presenter: MainPresenter,
    private val uuid: String,
    private val localizedStrings: Map<String, String>
) : () -> Unit {

    override fun invoke() {
        val branchUniversalObject = BranchUniversalObject()
            .setCanonicalIdentifier(
                Applanga.getStringNoDefaultValue(
                    presenter.context,
                    R.string.branch_universal_object_identifier,
                    uuid
                )
            )
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata("referee_uuid", uuid)
                    .addCustomMetadata("feature", "sharing")
                    .addCustomMetadata("campaign", "app sharing")
            )
        // The text is the first fragment after normalizeBDString, a fixed name, then the second
        // fragment as given.
        val shareText =
            "${localizedStrings["Check_out_the"].normalizeBDString()} Harbor Hub${localizedStrings["app_for"]}"
        val linkProperties = LinkProperties()
            .setFeature(Applanga.getStringNoDefaultValue(presenter.context, R.string.branch_link_properties_feature))
            .setChannel(Applanga.getStringNoDefaultValue(presenter.context, R.string.branch_link_properties_channel))
        // The sheet gets an empty message title, with the share text as its message body.
        val shareSheetStyle = ShareSheetStyle(presenter.context, "", shareText)
        presenter.router.showBranchShareSheet(
            branchUniversalObject,
            linkProperties, shareSheetStyle
        )
    }
}
