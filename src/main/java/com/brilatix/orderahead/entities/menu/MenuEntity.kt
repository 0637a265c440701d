package com.brilatix.orderahead.entities.menu

import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import java.io.Serializable

/**
 * A menu category and the items it lists.
 */
data class MenuEntity(val id: String?, val title: String?, val items: List<MenuItemEntity>) : Serializable
