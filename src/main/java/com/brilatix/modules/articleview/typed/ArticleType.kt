package com.brilatix.modules.articleview.typed

/** The kinds of content article, as the server names them. */
enum class ArticleType(val typeName: String) {
    OFFER("offer"),
    EVENT_POST("event_post"),
    POST("post")
}
