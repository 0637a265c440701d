package com.brilatix.core.modules.view

/**
 * What every screen's view offers its presenter.
 */
interface BaseView {
    fun showLoading()

    fun hideLoading()
}
