package com.brilatix.modules.home.presenter

import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.buildings.entities.Building
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.extensions.isUnauthorizedError
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestPriority
import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestsMetadata
import com.brilatix.miniappsdk.data.api.entities.AttendanceTerm
import com.brilatix.miniappsdk.data.api.entities.OfficeRequest
import com.brilatix.miniappsdk.data.api.entities.Payment
import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatusResponse
import com.brilatix.mobileaccess.data.mobileaccess.entities.DeviceSetupResponse
import com.brilatix.mobileaccess.data.mobileaccess.entities.MACInvitationResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import timber.log.Timber

// Shared Rx mapping function; classId selects which mapping apply performs.
class HomePresenterExternalSyntheticLambda14(val classId: Int) : Function<Any, Any?> {

  /**
   * Each branch casts p0 to the type its classId expects. A value of another type throws
   * ClassCastException, which RxJava passes downstream as onError. Any classId outside 0 to 28
   * falls to the else branch.
   */
  @Suppress("UNCHECKED_CAST")
  @Throws(Exception::class)
  override fun apply(p0: Any): Any? = when (classId) {
    0 -> {
      val entity = p0 as BuildingEntity
      Resource.success(entity)
    }
    1 -> {
      val building = p0 as Building
      building.toDomainEntity()
    }
    // Keeps only the uuid and drops the rest of the entity.
    2 -> {
      val entity = p0 as BuildingEntity
      entity.uuid
    }
    // Logs the failure and yields an empty string in place of a uuid, so this error becomes a
    // normal value rather than ending the stream.
    3 -> {
      val error = p0 as Throwable
      Timber.e(error, "Unable to retrieve building uuid")
      ""
    }
    4 -> {
      val buildingDb = p0 as BuildingDb
      buildingDb.toDataEntity()
    }
    5 -> {
      val building = p0 as Building
      building.toDomainEntity()
    }
    6 -> {
      val entity = p0 as BuildingEntity
      entity.uuid
    }
    7 -> {
      val error = p0 as Throwable
      Timber.e(error, "Unable to retrieve building uuid")
      ""
    }
    // Wraps any input as a successful Resource without a cast, so no input type can fail here.
    8 -> Resource.success(p0)
    9 -> {
      val resource = p0 as Resource<*>
      resource
    }
    // Returns an Observable rather than a plain value, so the unauthorized case only acts as an
    // error if the caller flattens the result, as flatMap does. Other resources pass through as a
    // one-item Observable.
    10 -> {
      val resource = p0 as Resource<*>
      if (resource.isUnauthorizedError()) {
        Observable.error<Any>(resource.error)
      } else {
        Observable.just(resource)
      }
    }
    // Rebuilds the Resource with the same status, error and data; for example, LOADING with data d
    // becomes Resource.loading(d). The when has no else, so it must cover every Status value to
    // compile.
    11 -> {
      val resource = p0 as Resource<*>
      when (resource.status) {
        Status.LOADING -> Resource.loading(resource.data)
        Status.ERROR -> Resource.error(resource.error, resource.data)
        Status.SUCCESS -> Resource.success(resource.data)
      }
    }
    // Each list branch maps item by item and keeps the order; an empty list gives an empty list.
    12 -> {
      val list = p0 as List<AttendanceTerm>
      list.map { it.toDomainEntity() }
    }
    13 -> {
      val metadata = p0 as AttendanceRequestsMetadata
      metadata.toDomainEntity()
    }
    14 -> {
      val list = p0 as List<AttendanceRequestPriority>
      list.map { it.toDomainEntity() }
    }
    15 -> {
      val list = p0 as List<OfficeRequest>
      list.map { it.toDomainEntity() }
    }
    16 -> {
      val request = p0 as OfficeRequest
      request.toDomainEntity()
    }
    17 -> {
      val list = p0 as List<AttendanceRequestPriority>
      list.map { it.toDomainEntity() }
    }
    18 -> {
      val list = p0 as List<Payment>
      list.map { it.toDomainEntity() }
    }
    19 -> {
      val response = p0 as MACInvitationResponse
      response.toDomainEntity()
    }
    20 -> {
      val response = p0 as CardStatusResponse
      response.toDomainEntity()
    }
    21 -> {
      val response = p0 as DeviceSetupResponse
      response.toDomainEntity()
    }
    22 -> {
      val entity = p0 as BuildingEntity
      entity.uuid
    }
    // Null data gives a null uuid, while data of any type other than UserInfoEntity throws on the
    // cast.
    23 -> {
      val resource = p0 as Resource<*>
      (resource.data as UserInfoEntity?)?.uuid
    }
    // Joins the pages in order; for example, [[a, b], [c]] becomes [a, b, c], and an empty inner
    // page adds nothing.
    24 -> {
      val contentPages = p0 as List<List<Any?>>
      contentPages.flatten()
    }
    25 -> {
      val categoriesPages = p0 as List<List<Any?>>
      categoriesPages.flatten()
    }
    // Turns a failure into an error Resource value, so the stream emits it instead of terminating.
    26 -> {
      val error = p0 as Throwable
      Resource.error(error, null)
    }
    // Carries an empty list as data, so readers of data get an empty list rather than null.
    27 -> {
      val error = p0 as Throwable
      Resource.error(error, emptyList<Any>())
    }
    28 -> {
      val error = p0 as Throwable
      Resource.error(error, null)
    }
    else -> {
      val error = p0 as Throwable
      Resource.error(error, null)
    }
  }

  companion object {
    @JvmField
    val INSTANCE = HomePresenterExternalSyntheticLambda14(0)

    @JvmField
    val BUILDING_TO_ENTITY = HomePresenterExternalSyntheticLambda14(1)

    @JvmField
    val BUILDING_UUID = HomePresenterExternalSyntheticLambda14(2)

    @JvmField
    val BUILDING_UUID_ERROR = HomePresenterExternalSyntheticLambda14(3)

    @JvmField
    val HEADERS_BUILDING_DB_TO_DATA = HomePresenterExternalSyntheticLambda14(4)

    @JvmField
    val HEADERS_BUILDING_TO_ENTITY = HomePresenterExternalSyntheticLambda14(5)

    @JvmField
    val HEADERS_BUILDING_UUID = HomePresenterExternalSyntheticLambda14(6)

    @JvmField
    val HEADERS_BUILDING_UUID_ERROR = HomePresenterExternalSyntheticLambda14(7)

    @JvmField
    val RESOURCE_SUCCESS = HomePresenterExternalSyntheticLambda14(8)

    @JvmField
    val RESOURCE_IDENTITY = HomePresenterExternalSyntheticLambda14(9)

    @JvmField
    val UNAUTHORIZED_ERROR_CHECK = HomePresenterExternalSyntheticLambda14(10)

    @JvmField
    val ORGANIZATION_RESOURCE_COPY = HomePresenterExternalSyntheticLambda14(11)

    @JvmField
    val ATTENDANCE_TERMS_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(12)

    @JvmField
    val ATTENDANCE_METADATA_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(13)

    @JvmField
    val ATTENDANCE_PRIORITIES_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(14)

    @JvmField
    val OFFICE_REQUESTS_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(15)

    @JvmField
    val OFFICE_REQUEST_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(16)

    @JvmField
    val ATTENDANCE_PRIORITIES_FLAT_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(17)

    @JvmField
    val PAYMENTS_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(18)

    @JvmField
    val MAC_INVITATION_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(19)

    @JvmField
    val CARD_STATUS_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(20)

    @JvmField
    val DEVICE_SETUP_TO_DOMAIN = HomePresenterExternalSyntheticLambda14(21)

    @JvmField
    val ARTICLE_BUILDING_UUID = HomePresenterExternalSyntheticLambda14(22)

    @JvmField
    val ARTICLE_USER_UUID = HomePresenterExternalSyntheticLambda14(23)

    @JvmField
    val DISCOVER_CONTENT_FLATTEN = HomePresenterExternalSyntheticLambda14(24)

    @JvmField
    val DISCOVER_CATEGORIES_FLATTEN = HomePresenterExternalSyntheticLambda14(25)

    @JvmField
    val HOME_ERROR_RESOURCE = HomePresenterExternalSyntheticLambda14(26)

    @JvmField
    val HOME_ERROR_EMPTY_LIST_RESOURCE = HomePresenterExternalSyntheticLambda14(27)

    @JvmField
    val HOME_ERROR_RESOURCE_SECOND = HomePresenterExternalSyntheticLambda14(28)

    @JvmField
    val HOME_ERROR_RESOURCE_THIRD = HomePresenterExternalSyntheticLambda14(29)
  }
}
