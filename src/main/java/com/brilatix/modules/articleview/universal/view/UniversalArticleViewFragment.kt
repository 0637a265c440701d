package com.brilatix.modules.articleview.universal.view

import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment

/**
 * An article of the content service (universal content): shown as the service has it now, whatever its type.
 */
class UniversalArticleViewFragment : ArticleViewFragment() {

    override val isUniversal: Boolean = true

    companion object {
        fun newInstance(article: CategoryInfoEntity?) =
            UniversalArticleViewFragment().apply { arguments = bundleOf("article_entity" to article) }
    }
}
