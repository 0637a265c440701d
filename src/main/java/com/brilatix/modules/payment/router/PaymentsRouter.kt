/*
 * Opens the hosted add-card page in the web view activity, with the given title and with the
 * params passed as the script to load there.
 */
package com.brilatix.modules.payment.router

import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.modules.payment.view.PaymentsFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import javax.inject.Inject

class PaymentsRouter @Inject constructor(private val fragment: PaymentsFragment) : PaymentsContract.Router {

    override fun addNewPayment(url: String, title: String, params: String) {
        CombinedWebViewActivity.navigate(fragment.activity, url, title, scriptToLoad = params)
    }
}
