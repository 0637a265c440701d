/*
 * Base for list items that pairs a UUID, an identifier and a layout with their view holder.
 */
package com.dorralio.nxtenterprise.recyclerviews

import android.view.View
import com.dorralio.nxtenterprise.utils.BaseHolder
import java.util.UUID

abstract class RecyclerItem(open val uuid: UUID, val identifier: Int, val layout: Int) {
    abstract fun getVH(view: View): BaseHolder<*>
}
