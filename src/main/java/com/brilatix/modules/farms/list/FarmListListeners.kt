package com.brilatix.modules.farms.list

import android.app.Activity
import android.content.Intent
import android.view.View
import com.brilatix.modules.farms.view.EXTRA_KEY_SELECTED_DESCRIPTION

/** The farm picked in the list (by its position) goes back to the farm dialog by its description, and the list closes. */
class FarmItemClickListener(private val fragment: FarmListFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val farm = (fragment.binding.list.adapter as FarmListAdapter).getItem(position)
        fragment.activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_KEY_SELECTED_DESCRIPTION, farm.description))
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
