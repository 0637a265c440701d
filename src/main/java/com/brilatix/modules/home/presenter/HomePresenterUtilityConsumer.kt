/*
 * Handles the utility-buttons request, taking the theme Resource captured at construction. The two
 * public constructors differ only in parameter order, which selects classId 0 for success or 1 for
 * error. Both paths run the optional callback, but the success path does so only when the status
 * is SUCCESS.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.theme.ThemeEntity

import io.reactivex.functions.Consumer

import timber.log.Timber

class HomePresenterUtilityConsumer private constructor(
    private val classId: Int,
    private val resource: Resource<*>,
    private val presenter: HomePresenter,
    private val refresh: Boolean,
    private val function: (() -> Unit)?
) : Consumer<Any> {

    // Success handler for the utility buttons request
    constructor(
        resource: Resource<*>,
        presenter: HomePresenter,
        refresh: Boolean,
        function: (() -> Unit)?
    ) : this(0, resource, presenter, refresh, function)

    // Error handler for the utility buttons request
    constructor(
        resource: Resource<*>,
        function: (() -> Unit)?,
        presenter: HomePresenter,
        refresh: Boolean
    ) : this(1, resource, presenter, refresh, function)

    override fun accept(value: Any) {
        when (classId) {
            0 -> {
                val result = value as Resource<*>
                if (result.status == Status.SUCCESS) {
                    // Both the button list and the theme must be non-null; otherwise no buttons
                    // are set, though the callback still runs.
                    val entities = result.data as MutableList<EventsItemEntity>?
                    val entity = resource.data as ThemeEntity?
                    if (entities != null && entity != null) {
                        presenter.setUtilityButtons(entities, entity, refresh)
                    }
                    // Not reached for non-SUCCESS statuses, so the callback is skipped there.
                    function?.invoke()
                }
            }

            else -> {
                // On error the modules are set to an empty list when a theme is present, and the
                // callback runs either way.
                Timber.e(value as Throwable)

                (resource.data as ThemeEntity?)?.let { theme ->
                    presenter.view?.setModules(ArrayList(), theme, refresh)
                }

                function?.invoke()
            }
        }
    }
}
