// Stand-in for the legacy Appboy news-feed card views (com.appboy.ui.widget; not in the Braze SDK
// 25.0.0 the build uses): each view's static handleClick logs the click on its card and opens the
// card's URL, if it has one.
package com.appboy.ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.appboy.models.cards.BannerImageCard
import com.appboy.models.cards.CaptionedImageCard
import com.appboy.models.cards.Card
import com.appboy.models.cards.ShortNewsCard
import com.appboy.models.cards.TextAnnouncementCard

private fun handleCardClick(context: Context, card: Card) {
    card.logClick()
    card.url?.takeIf { it.isNotEmpty() }?.let {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

class ShortNewsCardView(context: Context) : View(context) {
    companion object {
        @JvmStatic
        fun handleClick(view: ShortNewsCardView, card: ShortNewsCard, clicked: View?) = handleCardClick(view.context, card)
    }
}

class BannerImageCardView(context: Context) : View(context) {
    companion object {
        @JvmStatic
        fun handleClick(view: BannerImageCardView, card: BannerImageCard, clicked: View?) = handleCardClick(view.context, card)
    }
}

class CaptionedImageCardView(context: Context) : View(context) {
    companion object {
        @JvmStatic
        fun handleClick(view: CaptionedImageCardView, card: CaptionedImageCard, clicked: View?) = handleCardClick(view.context, card)
    }
}

class TextAnnouncementCardView(context: Context) : View(context) {
    companion object {
        @JvmStatic
        fun handleClick(view: TextAnnouncementCardView, card: TextAnnouncementCard, clicked: View?) =
            handleCardClick(view.context, card)
    }
}
