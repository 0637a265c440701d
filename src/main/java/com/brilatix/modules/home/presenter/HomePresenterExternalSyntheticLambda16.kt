/*
 * Bundles many small RxJava predicates and two-argument combiners into one class, where the
 * integer classId picks the branch that test or apply runs. Each instance is created once in the
 * companion object and holds nothing but that id, so one object can be handed to any number of
 * streams. test checks a Resource's status and data and returns a Boolean. apply joins two
 * upstream values into a HomeScreenContentData or a Pair. Inputs are cast from Any at run time, so
 * the id a caller picks must match the types its streams emit.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.home.contract.HomeScreenContentData

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

// One shared class for several Rx filters and combiners; classId selects which one runs.
public class HomePresenterExternalSyntheticLambda16(private val classId: Int) : Predicate<Any>, BiFunction<Any, Any, Any> {

    /**
     * Ids 0 to 29 each get one shared instance. The field name does not affect behaviour; only
     * classId does, so a field named as a filter still runs apply's branch for its id if it is
     * used as a BiFunction.
     */
    companion object {
        @JvmField
        val homeLoadingFilter0 = HomePresenterExternalSyntheticLambda16(0)
        @JvmField
        val homeScreenContentCombiner = HomePresenterExternalSyntheticLambda16(1)
        @JvmField
        val homeLoadingFilter2 = HomePresenterExternalSyntheticLambda16(2)
        @JvmField
        val homeLoadingFilter3 = HomePresenterExternalSyntheticLambda16(3)
        @JvmField
        val homeLoadingFilter4 = HomePresenterExternalSyntheticLambda16(4)
        @JvmField
        val homeLoadingFilter5 = HomePresenterExternalSyntheticLambda16(5)
        @JvmField
        val homeLoadingFilter6 = HomePresenterExternalSyntheticLambda16(6)
        @JvmField
        val mainLoadingFilter7 = HomePresenterExternalSyntheticLambda16(7)
        @JvmField
        val mainWalletBuildingPair = HomePresenterExternalSyntheticLambda16(8)
        @JvmField
        val mainDataOrLoadingFilter9 = HomePresenterExternalSyntheticLambda16(9)
        @JvmField
        val mainDataOrLoadingFilter10 = HomePresenterExternalSyntheticLambda16(10)
        @JvmField
        val mainLoadingFilter11 = HomePresenterExternalSyntheticLambda16(11)
        @JvmField
        val mainUserInfoFilter12 = HomePresenterExternalSyntheticLambda16(12)
        @JvmField
        val mainCompanyMatcher13 = HomePresenterExternalSyntheticLambda16(13)
        @JvmField
        val officeCapacityCreateFilter14 = HomePresenterExternalSyntheticLambda16(14)
        @JvmField
        val officeCapacityCreateFilter15 = HomePresenterExternalSyntheticLambda16(15)
        @JvmField
        val officeCapacityCreatePair16 = HomePresenterExternalSyntheticLambda16(16)
        @JvmField
        val officeCapacityCreatePair17 = HomePresenterExternalSyntheticLambda16(17)
        @JvmField
        val officeCapacityFilter18 = HomePresenterExternalSyntheticLambda16(18)
        @JvmField
        val officeCapacityPair19 = HomePresenterExternalSyntheticLambda16(19)
        @JvmField
        val officeCapacityFilter20 = HomePresenterExternalSyntheticLambda16(20)
        @JvmField
        val paymentsFilter21 = HomePresenterExternalSyntheticLambda16(21)
        @JvmField
        val paymentsPair22 = HomePresenterExternalSyntheticLambda16(22)
        @JvmField
        val paymentsFilter23 = HomePresenterExternalSyntheticLambda16(23)
        @JvmField
        val paymentsIdPair24 = HomePresenterExternalSyntheticLambda16(24)
        @JvmField
        val profileFilter25 = HomePresenterExternalSyntheticLambda16(25)
        @JvmField
        val profileIdPair26 = HomePresenterExternalSyntheticLambda16(26)
        @JvmField
        val profileFilter27 = HomePresenterExternalSyntheticLambda16(27)
        @JvmField
        val profileCompanyPair28 = HomePresenterExternalSyntheticLambda16(28)
        @JvmField
        val settingsFilter29 = HomePresenterExternalSyntheticLambda16(29)
    }

    /**
     * There are two rules. Ids 2 to 7 and 11 return true only for LOADING, while the rest also
     * return true when data is missing. For example, a Resource whose status is not LOADING and
     * whose data is null gives true under id 0 but false under id 2.
     */
    override fun test(p0: Any): Boolean {
        return when (classId) {
            0 -> {
                // A p0 that is not a Resource throws ClassCastException, but the type argument is
                // unchecked at run time.
                val res = p0 as Resource<Any>
                res.status == Status.LOADING || res.data == null
            }
            // Loading-only check: null data with a non-LOADING status yields false here.
            2 -> {
                val res = p0 as Resource<Any>
                res.status == Status.LOADING
            }
            3 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING
            }
            4 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING
            }
            5 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING
            }
            6 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING
            }
            7 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING
            }
            // This is the same rule as id 0 with the operands swapped. || stops at the first true,
            // so null data returns true without reading status.
            9 -> {
                val res = p0 as Resource<Any>
                res.data == null || res.status == Status.LOADING
            }
            10 -> {
                val resource = p0 as Resource<Any>
                resource.data == null || resource.status == Status.LOADING
            }
            11 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING
            }
            12 -> {
                val resource = p0 as Resource<Any>
                resource.data == null || resource.status == Status.LOADING
            }
            14 -> {
                val res = p0 as Resource<Any>
                res.data == null || res.status == Status.LOADING
            }
            15 -> {
                val res = p0 as Resource<Any>
                res.data == null || res.status == Status.LOADING
            }
            18 -> {
                val resource = p0 as Resource<Any?>
                resource.data == null || resource.status == Status.LOADING
            }
            20 -> {
                val resource = p0 as Resource<Any>
                resource.data == null || resource.status == Status.LOADING
            }
            21 -> {
                val resource = p0 as Resource<Any>
                resource.data == null || resource.status == Status.LOADING
            }
            23 -> {
                val resource = p0 as Resource<Any?>
                resource.data == null || resource.status == Status.LOADING
            }
            25 -> {
                val resource = p0 as Resource<Any>
                resource.status == Status.LOADING || resource.data == null
            }
            27 -> {
                val res = p0 as Resource<Any>
                res.data == null || res.status == Status.LOADING
            }
            else -> {
                // Runs for every id without its own branch, such as 29 and the combiner ids 1, 8
                // and 13, and applies id 0's loading-or-missing-data rule.
                val resource = p0 as Resource<Any?>
                resource.status == Status.LOADING || resource.data == null
            }
        }
    }

    /**
     * Each branch casts res1 and res2 to the types it expects, in the order the caller passes
     * them. Only the outer type is checked, so a mismatch there throws ClassCastException.
     */
    override fun apply(res1: Any, res2: Any): Any {
        return when (classId) {
            // Wraps both Resources as they are, whatever their status, into the home screen's
            // content object.
            1 -> {
                val buildings = res1 as Resource<List<BuildingEntity>>
                val userInfo = res2 as Resource<UserInfoEntity>
                HomeScreenContentData(buildings, userInfo)
            }
            // The building is cast directly, not taken out of a Resource, so res2 must already be
            // unwrapped.
            8 -> {
                val wallet = res1 as Resource<Any>
                val defaultBuilding = res2 as BuildingEntity
                Pair(wallet, defaultBuilding)
            }
            // Each element is cast to CompanyEntity only when the search reaches it. When
            // userInfo.data is null, the uuid being searched for is null.
            13 -> {
                val companies = res1 as Iterable<Any>
                val userInfo = res2 as Resource<UserInfoEntity>
                // The company whose uuid matches the user's company, if any
                val company = companies.firstOrNull {
                    (it as CompanyEntity).uuid == userInfo.data?.companyUuid
                }
                // Either half may be null: no match gives a null company, and a Resource without
                // data gives a null user. For example, companies with uuids a and b and a user
                // whose companyUuid is b give Pair(company b, user).
                Pair(company, userInfo.data)
            }
            // Ids 16, 19 and 22 build the same building-and-user pair. Id 19 casts res2 to
            // Resource<Any>, so its second element is not typed as UserInfoEntity.
            16 -> {
                val defaultBuilding = res1 as BuildingEntity
                val userInfo = res2 as Resource<UserInfoEntity>
                Pair(defaultBuilding, userInfo.data)
            }
            // Both lists pass through unchanged, and their element types are not checked.
            17 -> {
                val priorities = res1 as List<*>
                val agreements = res2 as List<*>
                Pair(priorities, agreements)
            }
            19 -> {
                val defaultBuilding = res1 as BuildingEntity
                val userInfo = res2 as Resource<Any>
                Pair(defaultBuilding, userInfo.data)
            }
            22 -> {
                val defaultBuilding = res1 as BuildingEntity
                val userInfo = res2 as Resource<UserInfoEntity>
                Pair(defaultBuilding, userInfo.data)
            }
            24 -> {
                // The order is swapped: the id arrives first but ends up second, after the cards'
                // data, which may be null. For example, res1 = 7L with card data D gives Pair(D,
                // 7L). res1 must be a boxed Long; an Int fails the cast.
                val defaultPaymentId = res1 as Long
                val paymentCards = res2 as Resource<Any?>
                Pair(paymentCards.data, defaultPaymentId)
            }
            // Identical to id 24.
            26 -> {
                val defaultPaymentId = res1 as Long
                val paymentCards = res2 as Resource<Any?>
                Pair(paymentCards.data, defaultPaymentId)
            }
            else -> {
                // Reached by id 28 and any other id without a branch, and it repeats id 13's
                // company lookup.
                val companies = res1 as Iterable<Any>
                val userInfo = res2 as Resource<UserInfoEntity>
                // The company whose uuid matches the user's company, if any
                val company = companies.firstOrNull {
                    (it as CompanyEntity).uuid == userInfo.data?.companyUuid
                }
                Pair(company, userInfo.data)
            }
        }
    }

}
