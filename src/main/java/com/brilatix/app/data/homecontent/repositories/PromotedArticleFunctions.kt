package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.database.entities.PromotedArticleDb
import com.brilatix.app.data.homecontent.entities.CategoryInfo
import com.brilatix.app.data.homecontent.entities.PromotedArticleContentData
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryInfoEntity

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable

/**
 * The promoted article of a resource as a domain entity; status and error are kept.
 */
val resourceToEntityMapper = Function<Resource<CategoryInfo>, Resource<CategoryInfoEntity>> { resource ->
    resource.map { it.toDomainEntity() }
}

/**
 * The first article the server promotes (an answer without one fails the stream).
 */
val promotedArticleFlatMapper = Function<PromotedArticleContentData, ObservableSource<CategoryInfo>> { content ->
    Observable.just(content.data?.contents?.firstOrNull())
}

/**
 * The stored promoted article of a building (none fails the read).
 */
fun promotedArticleCallable(dao: PromotedArticlesDao, buildingUuid: String) = Callable<CategoryInfo> {
    dao.getPromotedArticle(buildingUuid)?.toDataEntity()
}

/**
 * Stores a building's promoted article; without one, the stored one is dropped.
 */
fun articleSaveCallable(info: CategoryInfo?, dao: PromotedArticlesDao, buildingUuid: String) = Callable<Long> {
    if (info == null) {
        dao.deletePromotedArticle(buildingUuid)
        -1L
    } else {
        dao.insert(PromotedArticleDb(buildingUuid, info.uuid, info.title, info.imageUrl, info.type, info.url, info.description))
    }
}

/**
 * The stored promoted article of a building as a list: empty when there is none.
 */
fun cachedPromotedArticleCallable(dao: PromotedArticlesDao, buildingUuid: String) = Callable<List<CategoryInfoEntity>> {
    listOfNotNull(dao.getPromotedArticle(buildingUuid)?.toDataEntity()?.toDomainEntity())
}
