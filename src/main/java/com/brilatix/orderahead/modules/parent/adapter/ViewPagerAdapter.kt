/*
 * Feeds a view pager with one companies list fragment per tab, whose company type follows the
 * tab's name.
 */
package com.brilatix.orderahead.modules.parent.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brilatix.orderahead.data.entities.Tabs
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.companies.view.CompaniesListFragment

/**
 * One vendor list per available tab, in the order the tabs are given.
 */
class ViewPagerAdapter(fragment: Fragment, private val tabs: List<String>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = CompaniesListFragment.newInstance(
        when (tabs[position]) {
            Tabs.DELIVERY_TAB.tabName -> CompanyType.DELIVERY
            Tabs.IN_PERSON_TAB.tabName -> CompanyType.IN_PERSON
            else -> CompanyType.PICK_UP
        }
    )
}
