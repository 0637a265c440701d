/*
 * View contract for a list screen of items of type T: it names its localization keys, takes their
 * texts, then receives the loaded items or a failure.
 */
package com.brilatix.modules.viewall.contract

import com.brilatix.core.modules.view.BaseView

interface BaseViewAllContract {
    interface View<T> : BaseView {
        fun getLocalizationKeys(): MutableList<String>

        fun setLocalization(texts: Map<String, String>)

        fun onGetItemsSuccess(items: List<T>)

        fun onGetItemsFailed()
    }
}
