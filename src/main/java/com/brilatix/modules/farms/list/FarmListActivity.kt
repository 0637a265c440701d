/*
 * Shows the farm list in its own activity. The farms, selected position and toolbar texts travel
 * as intent extras built by intent(), and onCreate hands them to FarmListFragment.
 */
package com.brilatix.modules.farms.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity
import com.brilatix.entities.farm.FarmEntity

/**
 * Hosts the farm list that the farm dialog opens for a result.
 */
class FarmListActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the fragment
        // already shown, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            navigateToFragment(
                FarmListFragment.newInstance(
                    intent.getSerializableExtra(EXTRA_FARMS),
                    intent.getIntExtra(EXTRA_SELECTED_POSITION, -1),
                    intent.getStringExtra(EXTRA_BACK_BUTTON_VALUE),
                    intent.getStringExtra(EXTRA_TITLE_VALUE)
                )
            )
        }
    }

    companion object {
        private const val EXTRA_FARMS = "farms"
        /**
         * FarmItemClickListener writes the picked position under the same literal, so these two
         * must change together.
         */
        private const val EXTRA_SELECTED_POSITION = "selected_farm_position"
        private const val EXTRA_BACK_BUTTON_VALUE = "back_button_value"
        private const val EXTRA_TITLE_VALUE = "toolbar_title_value"

        /**
         * Takes an ArrayList so the farms can go in as a Serializable extra.
         */
        fun intent(context: Context, farms: ArrayList<FarmEntity>, selectedFarmPosition: Int, backButtonValue: String?, titleValue: String?) =
            Intent(context, FarmListActivity::class.java)
                .putExtra(EXTRA_FARMS, farms)
                .putExtra(EXTRA_SELECTED_POSITION, selectedFarmPosition)
                .putExtra(EXTRA_BACK_BUTTON_VALUE, backButtonValue)
                .putExtra(EXTRA_TITLE_VALUE, titleValue)
    }
}
