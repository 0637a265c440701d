/*
 * Converts values flowing through RxJava chains, mostly data-layer responses and Resource wrappers
 * into domain entities, and builds JSON strings wrapped in Single for mini-app use.
 * UserUuidInfoProviderImplLambda implements RxJava's Function, and each preset companion instance
 * picks one branch of apply by its switchCase, so the same object can be handed straight to
 * operators such as map or flatMap. The input arrives typed as Any and is cast to the type the
 * branch expects; a value of another runtime type throws ClassCastException, while generic type
 * arguments go unchecked at the cast because of erasure. Results come back as Any, so callers cast
 * them, as getUserUuid does with cast(String::class.java).
 */
package com.brilatix.app.di.info

import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.homecontent.entities.UniversalContentResponse
import com.brilatix.app.data.officecapacity.entities.OfficeAgreement
import com.brilatix.app.data.officecapacity.entities.OfficeApprovalStatus
import com.brilatix.app.data.officecapacity.entities.OfficeMetadata
import com.brilatix.app.data.officecapacity.entities.OfficePriority
import com.brilatix.app.data.officecapacity.entities.OfficeRequest
import com.brilatix.app.data.payments.entities.PaymentCard
import com.brilatix.app.data.payments.entities.TokenizeCard
import com.brilatix.app.data.preferences.entities.Preferences
import com.brilatix.app.data.preferences.repositories.PreferencesRepositoryImpl
import com.brilatix.app.data.shared.entities.StatusResponse
import com.brilatix.app.data.theme.entities.Theme
import com.brilatix.app.data.userinfo.entities.DeviceTokensResponse
import com.brilatix.app.data.userinfo.entities.UploadImageResponse
import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.app.data.webidentity.entities.InitDataResponse
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.homecontent.UniversalContentEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.TokenizeCardDataEntity
import com.brilatix.entities.payment.TokenizeCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.webidentity.InitDataResponseEntity
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import org.json.JSONArray
import org.json.JSONObject

// Shared mapping functions; the one applied is selected by switchCase.
class UserUuidInfoProviderImplLambda(private val switchCase: Int) : Function<Any, Any> {

    /**
     * The presets hold no state beyond switchCase, so one instance per branch can be shared by
     * every caller. Number 29 has no branch of its own in apply and lands in the else branch.
     */
    companion object {
        val USER_UUID = UserUuidInfoProviderImplLambda(0)
        val UNIVERSAL_CONTENT_FALLBACK = UserUuidInfoProviderImplLambda(1)
        val UNIVERSAL_CONTENT_RESOURCE = UserUuidInfoProviderImplLambda(2)
        val UNIVERSAL_CONTENT_LIST_FALLBACK = UserUuidInfoProviderImplLambda(3)
        val OFFICE_AGREEMENTS = UserUuidInfoProviderImplLambda(4)
        val OFFICE_REQUESTS_RESOURCE = UserUuidInfoProviderImplLambda(5)
        val OFFICE_APPROVAL_STATUSES = UserUuidInfoProviderImplLambda(6)
        val OFFICE_PRIORITIES = UserUuidInfoProviderImplLambda(7)
        val OFFICE_METADATA = UserUuidInfoProviderImplLambda(8)
        val OFFICE_REQUEST = UserUuidInfoProviderImplLambda(9)
        val OFFICE_REQUESTS_BINDER = UserUuidInfoProviderImplLambda(10)
        val PAYMENT_CARD = UserUuidInfoProviderImplLambda(11)
        val PAYMENT_CARD_FALLBACK = UserUuidInfoProviderImplLambda(12)
        val PAYMENT_CARDS_RESOURCE = UserUuidInfoProviderImplLambda(13)
        val PREFERENCES_RESOURCE = UserUuidInfoProviderImplLambda(14)
        val THEME_RESOURCE = UserUuidInfoProviderImplLambda(15)
        val DEVICE_TOKENS = UserUuidInfoProviderImplLambda(16)
        val USER_INFO = UserUuidInfoProviderImplLambda(17)
        val UPLOAD_IMAGE = UserUuidInfoProviderImplLambda(18)
        val STATUS_RESPONSE = UserUuidInfoProviderImplLambda(19)
        val USER_INFO_RESOURCE = UserUuidInfoProviderImplLambda(20)
        val BUILDING_UUID_SINGLE = UserUuidInfoProviderImplLambda(21)
        val COMPANY_NAME = UserUuidInfoProviderImplLambda(22)
        val COMPANY_NAME_FALLBACK = UserUuidInfoProviderImplLambda(23)
        val CARDS_JSON = UserUuidInfoProviderImplLambda(24)
        val BUILDINGS_JSON = UserUuidInfoProviderImplLambda(25)
        val USER_JSON = UserUuidInfoProviderImplLambda(26)
        val BUILDING_THEME_JSON = UserUuidInfoProviderImplLambda(27)
        val INIT_DATA_JSON = UserUuidInfoProviderImplLambda(28)
        val BUILDING_DB = UserUuidInfoProviderImplLambda(29)
    }

    /**
     * Returns the chosen branch's result as is; branches that return an Observable or Single give
     * a value the caller must subscribe to or flatten, while the rest return plain values.
     */
    override fun apply(t: Any): Any {
        return when (switchCase) {
            0 -> {
                // Yields the uuid, or an empty string when the resource has no data or the uuid is
                // null, so the result is always a String and the cast in getUserUuid cannot fail.
                val resource = t as Resource<UserInfoEntity>
                resource.data?.uuid ?: ""
            }
            // Ignores its input and returns a new empty list; branch 3 does exactly the same.
            1 -> {
                emptyList<UniversalContentEntity>()
            }
            // Keeps the status, and for errors the original error, and maps only the nested
            // data.data.content payload; if any link in that chain is null, the new resource
            // carries null data, e.g. an ERROR with no data becomes Resource.error(error, null).
            2 -> {
                val resource = t as Resource<UniversalContentResponse>
                when (resource.status) {
                    Status.LOADING ->
                        Resource.loading(resource.data?.data?.content?.toDomainEntity())
                    Status.ERROR ->
                        Resource.error(resource.error, resource.data?.data?.content?.toDomainEntity())
                    Status.SUCCESS ->
                        Resource.success(resource.data?.data?.content?.toDomainEntity())
                }
            }
            3 -> {
                emptyList<UniversalContentEntity>()
            }
            4 -> {
                val response = t as List<OfficeAgreement>
                response.map {
                    it.toDomainEntity()
                }
            }
            // Same status-preserving pattern as branch 2, mapping each OfficeRequest in the list;
            // a null list stays null rather than becoming an empty list, as it does in branches
            // 13, 14, 15 and 20.
            5 -> {
                val resource = t as Resource<List<OfficeRequest>>
                when (resource.status) {
                    Status.LOADING ->
                        Resource.loading(resource.data?.map { officeRequest -> officeRequest.toDomainEntity() })
                    Status.ERROR ->
                        Resource.error(resource.error, resource.data?.map { officeRequest -> officeRequest.toDomainEntity() })
                    Status.SUCCESS ->
                        Resource.success(resource.data?.map { officeRequest -> officeRequest.toDomainEntity() })
                }
            }
            6 -> {
                val response = t as List<OfficeApprovalStatus>
                response.map {
                    it.toDomainEntity()
                }
            }
            7 -> {
                val response = t as List<OfficePriority>
                response.map {
                    it.toDomainEntity()
                }
            }
            8 -> {
                val response = t as OfficeMetadata
                response.toDomainEntity()
            }
            9 -> {
                val response = t as OfficeRequest
                response.toDomainEntity()
            }
            10 -> {
                // Wraps the whole list as a single-item Observable, so a flatMap using it emits
                // the list once instead of one item per element; the element type is not checked.
                val officeRequests = t as List<*>
                Observable.just(officeRequests)
            }
            11 -> {
                val response = t as TokenizeCard
                response.toDomainEntity()
            }
            // Ignores its input and returns a card entity whose tokenize data holds an empty
            // string.
            12 -> {
                TokenizeCardEntity(TokenizeCardDataEntity(""))
            }
            13 -> {
                val resource = t as Resource<List<PaymentCard>>
                when (resource.status) {
                    Status.LOADING ->
                        Resource.loading(resource.data?.map { it.toDomainEntity() })
                    Status.ERROR ->
                        Resource.error(resource.error, resource.data?.map { it.toDomainEntity() })
                    Status.SUCCESS ->
                        Resource.success(resource.data?.map { it.toDomainEntity() })
                }
            }
            14 -> {
                val resource = t as Resource<List<Preferences>>
                with(PreferencesRepositoryImpl.Companion) {
                    when (resource.status) {
                        Status.LOADING ->
                            Resource.loading(resource.data?.map { it.toDomainEntity() })
                        Status.ERROR ->
                            Resource.error(resource.error, resource.data?.map { it.toDomainEntity() })
                        Status.SUCCESS ->
                            Resource.success(resource.data?.map { it.toDomainEntity() })
                    }
                }
            }
            15 -> {
                val resource = t as Resource<Theme>
                when (resource.status) {
                    Status.LOADING ->
                        Resource.loading(resource.data?.toDomainEntity())
                    Status.ERROR ->
                        Resource.error(resource.error, resource.data?.toDomainEntity())
                    Status.SUCCESS ->
                        Resource.success(resource.data?.toDomainEntity())
                }
            }
            16 -> {
                val response = t as DeviceTokensResponse
                response.toDomainEntity()
            }
            17 -> {
                // Maps a bare UserInfo; branch 20 does the same mapping inside a Resource and
                // keeps its status.
                val response = t as UserInfo
                response.toDomainEntity()
            }
            18 -> {
                val response = t as UploadImageResponse
                response.toDomainEntity()
            }
            19 -> {
                val response = t as StatusResponse
                response.toDomainEntity()
            }
            20 -> {
                val resource = t as Resource<UserInfo>
                when (resource.status) {
                    Status.LOADING ->
                        Resource.loading(resource.data?.toDomainEntity())
                    Status.ERROR ->
                        Resource.error(resource.error, resource.data?.toDomainEntity())
                    Status.SUCCESS ->
                        Resource.success(resource.data?.toDomainEntity())
                }
            }
            21 -> {
                // Returns a Single of the building's uuid rather than the uuid itself, for steps
                // where the next value must be a Single.
                val building = t as BuildingEntity
                Single.just(building.uuid)
            }
            22 -> {
                val company = t as CompanyEntity
                // Returns the company name, or an empty string when it is null; branch 23 returns
                // that same empty string for any input.
                with(MiniAppHostInfoProviderImpl.Companion) { company.name ?: "" }
            }
            23 -> {
                with(MiniAppHostInfoProviderImpl.Companion) { "" }
            }
            24 -> {
                // Builds a string shaped like
                // {"cards":[{"id":…,"token":…,"card_type":…,"last_four":…}],"apple_pay":false,"google_pay":true};
                // with no data the cards array is empty. The JSON is built eagerly inside apply,
                // and the Single only carries the finished string.
                val resource = t as Resource<List<PaymentCardEntity>>
                with(MiniAppWebIdentifyProviderImpl.Companion) {
                    val cardJson = JSONObject().apply {
                        // Inside this apply, put appends to the array; the finished array is then
                        // stored under cards on the outer object by the let that follows.
                        JSONArray().apply {
                            resource.data?.forEach { card ->
                                val jsonObject = JSONObject().apply {
                                    // In org.json, put with a null value removes the key, so a
                                    // card whose field is null is sent without that key.
                                    put("id", card.id)
                                    put("token", card.paymentToken)
                                    put("card_type", card.cardBrand)
                                    put("last_four", card.cardLastFour)
                                }
                                put(jsonObject)
                            }
                        }.let { put("cards", it) }
                        put("apple_pay", false)
                        put("google_pay", true)
                    }
                    Single.just(cardJson.toString())
                }
            }
            25 -> {
                // Same construction as branch 24, giving {"data":[{"uuid":…,"name":…}]}, with an
                // empty array when the resource has no data.
                val resource = t as Resource<List<BuildingEntity>>
                with(MiniAppWebIdentifyProviderImpl.Companion) {
                    val buildingsJson = JSONObject().apply {
                        JSONArray().apply {
                            resource.data?.forEach { building ->
                                val jsonObject = JSONObject().apply {
                                    put("uuid", building.uuid)
                                    put("name", building.name)
                                }
                                put(jsonObject)
                            }
                        }.let { put("data", it) }
                    }
                    Single.just(buildingsJson.toString())
                }
            }
            26 -> {
                val resource = t as Resource<UserInfoEntity>
                with(MiniAppWebIdentifyProviderImpl.Companion) {
                    val cardJson = JSONObject().apply {
                        JSONObject().apply {
                            // toString on a nullable value turns null into the text "null", so
                            // missing data yields the string "null" in each field instead of a
                            // missing key.
                            put("uuid", resource.data?.uuid.toString())
                            put("first_name", resource.data?.firstName.toString())
                            // Sends only the first letter of the last name: "Smith" becomes "S",
                            // while an empty or null last name becomes the string "null".
                            put("last_initial", resource.data?.lastName?.firstOrNull().toString())
                        }.let { put("user", it) }
                    }
                    Single.just(cardJson.toString())
                }
            }
            27 -> {
                // The pair carries the theme resource first and the building second; the output is
                // {"building":{"uuid":…,"name":…,"theme":…}}.
                val response = t as Pair<Resource<ThemeEntity>, BuildingEntity>
                with(MiniAppWebIdentifyProviderImpl.Companion) {
                    val cardJson = JSONObject().apply {
                        JSONObject().apply {
                            put("uuid", response.second.uuid)
                            put("name", response.second.name)
                            // When the theme resource has no data, templateName is null and the
                            // theme key is left out of the object.
                            put("theme", response.first.data?.templateName)
                        }.let { put("building", it) }
                    }
                    Single.just(cardJson.toString())
                }
            }
            28 -> {
                val response = t as InitDataResponseEntity
                with(MiniAppWebIdentifyProviderImpl.Companion) {
                    // Creates a new Moshi instance and adapter on every call, then serializes the
                    // entity after converting it back to the InitDataResponse data class with
                    // toDataEntity.
                    val moshi = Moshi.Builder().build()
                    val adapter = moshi.adapter(InitDataResponse::class.java)
                    Single.just(adapter.toJson(response.toDataEntity()))
                }
            }
            else -> {
                // Reached for switchCase 29 and for any value outside 0 to 28; converts a stored
                // building record to its data entity.
                val buildingDb = t as BuildingDb
                buildingDb.toDataEntity()
            }
        }
    }
}
