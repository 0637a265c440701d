/*
 * Declares the Retrofit calls of the mini-app proxy as RxJava Singles of its API types, and the
 * repository contracts that offer the same office and payment calls with entity types instead.
 * Paths are relative, so each resolves against the Retrofit instance's base URL, and the query
 * names are sent as written, in snake case.
 */
package com.brilatix.miniappsdk.services

import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestPriority
import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestsMetadata
import com.brilatix.miniappsdk.data.api.entities.AttendanceTerm
import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.data.api.entities.OfficeRequest
import com.brilatix.miniappsdk.data.api.entities.Payment
import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import com.brilatix.miniappsdk.entities.PaymentEntity
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The office attendance calls of the mini-app proxy. */
interface OfficeProxyApiService {
    /**
     * Shares its path with the list call below and differs only in the HTTP method; the answer is
     * a single OfficeRequest.
     */
    @POST("office/requests")
    fun createOrUpdateOfficeRequest(@Body officeRequest: OfficeCreateRequest): Single<OfficeRequest>

    /**
     * All three queries are required Strings; the answer is one metadata object for that date,
     * company and building.
     */
    @GET("office/requests/metadata")
    fun getAttendanceRequestsMetadata(
        @Query("date") date: String,
        @Query("company_uuid") companyUuid: String,
        @Query("building_uuid") buildingUuid: String
    ): Single<AttendanceRequestsMetadata>

    /**
     * Answers with the same AttendanceRequestPriority type as the priorities call, but from its
     * own path.
     */
    @GET("office/approval-statuses")
    fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriority>>

    @GET("office/policy")
    fun getAttendancePolicy(@Query("company_uuid") companyUuid: String): Single<List<AttendanceTerm>>

    @GET("office/priorities")
    fun getAttendancePriorities(): Single<List<AttendanceRequestPriority>>

    /**
     * Sends four required queries and answers with a list of requests.
     */
    @GET("office/requests")
    fun getAttendanceRequests(
        @Query("date") date: String,
        @Query("user_uuid") userUuid: String,
        @Query("company_uuid") companyUuid: String,
        @Query("building_uuid") buildingUuid: String
    ): Single<List<OfficeRequest>>
}

/** The payment-method calls of the mini-app proxy. */
interface PaymentsProxyApiService {
    @GET("payments/methods")
    fun getPayments(): Single<List<Payment>>
}

/**
 * Mirrors OfficeProxyApiService with the same arguments, but answers with entities; it still takes
 * the API's own OfficeCreateRequest as input.
 */
interface OfficeRequestsRepository {
    fun createOrUpdateOfficeRequest(officeRequest: OfficeCreateRequest): Single<OfficeRequestEntity>

    fun getAttendanceRequestsMetadata(date: String, companyUuid: String, buildingUuid: String): Single<AttendanceRequestsMetadataEntity>

    fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriorityEntity>>

    fun loadAttendancePolicy(companyUuid: String): Single<List<AttendanceTermEntity>>

    fun loadAttendancePriorities(): Single<List<AttendanceRequestPriorityEntity>>

    fun loadAttendanceRequests(date: String, userUuid: String, companyUuid: String, buildingUuid: String): Single<List<OfficeRequestEntity>>
}

/**
 * The payment counterpart: loadPayments gives the entities that PaymentMethodAdapter shows.
 */
interface PaymentMethodRepository {
    fun loadPayments(): Single<List<PaymentEntity>>
}
