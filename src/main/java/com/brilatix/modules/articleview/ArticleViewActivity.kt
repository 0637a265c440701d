/*
 * Hosts a single full-screen article page, built from a CategoryInfoEntity passed in the launching
 * intent. The navigate method stores the entity under ARTICLE_ENTITY and can add shared-element
 * scene transitions. onCreate reads the entity back under the same key. It picks the universal or
 * the typed article fragment from the "content_service" flag.
 */
package com.brilatix.modules.articleview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.applanga.android.Applanga
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.activities.BaseContentActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.core.utils.extensions.replaceFragment
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment
import com.brilatix.modules.articleview.universal.view.UniversalArticleViewFragment

class ArticleViewActivity : BaseContentActivity() {

    override fun isFullScreenActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition stays paused until startPostponedEnterTransition is called. This
        // lets shared elements wait for the article content.
        postponeEnterTransition()
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            // If launchDarkly is null, the comparison with true fails and the typed fragment is
            // used.
            replaceFragment(fragmentContainerId, if ((application as HqoApplication)
                    .launchDarkly?.boolVariation("content_service", false) == true) {
                UniversalArticleViewFragment.newInstance(intent.extras?.getSerializableExtra(CategoryInfoEntity::class.java, ARTICLE_ENTITY))
            } else {
                ArticleViewFragment.newInstance(intent.extras?.getSerializableExtra(CategoryInfoEntity::class.java, ARTICLE_ENTITY))
            })
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Applanga.wrap(newBase))
    }

    companion object {
        /**
         * The key links the extra written in navigate to the one read in onCreate.
         */
        const val ARTICLE_ENTITY = "article_entity"

        /**
         * With an empty map no options bundle is passed and the activity starts without a scene
         * transition. Otherwise each view-name entry becomes one shared-element pair.
         */
        fun navigate(activity: Activity?, entity: CategoryInfoEntity, sharedElements: Map<View, String> = mapOf()) {
            activity ?: return
            val navigationIntent = Intent(activity, ArticleViewActivity::class.java)
            navigationIntent.putSerializableExtra(entity, ARTICLE_ENTITY)
            activity?.startActivity(navigationIntent,
                if (sharedElements.isNotEmpty()) activity.run {
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this,
                        *sharedElements.toList().map { shared -> Pair<View, String>(shared.first, shared.second) }.toTypedArray()
                    ).toBundle()
                } else null)
        }
    }
}
