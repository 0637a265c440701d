/*
 * Navigation for the office screens. The base class shows a policy's title and text in a plain
 * dialog and opens links in the web view activity. OfficeCapacityRouter adds the move to the
 * request form, passing the title and day that the form's newInstance stores as arguments.
 */
package com.brilatix.modules.officecapacitynative.router

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import java.util.Date
import javax.inject.Inject

/** Where the office screens lead: a policy's text, a link in the web view, the request form. */
open class OfficeCapacityPolicyRouter(private val fragment: Fragment) {

    fun openPolicyDetails(policyDetails: OfficeAgreementPolicyEntity) {
        // OK has no listener, so it only closes the dialog.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(policyDetails.title)
            .setMessage(policyDetails.description)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun openUrl(url: String, title: String?) {
        CombinedWebViewActivity.navigate(fragment.activity, url, title)
    }
}

class OfficeCapacityRouter @Inject constructor(private val fragment: OfficeCapacityFragment) : OfficeCapacityPolicyRouter(fragment) {

    fun goToCreateRequest(alias: String?, date: Date) {
        (fragment.activity as? FragmentNavigator)?.navigateToFragment(OfficeCapacityCreateFragment.newInstance(alias, date), true)
    }
}
