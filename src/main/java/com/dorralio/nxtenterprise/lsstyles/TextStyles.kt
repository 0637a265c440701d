/*
 * Supplies typefaces loaded from the app's font resources, a few ready-made text styles for chat
 * messages, and fixed text colors, sizes and line-spacing factors. Every typeface method goes
 * through getFont, so a font that fails to load yields a system default instead of null. The chat
 * style methods build a fresh TextStyleSpec from those typefaces on each call.
 */
package com.dorralio.nxtenterprise.lsstyles

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.dorralio.nxtenterprise.R

@Deprecated("Use NewTextStyles")
open class TextStyles {

    /**
     * Returns fallback whenever ResourcesCompat.getFont yields null. The default fallback is the
     * regular system face, so the non-bold fonts fall back to Typeface.DEFAULT.
     */
    private fun getFont(context: Context, @FontRes fontRes: Int, fallback: Typeface = Typeface.DEFAULT): Typeface {
        return ResourcesCompat.getFont(context, fontRes) ?: fallback
    }

    fun openSans(context: Context): Typeface {
        return getFont(context, R.font.opensans_regular)
    }

    /**
     * Heavier faces pass Typeface.DEFAULT_BOLD as the fallback, so text keeps a bold weight if the
     * resource can't be loaded; avenirHeavy and avenirBlack do the same.
     */
    fun openSansBold(context: Context): Typeface {
        return getFont(context, R.font.opensans_bold, Typeface.DEFAULT_BOLD)
    }

    fun avenir(context: Context): Typeface {
        return getFont(context, R.font.avenir_medium)
    }

    fun avenirHeavy(context: Context): Typeface {
        return getFont(context, R.font.avenir_heavy, Typeface.DEFAULT_BOLD)
    }

    fun avenirBlack(context: Context): Typeface {
        return getFont(context, R.font.avenir_black, Typeface.DEFAULT_BOLD)
    }

    fun avenirLight(context: Context): Typeface {
        return getFont(context, R.font.avenir_light)
    }

    fun robotoMedium(context: Context): Typeface {
        return getFont(context, R.font.roboto_medium)
    }

    /**
     * Arguments are passed by position here, unlike the named calls below, and only this style
     * uses a fixed white instead of a color from LsStyles.colors.
     */
    fun myChatStyle(context: Context): TextStyleSpec {
        return TextStyleSpec(Color.WHITE, openSans(context), 16f)
    }

    /**
     * Colors are read from LsStyles.colors at call time, so each call reflects whatever that
     * object holds then.
     */
    fun theirChatStyle(context: Context): TextStyleSpec {
        return TextStyleSpec(
                textColor = LsStyles.colors.chatbotTextColor,
                typeface = openSans(context),
                textSize = 16f,
                hintTextColor = LsStyles.colors.lightGrey
        )
    }

    fun chatTimestampStyle(context: Context): TextStyleSpec {
        return TextStyleSpec(
                textColor = LsStyles.colors.lightGrey,
                typeface = openSans(context),
                textSize = 12f
        )
    }

    fun chatSenderStyle(context: Context): TextStyleSpec {
        return TextStyleSpec(
                textColor = LsStyles.colors.darkGrey,
                typeface = avenirHeavy(context),
                textSize = 12f
        )
    }

    /**
     * Each TextStyles instance parses these colors during construction, and Color.parseColor
     * throws IllegalArgumentException on a malformed string, which would make construction fail.
     */
    @ColorInt val whiteTextColor = Color.parseColor("#ffffff")
    @ColorInt val highlightedTextColor = Color.parseColor("#FCDE0A")
    @ColorInt val hintTextColor = Color.parseColor("#B1BCCE")
    @ColorInt val textDarkGrey = Color.parseColor("#ff454f5e")
    @ColorInt val textLightGrey = Color.parseColor("#637A82")
    @ColorInt val textDark = Color.parseColor("#4F5868")
    @ColorInt val lightGreyText = Color.parseColor("#91ABB4")
    val textSizeLarge = 34f
    val textSizeLargish = 24f
    val textSize = 16f
    val textSizeSmallish = 14f
    val textSizeSmall = 12f
    val textSizeSmaller = 10f
    val textSizeSmallerer = 9f
    val buttonTextSize = 22f
    /**
     * Readable anywhere but assignable only inside this class.
     */
    var defaultLetterSpacing = 0f
        private set
    val verySmallLineSepFactor = 0.9f
    val smallLineSepFactor = 1.2f
    val mediumLineSepFactor = 1.5f
    val largeLineSepFactor = 1.8f
}
