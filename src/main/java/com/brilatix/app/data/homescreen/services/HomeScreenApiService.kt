package com.brilatix.app.data.homescreen.services

import com.brilatix.app.data.homescreen.entities.MacImplementation
import com.brilatix.entities.access.AccessCredentialsEntity
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.wallet.WalletDataEntity
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * What the home screen shows: a building's theme, modules and content, and the user's wallet, cards and company.
 */
interface HomeScreenApiService {
    @GET("api/buildings/{uuid}/theme")
    fun getTheme(@Path("uuid") buildingUuid: String): Single<ThemeEntity>

    @GET("api/buildings/{uuid}/utility-buttons")
    fun getUtilityButtons(@Path("uuid") buildingUuid: String): Single<List<TraitEntity>>

    @GET("api/buildings/{uuid}/home-content")
    fun getHomeContents(@Path("uuid") buildingUuid: String): Single<List<CategoryDataEntity>>

    @GET("api/buildings/{uuid}/content-categories")
    fun getContentCategories(@Path("uuid") buildingUuid: String, @Query("key") key: String): Single<List<CategoryDataEntity>>

    @GET("api/buildings/{uuid}/spotlights")
    fun getSpotlights(@Path("uuid") buildingUuid: String): Single<List<CategoryDataEntity>>

    @GET("api/buildings/{uuid}/promoted-article")
    fun getPromotedArticle(@Path("uuid") buildingUuid: String): Single<CategoryInfoEntity>

    @GET("api/buildings/{uuid}/promoted-content")
    fun getPromotedContent(@Path("uuid") buildingUuid: String): Single<CategoryDataEntity>

    @GET("api/buildings/{uuid}/mobile-access")
    fun getMacImplementation(@Path("uuid") buildingUuid: String): Single<MacImplementation>

    @GET("api/buildings/{uuid}/access-credentials")
    fun getAccessCredentials(@Path("uuid") buildingUuid: String): Single<AccessCredentialsEntity>

    @GET("api/users/me/wallet")
    fun getWallet(): Single<WalletDataEntity>

    @GET("api/buildings/{uuid}/companies")
    fun getCompanies(@Path("uuid") buildingUuid: String): Single<List<CompanyEntity>>

    @GET("api/companies/{uuid}")
    fun getCompany(@Path("uuid") companyUuid: String): Single<CompanyEntity>
}
