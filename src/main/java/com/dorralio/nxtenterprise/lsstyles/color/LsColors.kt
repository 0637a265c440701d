/*
 * Holds fixed ARGB color ints for screens across the app and builds GradientDrawable backgrounds
 * from pairs of them. Colors are parsed into fields when an LsColors is constructed. The gradient
 * methods read those fields on every call and return a new drawable each time, while
 * tipReviewMapOverlayGradient is a single drawable built at construction. A few fields are var, so
 * their values can be replaced later; methods that read them, such as white(), see the
 * replacement, but fields copied from them earlier do not.
 */
package com.dorralio.nxtenterprise.lsstyles.color

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import androidx.annotation.ColorInt

@Deprecated("Use NewLsColors")
open class LsColors {
    /**
     * These four are mutable, unlike most colors here, and they go through the parseAsColor
     * extension rather than calling Color.parseColor directly.
     */
    @ColorInt var loading_ball_background_fullscreen = "#AFE3F4".parseAsColor()
    @ColorInt var darkbackgroundthumbnailInFullscreenMedia = "#12161B".parseAsColor()
    @ColorInt var darkbackgroundFullscreenMedia = "#101419".parseAsColor()
    @ColorInt var lightGreyCircle = "#E4F3F9".parseAsColor()
    @ColorInt val fullscreenAttachmentViewButtonColor = Color.WHITE
    @ColorInt val activityRecyclerDividerColor = Color.parseColor("#E9F2F4")
    @ColorInt val activityRed = Color.parseColor("#FF7F7B")
    @ColorInt val darkGrey = Color.parseColor("#4F5868")
    @ColorInt val moreAttachmentsCardBackgroundColor = Color.parseColor("#E2E7F0")
    @ColorInt val inactiveNavbarItemColor = Color.parseColor("#D4D5F1")

    // text
    @ColorInt val faintText = Color.parseColor("#8994A5")
    @ColorInt val textMidGrey = Color.parseColor("#748C95")
    @ColorInt val textDarkMidGrey = Color.parseColor("#647B83")
    @ColorInt val lighterGrey = Color.parseColor("#EAEEF0")
    @ColorInt val appActivitySearchHintText = Color.parseColor("#7B8AA4")

    @ColorInt val tipSubmitButton_disabled = Color.parseColor("#98A7AC")
    @ColorInt val buttonTextThemeTwo = Color.parseColor("#444E5F")

    @ColorInt val theirChatBackground = Color.parseColor("#EAF0F2")
    @ColorInt val attachmentRecyclerBackgroundColor = Color.parseColor("#F0F3F9")

    // gradients
    @ColorInt val charizardStart = Color.parseColor("#FF8E8A")
    @ColorInt val charizardEnd = Color.parseColor("#FE6D69")

    @ColorInt val blastoiseStart = Color.parseColor("#6DE1F7")
    @ColorInt val blastoiseEnd = Color.parseColor("#30B9DA")

    @ColorInt val snorlaxStart = Color.parseColor("#00ADCC")
    @ColorInt val snorlaxEnd = Color.parseColor("#007DAB")

    @ColorInt val pikachuStart = Color.parseColor("#FCDE09")
    @ColorInt val pikachuEnd = Color.parseColor("#FACD07")

    /**
     * Lays pikachuStart at the start and pikachuEnd at the end along orientation, which defaults
     * to top-left to bottom-right. Each call returns a new drawable, so changing one drawable's
     * bounds or colors leaves the others untouched, and the three methods below follow the same
     * pattern with their own start/end pair.
     */
    fun pikachu(orientation: Orientation = Orientation.TL_BR): GradientDrawable {
        return GradientDrawable(orientation, intArrayOf(pikachuStart, pikachuEnd))
    }

    fun snorlax(orientation: Orientation = Orientation.TL_BR): GradientDrawable {
        return GradientDrawable(orientation, intArrayOf(snorlaxStart, snorlaxEnd))
    }

    fun blastoise(orientation: Orientation = Orientation.TL_BR): GradientDrawable {
        return GradientDrawable(orientation, intArrayOf(blastoiseStart, blastoiseEnd))
    }

    fun charizard(orientation: Orientation = Orientation.TL_BR): GradientDrawable {
        return GradientDrawable(orientation, intArrayOf(charizardStart, charizardEnd))
    }

    @ColorInt val chatBackground = "#FAFCFF".parseAsColor()
    @ColorInt val chatBannerBackground = "#DBF6FF".parseAsColor()

    /**
     * Reads lightGrey at call time. lightGrey is declared further down, but it is already
     * initialized whenever a method runs, since methods can only be called on a constructed
     * object.
     */
    fun disabledGrey(): GradientDrawable {
        return lightGrey.constantGradient()
    }

    /**
     * Because lightBackground is a var, reassigning it changes what later calls return.
     */
    fun white(): GradientDrawable {
        return lightBackground.constantGradient()
    }

    @ColorInt var lightBackground = Color.parseColor("#ffffff")

    @ColorInt val lightGrey = Color.parseColor("#91ABB4")

    /**
     * Copies lightBackground's value at construction, which holds the intended color only because
     * lightBackground is declared above; reassigning lightBackground later leaves this field
     * unchanged.
     */
    @ColorInt val NOT_USED = lightBackground

    @ColorInt val appActivityDividerColor = Color.parseColor("#DFEBEF")
    @ColorInt val stateThreeButtonTextColor = "#43BEE6".parseAsColor()
    @ColorInt val stateThreeButtonBackgroundColor = "#DBF6FF".parseAsColor()

    @ColorInt val primaryDarkColor = Color.parseColor("#FF43BEE6")
    @ColorInt val activitySearchBackgroundGrey = Color.parseColor("#591E1F2B")
    @ColorInt val chatbotTextColor = Color.parseColor("#4D535D")
    @ColorInt val typingDotsBackground = Color.parseColor("#F1F5FC")

    @ColorInt val tipSummaryMoreAttachmentsBackground = Color.parseColor("#D2ECF8")
    @ColorInt val textEntryLiteDivider = Color.parseColor("#F4F4F7")

    @ColorInt val toggleTrackYellow = Color.parseColor("#fffac907")
    @ColorInt val toggleTrackGrey = Color.parseColor("#ff98a7ac")

    @ColorInt val chatToggleTextColor = Color.parseColor("#8DA6B0")

    /**
     * Both overlay stops share one base color and differ only in the ratio passed to
     * setAlphaRatio.
     */
    @ColorInt val mapDisabledOverlayGradientTop = Color.parseColor("#080E14").setAlphaRatio(0.8f)
    @ColorInt val mapDisabledOverlayGradientBottom = Color.parseColor("#080E14").setAlphaRatio(0.3f)
    @ColorInt val mapDisabledOverlayButton = Color.parseColor("#4F5969")
    @ColorInt val userDotGradientTop = Color.parseColor("#5CD9F0")
    @ColorInt val userDotGradientBottom = Color.parseColor("#54CCE8")
    @ColorInt val userDotInnerRing = Color.WHITE.setAlphaRatio(0.5f)
    @ColorInt val userDotOuterRing = Color.WHITE.setAlphaRatio(0.25f)

    /**
     * There is a single drawable per LsColors instance, shared by every caller that reads it,
     * unlike the gradient methods that build a new one on each call. Its two colors run top to
     * bottom.
     */
    val tipReviewMapOverlayGradient = GradientDrawable(Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor("#EAEFFA"), Color.parseColor("#00E2E5EB")))

    companion object {
        // Compile-time constant, reachable as LsColors.COLOR_RANGE without an instance.
        const val COLOR_RANGE = 255
    }


    // in this case, colorInt is an ARGB value
    @ColorInt val textEntryScreenBackgroundMask = Color.parseColor("#A6000000")

    @ColorInt val mediaWidgetBackground = Color.parseColor("#54C2E2")

    @ColorInt val mediaWidgetThumbnailFrameBackground = Color.parseColor("#4CB2D1")

    @ColorInt val textEntryThumbnailFrameBackground = Color.parseColor("#E2E8EA")

    @ColorInt val mediaSelectBackground = Color.parseColor("#CCD6E6")

    @ColorInt val highlight = Color.parseColor("#FCDE0A")

    @ColorInt val storageDeniedImagePaneBackground = Color.parseColor("#C4CCDE")

}
