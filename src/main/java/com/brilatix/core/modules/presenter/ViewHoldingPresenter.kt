package com.brilatix.core.modules.presenter

import com.brilatix.core.modules.view.BaseView

/**
 * Base of the presenters that only hold their screen's view, for the callers that reach that view through them. A
 * view of another type binds as none.
 */
abstract class ViewHoldingPresenter<V : BaseView>(private val viewType: Class<V>) : BasePresenter {

    var view: V? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = viewType.takeIf { it.isInstance(view) }?.cast(view)
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() = Unit

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit
}
