package com.brilatix.modules.home.contract

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.wallet.WalletDataEntity

/**
 * The home's cache update: it starts from the user's buildings and info, then the default building; the
 * sections reloaded for that building (null until loaded) come into the copy that the home shows.
 */
data class HomeScreenContentData(
    val buildings: Resource<List<BuildingEntity>>,
    val userInfo: Resource<UserInfoEntity>,
    val defaultBuilding: Resource<BuildingEntity> = Resource.loading(),
    val payments: Resource<List<PaymentCardEntity>>? = null,
    val company: Resource<CompanyEntity>? = null,
    val theme: Resource<ThemeEntity>? = null,
    val traits: Resource<List<TraitEntity>>? = null,
    val homeContents: Resource<List<CategoryDataEntity>>? = null,
    val promotedArticle: Resource<CategoryInfoEntity>? = null,
    val wallet: Resource<WalletDataEntity>? = null,
    val spotlightItems: Resource<List<CategoryDataEntity>>? = null
)
