/*
 * Declares both sides of the office request form. The view gives its localization keys, takes the
 * texts, the priorities and the agreements, and shows success or failure. The presenter takes the
 * load, a policy tap, the submitted fields and a tapped link.
 */
package com.brilatix.modules.officecapacitynative.create.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity

interface OfficeCapacityCreateContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        /** The request's priorities to pick from and the agreements that go with a request. */
        fun setData(priorities: List<OfficePriorityEntity>, agreements: List<OfficeAgreementEntity>)

        fun showSuccessfulDialog()

        /** The request could not be sent. */
        fun showError()
    }

    interface Presenter : BasePresenter {
        fun loadData()

        fun handlePolicyDetailsClick(policyDetails: OfficeAgreementPolicyEntity)

        /**
         * The fields as read off the form. In the fragment, endDate, count and purpose arrive null
         * when blank, unparsable or not chosen, and emails arrive as a list that may be empty.
         */
        fun handleSubmitClick(date: String?, endDate: String?, comment: String?, count: Int?, purpose: String?, emails: List<String>?)

        fun handleUrlClick(url: String, text: String?)
    }
}
