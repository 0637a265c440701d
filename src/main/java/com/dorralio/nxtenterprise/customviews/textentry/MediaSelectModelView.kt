/*
 * An Epoxy model view that draws one media thumbnail cell in a selectable grid. Epoxy sets its
 * props. `media` loads the thumbnail, or a solid theme-colour placeholder when it has nothing to
 * load. `selected` shows or hides a top-end decoration. `video` shows a duration label read from
 * the stored media's uri. `media`, `selected` and `video` each read state that another prop sets:
 * the loader, the selection flag and the media. `onLayout` then gives every cell the same fixed
 * size.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setMargins
import androidx.core.view.updateLayoutParams

import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.zensarix.reactive.and
import com.zensarix.reactive.let2
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.customviews.showOrHide
import com.dorralio.nxtenterprise.customviews.baseui.RoundedView
import com.dorralio.nxtenterprise.customviews.baseui.ViewWithLayout
import com.dorralio.nxtenterprise.media.LsImageLoader
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.LsMediaManager
import com.dorralio.nxtenterprise.media.showImage
import com.dorralio.nxtenterprise.utils.getThemeColor

import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_MATCH_HEIGHT)
class MediaSelectModelView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ViewWithLayout(
  layout = R.layout.ls_media_select_frame,
  context = context,
  attrs = attrs,
  defStyleAttr = defStyleAttr
) {
  /**
   * Both values are cached so that `media` and `selected` can each rebuild the content description
   * using the other prop's latest value.
   */
  private var _media: LsMedia? = null
  private var _selected: Boolean = false

  private var imageLoader: LsImageLoader? = null
  private var onClicked: (() -> Unit)? = null

  init {
    // This is the selection badge, pinned to the top-end corner; `selected` toggles whether it is
    // visible.
    findViewById<RoundedView>(R.id.attached_decoration_frame).apply {
      setBackgroundResource(R.drawable.gradient_blastoise)
      layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
        gravity = Gravity.END or Gravity.TOP
      }
    }

    // These decorative children are kept out of accessibility, so the cell's own
    // contentDescription is what gets announced.
    listOf(
      findViewById<AppCompatImageView>(R.id.attached_decoration_icon),
      findViewById<TextView>(R.id.video_length_text),
      findViewById<AppCompatImageView>(R.id.video_icon)
    ).forEach { iv ->
      iv.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
  }

  /**
   * The first format argument names the media type, wrapped in acc_thing_selected when selected.
   * The second is the action, acc_deselect or acc_select, so a selected cell reads as tapping to
   * deselect it.
   */
  private fun Context.getMediaContentDescription(
    media: LsMedia,
    selected: Boolean
  ): String =
    getString(
      R.string.acc_description_tap_to_action,
      if (selected) {
        getString(
          R.string.acc_thing_selected,
          media.mediaType.getContentDescription(resources)
        )
      } else {
        media.mediaType.getContentDescription(resources)
      },
      getString(if (selected) R.string.acc_deselect else R.string.acc_select)
    )

  /**
   * DoNotHash leaves the loader out of the model's equals and hashCode, so swapping loaders alone
   * does not make Epoxy see a changed model.
   */
  @ModelProp(options = [ModelProp.Option.DoNotHash])
  fun imageLoader(imageLoader: LsImageLoader) {
    this.imageLoader = imageLoader
  }

  @ModelProp
  fun media(media: LsMedia?) {
    // The media is stored before loading, so that a later `selected` or `video` call can read it.
    _media = media

    (imageLoader and media).let2 { loader, mediaItem ->
      findViewById<AppCompatImageView>(R.id.ls_media_select_thumbnail_holder).showImage(mediaItem, loader)
      contentDescription =
        context.getMediaContentDescription(mediaItem, _selected)
    } ?: run {
      contentDescription = null
      findViewById<AppCompatImageView>(R.id.ls_media_select_thumbnail_holder).setImageDrawable(
        ColorDrawable(context.getThemeColor(R.attr.surface1000))
      )
    }
  }

  @CallbackProp
  fun onClick(onClicked: (() -> Unit)?) {
    this.onClicked = onClicked
    onClicked?.let {
      // The listener calls the lambda passed in this call.
      setOnClickListener { onClicked() }
    }
  }

  public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // The cell is resized on every layout. For example, at 1080 px screen width and density 3,
    // MARGIN is 6, so the width is 1080 / 4 − 12 = 258, and the height is 360.
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
      height = MEDIA_SELECT_FRAME_HEIGHT
      width = LsViewUtils.screenWidth / MEDIA_SELECT_COLUMNS_PER_SCREEN - MARGIN * 2
      setMargins(MARGIN)
    }
  }

  @ModelProp
  fun selected(selected: Boolean) {
    _selected = selected

    findViewById<RoundedView>(R.id.attached_decoration_frame).showOrHide(selected)

    // The description is refreshed only if media has already been set; otherwise `media` builds it
    // later from `_selected`.
    _media?.let { media ->
      contentDescription =
        context.getMediaContentDescription(media, selected)
    }
  }

  @ModelProp
  fun video(isVideo: Boolean) {
    if (isVideo) {
      findViewById<LinearLayout>(R.id.video_indicator).show()
      // The duration comes from whatever `_media` holds at this moment, so its uri may be null if
      // `media` has not run yet.
      findViewById<TextView>(R.id.video_length_text).text = LsMediaManager.getVideoDurationText(
              context.contentResolver,
              _media?.uri
      )
    } else {
      findViewById<LinearLayout>(R.id.video_indicator).hide()
    }
  }

  companion object {
    const val MEDIA_SELECT_ROWS = 2
    const val MEDIA_SELECT_COLUMNS_PER_SCREEN = 4
    /**
     * With 2 rows of 4 columns, this is 8.
     */
    const val MEDIA_SELECT_ITEMS_PER_SCREEN = MEDIA_SELECT_ROWS * MEDIA_SELECT_COLUMNS_PER_SCREEN

    /**
     * 120 dp is converted to whole pixels once, at class load.
     */
    private val MEDIA_SELECT_FRAME_HEIGHT = (LsViewUtils.density * 120).roundToInt()

    private val MARGIN = (LsViewUtils.density * 2).roundToInt()
  }
}
