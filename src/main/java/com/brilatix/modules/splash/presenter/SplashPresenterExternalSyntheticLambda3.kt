/*
 * Handles one of three theme or cleanup outcomes as an RxJava Consumer, chosen by the int. With 0
 * it applies a loaded theme with white as the colour. With 1 it logs a theme failure and falls
 * back to no theme with white. Any other value logs a failed database clear and opens
 * authorization.
 */
package com.brilatix.modules.splash.presenter

import androidx.core.content.ContextCompat

import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.theme.ThemeEntity

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class SplashPresenterExternalSyntheticLambda3(
    private val presenter: SplashPresenter,
    private val errorType: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        if (errorType == 0) {
            val themeResource: Resource<ThemeEntity> = t as Resource<ThemeEntity>
            // Any status other than SUCCESS is ignored, so the view gets no theme call for it.
            if (themeResource.status == Status.SUCCESS) {
                val color = ContextCompat.getColor(presenter.context, R.color.white)
                presenter.view?.setDefaultThemeWithBuilding(
                    themeResource.data,
                    color
                )
            }
        } else if (errorType == 1) {
            Timber.e(t as Throwable, "Unable to load theme")
            presenter.view?.setDefaultThemeWithBuilding(
                themeEntity = null,
                ContextCompat.getColor(presenter.context, R.color.white)
            )
        } else {
            Timber.e(t as Throwable, "Unable to clear databases")
            presenter.router.openAuthorization()
        }
    }
}
