/*
 * Supplies a fixed two-page pager in which each position maps to a take-action or reports
 * fragment. Page titles come from the localized strings map, falling back to app resources when
 * the map lacks a key.
 */
package com.brilatix.zensarix.modules.parent.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.reports.view.ReportsFragment

class ViewPagerAdapter(
    private val fragment: Fragment,
    private val localizedStrings: Map<String, String>?
) : FragmentStateAdapter(fragment) {

    companion object {
        /**
         * Must match the positions handled below. Positions outside 0..1 get an empty Fragment and
         * an empty title.
         */
        const val TAB_COUNT = 2
        const val TAB_TAKE_ACTION = 0
        const val TAB_MY_REPORTS = 1
        private const val SAFETY_SCREEN_TAKE_ACTION = "safety_screen_take_action"
        private const val SAFETY_SCREEN_MY_REPORTS = "safety_screen_my_reports"
    }


    override fun getItemCount(): Int {
        return TAB_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            TAB_TAKE_ACTION -> {
                TakeActionFragment.newInstance()
            }
            TAB_MY_REPORTS -> {
                ReportsFragment.newInstance()
            }
            else -> Fragment()
        }
    }

    fun getPageTitle(position: Int): String {
        return when (position) {
            // A null map and a missing key both fall back to resources, so position 0 shows
            // R.string.take_action when its key is absent.
            TAB_TAKE_ACTION -> localizedStrings?.get(SAFETY_SCREEN_TAKE_ACTION)
                ?: fragment.resources.getString(R.string.take_action)
            TAB_MY_REPORTS -> localizedStrings?.get(SAFETY_SCREEN_MY_REPORTS)
                ?: fragment.resources.getString(R.string.my_reports)
            else -> ""
        }
    }
}
