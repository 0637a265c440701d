/*
 * Serves a building's promoted article category through the NetworkBoundResource base, keyed by
 * the building UUID string. The two binder overrides supply that base with a local source, which
 * reads and saves through PromotedArticlesDao, and a remote source, which is the API call.
 * loadCachedPromotedArticle reads only the DAO and bypasses the base class entirely.
 */
package com.brilatix.app.data.homecontent.repositories

import android.content.SharedPreferences

import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.entities.CategoryInfo
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.services.PromotedArticleRepository

import io.reactivex.Observable
import io.reactivex.Single

@Deprecated(message = "Deprecated. Use PromotedContentRepositoryImpl")
abstract class BasePromotedArticleRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val service: HomeScreenContentApiService,
    private val articlesDao: PromotedArticlesDao
) : NetworkBoundResource<String, CategoryInfo>(), PromotedArticleRepository {

    /**
     * The UUID is the query for both binders, and each Resource that fetchResource emits is
     * converted by resourceToEntityMapper, so callers get CategoryInfoEntity rather than
     * CategoryInfo.
     */
    override fun loadPromotedArticle(buildingUuid: String): Observable<Resource<CategoryInfoEntity>> {
        return fetchResource(buildingUuid)
            .map(resourceToEntityMapper)
    }

    override fun getLocalResourceBinder(): LocalResourceBinder<String, CategoryInfo> {
        return object : LocalResourceBinder<String, CategoryInfo> {
            override fun getResourceObservable(query: String): Observable<CategoryInfo> {
                // fromCallable defers the DAO read until subscription and emits the callable's one
                // result, or an error if it throws.
                return Observable.fromCallable(promotedArticleCallable(articlesDao, query))
            }

            /**
             * info is handed to articleSaveCallable unchanged.
             */
            override fun saveResource(
                query: String,
                info: CategoryInfo
            ): Single<Long> = Single.fromCallable(articleSaveCallable(info, articlesDao, query))
        }
    }

    override fun getRemoteResourceBinder(): RemoteResourceBinder<String, CategoryInfo> {
        return object : RemoteResourceBinder<String, CategoryInfo> {
            override fun getResourceObservable(query: String): Observable<CategoryInfo> {
                // flatMapObservable turns the API's Single into whatever stream
                // promotedArticleFlatMapper returns, so the remote side may emit any number of
                // CategoryInfo items.
                return service.getPromotedArticle(query)
                    .flatMapObservable(promotedArticleFlatMapper)
            }
        }
    }

    override fun loadCachedPromotedArticle(buildingUuid: String): Single<List<CategoryInfoEntity>> {
        // This method sets its own schedulers: the read runs on subscribeOnScheduler and the
        // result is delivered on observeOnScheduler.
        return Single.fromCallable(cachedPromotedArticleCallable(articlesDao, buildingUuid))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }
}
