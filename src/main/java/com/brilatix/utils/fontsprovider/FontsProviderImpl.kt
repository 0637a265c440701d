/*
 * Every getter builds its Typeface from the system sans-serif family, and handleCustomFonts has
 * nothing to load.
 */
package com.brilatix.utils.fontsprovider

import android.graphics.Typeface
import com.brilatix.core.services.FontsProvider
import javax.inject.Inject

/**
 * The app ships no font files: body and title texts use the system's sans-serif family.
 */
class FontsProviderImpl @Inject constructor() : FontsProvider {
    override fun handleCustomFonts() = Unit

    override fun getBodyFont(): Typeface = Typeface.SANS_SERIF

    override fun getBodyBoldFont(): Typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)

    override fun getBodyRegularFont(): Typeface = Typeface.SANS_SERIF

    /**
     * The light weight comes from the family name sans-serif-light rather than a style flag,
     * because Typeface styles cover only normal, bold and italic.
     */
    override fun getBodyLightFont(): Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

    override fun getTitleFont(): Typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)

    /**
     * Headers share the title face, so a change to getTitleFont changes both.
     */
    override fun getHeaderFont(): Typeface = getTitleFont()
}
