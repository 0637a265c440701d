package com.brilatix.app.data.homescreen.services

import com.brilatix.app.data.homescreen.entities.MacImplementation
import com.brilatix.entities.access.AccessCredentialsEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.wallet.WalletDataEntity
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * What the home screen shows besides the theme and content: a building's modules, promoted content, mobile access and
 * access credentials, and the user's wallet.
 */
interface HomeScreenApiService {
    @GET("api/buildings/{uuid}/utility-buttons")
    fun getUtilityButtons(@Path("uuid") buildingUuid: String): Single<List<TraitEntity>>

    @GET("api/buildings/{uuid}/promoted-content")
    fun getPromotedContent(@Path("uuid") buildingUuid: String): Single<CategoryDataEntity>

    @GET("api/buildings/{uuid}/mobile-access")
    fun getMacImplementation(@Path("uuid") buildingUuid: String): Single<MacImplementation>

    @GET("api/buildings/{uuid}/access-credentials")
    fun getAccessCredentials(@Path("uuid") buildingUuid: String): Single<AccessCredentialsEntity>

    @GET("api/users/me/wallet")
    fun getWallet(): Single<WalletDataEntity>
}
