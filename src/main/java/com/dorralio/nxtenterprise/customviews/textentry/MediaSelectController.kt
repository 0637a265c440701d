/*
 * Builds Epoxy models for a paged grid of media thumbnails, each taking half the span count so two
 * fit per row. addModels trims the paged model list before it reaches the base controller, and
 * buildItemModel turns each MediaSelectItem, or a placeholder when the item is null, into a
 * clickable cell that reports its media to onMediaClicked.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.dorralio.nxtenterprise.media.LsImageLoader
import com.dorralio.nxtenterprise.media.LsMedia
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.random.Random

class MediaSelectController(
    val imageLoader: LsImageLoader,
    val onMediaClicked: (LsMedia?) -> Unit
) : PagedListEpoxyController<MediaSelectItem>() {
    // Shows models up to the last one that has media, rounded up to an even count, but at least 8.
    override fun addModels(models: List<EpoxyModel<*>>) {
        val selectedItemsBeforeUnselected =
            if (models.isNotEmpty()) {
                models.listIterator(models.size).let {
                    while (it.hasPrevious()) {
                        val current = (it.previous() as? MediaSelectModelViewModel_)?.media()

                        if (current != null) {
                            break
                        }
                    }

                    // The backward walk stops with nextIndex() on the last model that has media,
                    // so adding one keeps it and all before it; if no model has media, nextIndex()
                    // ends at 0 and one model is kept.
                    models.take(it.nextIndex() + 1)
                }
            } else {
                listOf()
            }

        // E.g. a last media at index 10 keeps 11 models, rounded up to 12; a last media at index 2
        // keeps 3, rounded to 4, then raised to 8.
        val evenNumberOfSelectItemsBeforeUnselected = ceil(selectedItemsBeforeUnselected.size.toFloat() / 2).roundToInt() * 2

        return super.addModels(models.take(max(8, evenNumberOfSelectItemsBeforeUnselected)))
    }

    override fun buildItemModel(currentPosition: Int, item: MediaSelectItem?): EpoxyModel<*> {
        // Items without media get a random id, so a placeholder's id differs on every build.
        return MediaSelectModelViewModel_().id(item?.media?.hashCode() ?: Random.nextInt())
            .imageLoader(imageLoader)
            .media(item?.media)
            .selected(item?.selected ?: false)
            .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / 2 }
            .video(item?.media?.mediaType == LsMedia.MediaType.Video)
            .onClick { onMediaClicked(item?.media) }
    }
}
