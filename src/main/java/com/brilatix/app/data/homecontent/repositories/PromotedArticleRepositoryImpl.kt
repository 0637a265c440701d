/*
 * Binds the promoted-article repository for injection. All its behaviour comes from the base
 * class, which it gives the preferences, the API service and the articles DAO.
 */
package com.brilatix.app.data.homecontent.repositories

import android.content.SharedPreferences

import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService

import javax.inject.Inject

@Suppress("DEPRECATION")
class PromotedArticleRepositoryImpl @Inject constructor(
    sharedPreferences: SharedPreferences,
    service: HomeScreenContentApiService,
    articlesDao: PromotedArticlesDao
) : BasePromotedArticleRepositoryImpl(sharedPreferences, service, articlesDao)
