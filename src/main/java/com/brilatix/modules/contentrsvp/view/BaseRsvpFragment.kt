package com.brilatix.modules.contentrsvp.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentRsvpBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * Base of the two RSVP screens (an event's; an event's or offer's): the content handed on in argument
 * "article_entity", the shared layout's colours and fonts, the texts, and going back when done.
 */
abstract class BaseRsvpFragment<PresenterType : BasePresenter, ViewType : BaseView> :
    BaseFragment<PresenterType, ViewType, FragmentRsvpBinding>(), BaseView {

    protected val content by lazy { arguments?.getSerializable(ARTICLE_ENTITY) as CategoryInfoEntity }

    protected var texts: Map<String, String> = emptyMap()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentRsvpBinding = FragmentRsvpBinding::inflate

    override fun applyColors() {
        colorsProvider.defaultTextColor.let { color -> listOf(binding.title, binding.message).forEach { it.setTextColor(color) } }
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
        fontsProvider.bodyFont.applyToViews(binding.message)
    }

    open fun close() {
        parentFragmentManager.popBackStack()
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    private companion object {
        const val ARTICLE_ENTITY = "article_entity"
    }
}
