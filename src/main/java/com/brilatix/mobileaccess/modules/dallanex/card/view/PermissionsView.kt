/*
 * Shows permission entries in a vertical list through a PermissionsAdapter that the view builds on
 * request. Font and color are kept in fields, so values set before the adapter exists are copied
 * onto it when it is made, and later values are pushed to it directly. Lists submitted before
 * setPermissionsAdapter runs are dropped.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.services.FontsProvider
import com.brilatix.mobileaccess.entities.mobileaccess.PermissionEntity
import com.brilatix.mobileaccess.modules.dallanex.card.adapter.PermissionsAdapter

/**
 * The permissions the reader screen still lacks; a tap on one leads to where it is given.
 */
class PermissionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var permissionsAdapter: PermissionsAdapter? = null
    private var font: Typeface? = null
    private var color: Int? = null

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setFont(font: Typeface?) {
        this.font = font
        permissionsAdapter?.font = font
    }

    fun setColor(color: Int) {
        this.color = color
        permissionsAdapter?.color = color
    }

    fun setPermissionsAdapter(
        fontsProvider: FontsProvider,
        context: Context,
        localizedStrings: Map<String, String>?,
        listener: Fragment
    ) {
        // Each call replaces any earlier adapter and its list; a font set before wins over
        // fontsProvider.bodyFont, and color stays null if it was never set.
        permissionsAdapter = PermissionsAdapter(listener, context, localizedStrings).also {
            it.font = font ?: fontsProvider.bodyFont
            it.color = color
        }
        adapter = permissionsAdapter
    }

    fun setPermissionsList(permissions: List<PermissionEntity?>?) {
        // Null entries are removed, e.g. [a, null, b] becomes [a, b].
        permissionsAdapter?.submitList(permissions?.filterNotNull())
    }
}
