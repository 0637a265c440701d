/*
 * Builds the JSON identity answers a mini app's page asks for, from the default building, the user
 * info, the company and the building theme. Each answer is a lazy Single, and each read of a
 * property calls the repositories again. loaded() drops Loading resources, so every mapper
 * receives the first finished Resource, whether it is a success or an error.
 */
package com.brilatix.app.di.info

import com.brilatix.app.data.webidentity.entities.InitDataBuilding
import com.brilatix.app.data.webidentity.entities.InitDataCompany
import com.brilatix.app.data.webidentity.entities.InitDataResponse
import com.brilatix.app.data.webidentity.entities.InitDataUser
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.webidentity.InitDataBuildingEntity
import com.brilatix.entities.webidentity.InitDataCompanyEntity
import com.brilatix.entities.webidentity.InitDataResponseEntity
import com.brilatix.entities.webidentity.InitDataUserEntity
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject

/**
 * What the host tells a mini app's web page about who is there, each answer a JSON string built by the shared
 * mappers of [UserUuidInfoProviderImplLambda]: the init data, the user, the buildings and the current building with
 * its theme. Each value is the first one past loading.
 */
@Suppress("UNCHECKED_CAST")
class MiniAppWebIdentifyProviderImpl @Inject constructor(
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    val companiesRepository: CompaniesRepository,
    val themeRepository: ThemeRepository
) {

    /** The init answer of the mini app [appUuid]: the user with the company's name, the default building with its theme. */
    fun init(appUuid: String): Single<String> = buildingsPublicRepository.getDefaultBuilding()
        .flatMap { building ->
            userInfoRepository.loadUserInfo().loaded().flatMap { user ->
                Single.zip(
                    companiesRepository.getCompanyByUuid(user.data?.companyUuid),
                    themeRepository.loadTheme(building.uuid).loaded(),
                    BiFunction { company, theme ->
                        InitDataResponseEntity(
                            appUuid,
                            InitDataUserEntity(
                                user.data?.uuid,
                                user.data?.firstName,
                                user.data?.lastName?.firstOrNull()?.toString(),
                                InitDataCompanyEntity(user.data?.companyUuid, company.data?.name)
                            ),
                            InitDataBuildingEntity(building.uuid, building.name, theme.data?.templateName)
                        )
                    }
                )
            }
        }
        .flatMap { UserUuidInfoProviderImplLambda.INIT_DATA_JSON.apply(it) as Single<String> }

    /**
     * The finished user Resource, success or error, goes to USER_JSON. The result is cast
     * unchecked to Single<String>.
     */
    val user: Single<String>
        get() = userInfoRepository.loadUserInfo().loaded()
            .flatMap { UserUuidInfoProviderImplLambda.USER_JSON.apply(it) as Single<String> }

    /**
     * Same pattern over the building list. An Error resource passes on as a value, not as a stream
     * failure.
     */
    val buildings: Single<String>
        get() = buildingsPublicRepository.loadBuildings().loaded()
            .flatMap { UserUuidInfoProviderImplLambda.BUILDINGS_JSON.apply(it) as Single<String> }

    /**
     * The theme lookup needs the building's uuid, so the two steps run in sequence. The mapper
     * receives a pair: the theme Resource first, the BuildingEntity second.
     */
    val currentBuilding: Single<String>
        get() = buildingsPublicRepository.getDefaultBuilding()
            .flatMap { building -> themeRepository.loadTheme(building.uuid).loaded().map { it to building } }
            .flatMap { UserUuidInfoProviderImplLambda.BUILDING_THEME_JSON.apply(it) as Single<String> }

    /**
     * For example, Loading, Loading, Success(x) yields Success(x). A stream that ends with only
     * Loading items, or with none, fails with NoSuchElementException. Later items are ignored.
     */
    private fun <T> Observable<Resource<T>>.loaded(): Single<Resource<T>> = skipWhile { it is Resource.Loading }.firstOrError()

    companion object {
        // Copies the entity field by field into the web-identity data classes. A null user,
        // company or building stays null and does not become an empty object.
        fun InitDataResponseEntity.toDataEntity() = InitDataResponse(
            appUuid,
            user?.let { user ->
                InitDataUser(user.uuid, user.firstName, user.lastInitial, user.company?.let { InitDataCompany(it.uuid, it.name) })
            },
            building?.let { InitDataBuilding(it.uuid, it.name, it.theme) }
        )
    }
}
