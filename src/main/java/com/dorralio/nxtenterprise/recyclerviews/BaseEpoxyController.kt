package com.dorralio.nxtenterprise.recyclerviews

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController

/**
 * buildModels is final, so subclasses customise only through buildItemModel and addModels.
 */
abstract class BaseEpoxyController<T> : TypedEpoxyController<List<T>>() {
    /**
     * Builds one model per item of [data] with [buildItemModel], using [mapIndexed] to pass in
     * each item's [currentPosition], and adds them all through [addModels].
     */
    final override fun buildModels(data: List<T>?) {
        // Null data builds no models at all. An empty list adds an empty model list.
        data?.let {
            // Map each item of the list to a model with [buildItemModel] and add them all.
            this.addModels(data.mapIndexed { index: Int, item: T ->
                buildItemModel(index, item)
            })
        }
    }

    /**
     * This is a wrapper method. All calls going through this method go to [EpoxyController.add].
     * This method can be overridden to preprocess the models before they are added.
     * @param models The list of [EpoxyModel] that were returned from [buildItemModel].
     *
     * @see EpoxyController.add
     */
    open fun addModels(models: List<EpoxyModel<*>>) {
        // An override that skips this super call adds no models.
        super.add(models)
    }

    /**
     * Build the model for a single item. Place the models to build directly in this method and
     * return the model.
     *
     * @param currentPosition The current position in the list of [data]
     * @param item The item of type [T] at [currentPosition].
     * @return The built [EpoxyModel].
     */
    abstract fun buildItemModel(currentPosition: Int, item: T): EpoxyModel<*>
}
