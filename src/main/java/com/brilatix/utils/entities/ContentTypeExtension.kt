package com.brilatix.utils.entities

import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.typed.ArticleType

/** The content's type as the tracking API names it: offers are deals, event posts events; other types as they are. */
fun CategoryInfoEntity.getContentTypeForTracking(): String? = when (type) {
    ArticleType.OFFER.typeName -> TrackContentType.DEAL.displayName
    ArticleType.EVENT_POST.typeName -> TrackContentType.EVENT.displayName
    ArticleType.POST.typeName -> TrackContentType.POST.displayName
    else -> type
}
