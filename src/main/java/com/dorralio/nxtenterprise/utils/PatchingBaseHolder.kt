package com.dorralio.nxtenterprise.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for holders to provide support for patching.
 */

abstract class PatchingBaseHolder<T >(view: View): RecyclerView.ViewHolder(view) {
  /**
   * Callers that omit the listener get a new PatchingListener on each call.
   */
  abstract fun displayPatching(data: T, patchingListener: PatchingListener<T> = PatchingListener()): Unit
}
