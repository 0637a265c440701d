/*
 * Adapts the one-callback display contract to the patching one: any item passed to display's
 * callback is forwarded to the listener's callOnItem.
 */
package com.dorralio.nxtenterprise.utils

import android.view.View

abstract class BaseHolder<T>(view: View) : PatchingBaseHolder<T>(view) {

	override fun displayPatching(data: T, patchingListener: PatchingListener<T>) {
		display(data) {
			patchingListener.callOnItem(it)
		}
	}

	abstract fun display(data: T, clickListener: (T) -> Unit = {})
}
