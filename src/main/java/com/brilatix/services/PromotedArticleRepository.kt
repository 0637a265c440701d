package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryInfoEntity
import io.reactivex.Observable
import io.reactivex.Single

interface PromotedArticleRepository {
    fun loadPromotedArticle(buildingUuid: String): Observable<Resource<CategoryInfoEntity>>

    fun loadCachedPromotedArticle(buildingUuid: String): Single<Resource<CategoryInfoEntity>>
}
