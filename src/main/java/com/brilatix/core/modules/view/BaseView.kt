package com.brilatix.core.modules.view

/**
 * What every screen's view offers its presenter.
 */
interface BaseView {
    fun showLoading()

    fun hideLoading()

    /** A request that needs the connection could not reach the server: the no-connection dialog, retrying on close. */
    fun showNoConnectionDialog(repeatCallback: () -> Unit) = Unit
}
