// Stand-in for the legacy Appboy news-feed cards (com.appboy.models.cards; the Braze SDK the build
// uses, 25.0.0, no longer holds the com.appboy API): a card with the URL its click opens, marked
// clicked once it has been clicked.
package com.appboy.models.cards

abstract class Card(val url: String?) {
    var isClicked: Boolean = false
        private set

    fun logClick() {
        isClicked = true
    }
}

class ShortNewsCard(url: String?) : Card(url)

class BannerImageCard(url: String?) : Card(url)

class CaptionedImageCard(url: String?) : Card(url)

class TextAnnouncementCard(url: String?) : Card(url)
