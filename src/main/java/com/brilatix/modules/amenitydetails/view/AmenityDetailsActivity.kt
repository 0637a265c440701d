/*
 * Starts the amenity details screen with the amenity as a serialized intent extra. On first
 * creation it places the details fragment built from that extra. The extra key is the fragment's
 * AMENITY constant, which the fragment also uses for its own arguments.
 */
package com.brilatix.modules.amenitydetails.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.brilatix.core.modules.view.activities.BaseContentActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.entities.amenities.AmenityEntity

/**
 * Hosts the amenity details screen, opened from a tile of the amenities module; the tile's image is shared.
 */
class AmenityDetailsActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the fragment was placed before, so it is created only on the first
        // creation.
        if (savedInstanceState == null) {
            navigateToFragment(AmenityDetailsFragment.newInstance(
                intent.extras?.getSerializableExtra(AmenityEntity::class.java, AmenityDetailsFragment.AMENITY)))
        }
    }

    companion object {
        fun navigate(activity: Activity?, amenity: AmenityEntity, sharedElements: Map<View, String> = mapOf()) {
            activity ?: return
            val intent = Intent(activity, AmenityDetailsActivity::class.java)
                .putSerializableExtra(amenity, AmenityDetailsFragment.AMENITY)
            // Each shared element, a view and its transition name, becomes a pair of the scene
            // transition. An empty map starts the screen with no options.
            activity?.startActivity(intent,
                if (sharedElements.isNotEmpty()) ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    *sharedElements.toList().map { Pair<View, String>(it.first, it.second) }.toTypedArray()
                ).toBundle() else null)
        }
    }
}
