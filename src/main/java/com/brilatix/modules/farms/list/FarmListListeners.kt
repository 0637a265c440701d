package com.brilatix.modules.farms.list

import android.app.Activity
import android.content.Intent
import android.view.View

/** The farm picked in the list goes back to the farm dialog by its position, and the list closes. */
class FarmItemClickListener(private val fragment: FarmListFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtra("selected_farm_position", position))
            finish()
        }
    }
}

/** Back closes the list without a pick. */
class BackClickListener(private val fragment: FarmListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.activity?.finish()
    }
}
