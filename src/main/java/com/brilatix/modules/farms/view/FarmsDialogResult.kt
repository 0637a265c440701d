package com.brilatix.modules.farms.view

/** The description of the farm picked in the farm list, handed back to the farm dialog. */
const val EXTRA_KEY_SELECTED_DESCRIPTION = "selected_farm_description"
