/*
 * Dagger wiring for the typed article screen. The component takes the app component as a
 * dependency and the fragment as a bound instance. The module maps the router interface to
 * BaseArticleViewRouter. Binding the fragment is what lets that router receive the exact fragment
 * it navigates from.
 */
package com.brilatix.modules.articleview.typed.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.articleview.base.contract.BaseArticleViewContract
import com.brilatix.modules.articleview.base.router.BaseArticleViewRouter
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ArticleViewModule::class])
interface ArticleViewComponent {
    fun inject(fragment: ArticleViewFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: ArticleViewFragment): ArticleViewComponent
    }
}

@Module
interface ArticleViewModule {
    @Binds
    fun bindRouter(router: BaseArticleViewRouter): BaseArticleViewContract.Router
}
