/*
 * Reacts to a chosen building by passing its uuid to the fragment's presenter and then closing the
 * start-side drawer.
 */
package com.brilatix.modules.main.view

import androidx.core.view.GravityCompat

import com.brilatix.core.entities.building.BuildingEntity

class MainFragmentBuildingClickListener(private val fragment: MainFragment) : Function1<BuildingEntity, Unit> {

    override fun invoke(building: BuildingEntity) {
        // A building with a null uuid is ignored, and the drawer stays open.
        building.uuid?.let {
            fragment.presenter.handleSelectedBuilding(it)
            fragment.binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
