package com.brilatix.orderahead.modules.menuitem.router

import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import javax.inject.Inject

/** The item screen leads nowhere further: its result goes back to the vendor's menu. */
class MenuItemRouter @Inject constructor() : MenuItemContract.Router
