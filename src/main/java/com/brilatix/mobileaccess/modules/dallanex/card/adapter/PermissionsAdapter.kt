/*
 * Diffing list of missing-permission rows, each a single TextView. Font and color are optional and
 * applied at bind time when set, so rows bound before they are assigned keep the layout's look.
 * Only the entry whose permission is android.permission.BLUETOOTH opens the Bluetooth dialog;
 * every other entry leads to the app's settings page.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.PermissionEntity
import com.brilatix.mobileaccess.utils.extentions.openAppSettings
import com.brilatix.mobileaccess.utils.showDialogEnableBluetooth

/**
 * One row per missing permission. Bluetooth and activity recognition open the Bluetooth dialog; the
 * others lead to the app's system settings.
 */
class PermissionsAdapter(
    val fragment: Fragment,
    val context: Context,
    private val localizedStrings: Map<String, String>?
) : ListAdapter<PermissionEntity, PermissionsAdapter.PermissionViewHolder>(DIFF) {

    var font: Typeface? = null
    var color: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PermissionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_permission, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val entity = getItem(position)
        // The title chain is the entity's own title, else the generic feature-required text, else
        // the raw permission name, e.g. "android.permission.READ_PHONE_STATE".
        holder.title.text = entity.title ?: localizedStrings?.get("mobile_access_screen_permissions_featureRequired") ?: entity.permission
        font?.let { holder.title.typeface = it }
        color?.let { holder.title.setTextColor(it) }
        holder.title.setOnClickListener {
            // Matched by exact string, the same value DallanexCardPresenter uses for its Bluetooth
            // row.
            if (entity.permission == "android.permission.BLUETOOTH") {
                showDialogEnableBluetooth(fragment)
            } else {
                context.openAppSettings(fragment)
            }
        }
    }

    class PermissionViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PermissionEntity>() {
            // A row counts as the same item when the permission string matches; a change in any
            // other field redraws it in place.
            override fun areItemsTheSame(oldItem: PermissionEntity, newItem: PermissionEntity) = oldItem.permission == newItem.permission
            override fun areContentsTheSame(oldItem: PermissionEntity, newItem: PermissionEntity) = oldItem == newItem
        }
    }
}
