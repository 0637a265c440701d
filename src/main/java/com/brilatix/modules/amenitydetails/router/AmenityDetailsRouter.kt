/*
 * Performs navigation for the amenity details screen through the injected fragment and its host
 * activity. It can close the activity, open a URL in the combined web view, or share a short link
 * generated from a Branch object through the system share chooser. openShare needs the fragment to
 * be attached when called, because requireContext throws otherwise.
 */
package com.brilatix.modules.amenitydetails.router

import android.content.Intent
import androidx.core.os.bundleOf
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import javax.inject.Inject

class AmenityDetailsRouter @Inject constructor(
    private val fragment: AmenityDetailsFragment,
) : AmenityDetailsContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openAction(url: String) {
        // The default script is requested for every URL except one containing "revel". Navigation
        // and the microfrontend mode are always off.
        CombinedWebViewActivity.navigate(fragment.activity, bundleOf(
            "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
            "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to !url.contains("revel"),
            "BaseWebViewFragment.ARGUMENT_IS_NAVIGATION_ENABLED" to false,
            "BaseWebViewFragment.ARGUMENT_IS_MICROFRONTEND" to false
        ))
    }

    override fun openShare(deeplink: BranchUniversalObject, title: String?, description: String?) {
        // The intent is built inside the link-generation callback, so the chooser opens only after
        // Branch returns a URL.
        deeplink.generateShortUrl(fragment.requireContext(), LinkProperties()) { url, _ ->
            val shareIntent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, listOfNotNull(description, url).joinToString("\n"))
            Intent.createChooser(shareIntent, title).let {
                fragment.activity?.startActivity(it)
            }
        }
    }
}
