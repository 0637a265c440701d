/*
 * Feeds a paged list with three fixed onboarding pages, each a title and a subtitle looked up by
 * key in the given string map. The fragment only supplies the context for inflating rows. Colors
 * and fonts are reapplied on every bind, so a recycled row never keeps another page's styling.
 */
package com.brilatix.mobileaccess.modules._switch.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.mobileaccess.databinding.ItemMobileAccessSwitchPageBinding

/**
 * The three onboarding pages (what mobile access is, how to use it, the trouble note before activating),
 * titled in [color] (navy blue in the Gecina app).
 */
class MobileAccessSwitchAdapter(
    private val fragment: Fragment,
    private val strings: Map<String, String>?,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val color: Int,
    private val isGecina: Boolean
) : RecyclerView.Adapter<MobileAccessSwitchAdapter.PageViewHolder>() {

    /**
     * Each pair is (title key, subtitle key). The list order is the page order, and its size, 3,
     * is the item count.
     */
    private val pages = listOf(
        "mobile_access_screen_onboarding_slide_one_hid_title" to "mobile_access_screen_onboarding_slide_one_hid_sub_title",
        "mobile_access_screen_onboarding_slide_two_hid_title" to "mobile_access_screen_onboarding_slide_two_hid_sub_title",
        "mobile_access_screen_onboarding_having_trouble_hid" to "mobile_access_screen_onboarding_slide_three_hid_sub_title"
    )

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageViewHolder(
        ItemMobileAccessSwitchPageBinding.inflate(LayoutInflater.from(fragment.requireContext()), parent, false)
    )

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val (title, subTitle) = pages[position]
        with(holder.binding) {
            // A missing map or key leaves the text null, so the page shows blank rather than the
            // key.
            pageTitle.text = strings?.get(title)
            pageSubTitle.text = strings?.get(subTitle)
            pageTitle.setTextColor(color)
            // With isGecina the subtitle takes the same color as the title; otherwise it uses the
            // provider's default text color.
            pageSubTitle.setTextColor(if (isGecina) color else colorsProvider.defaultTextColor)
            fontsProvider.titleFont.applyToViews(pageTitle)
            fontsProvider.bodyFont.applyToViews(pageSubTitle)
        }
    }

    class PageViewHolder(val binding: ItemMobileAccessSwitchPageBinding) : RecyclerView.ViewHolder(binding.root)
}
