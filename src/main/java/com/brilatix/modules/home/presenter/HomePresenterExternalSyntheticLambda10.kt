/*
 * Implements four mapping steps of HomePresenter's home-screen loading in one RxJava Function,
 * with `$r8$classId` choosing the step. Case 0 maps a building to promoted content, case 1
 * attaches the default building to loaded home data, case 2 fans out to eight sources keyed by the
 * default building UUID and zips them back into one result, and any other id maps a building to
 * its mobile access card status. Missing building UUIDs fall back to an empty string throughout.
 * In case 2, every zipped source has an onErrorReturn fallback, so one failing request does not
 * end the combined stream.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.extensions.resolveIfOrElse
import com.brilatix.mobileaccess.utils.UtilMethodsKtExternalSyntheticLambda0
import com.brilatix.modules.home.contract.HomeScreenContentData

import io.reactivex.Observable
import io.reactivex.functions.Function

import java9.util.function.`Predicate$$ExternalSyntheticLambda1`

// Shared Function for HomePresenter; `$r8$classId` selects which body runs.
class HomePresenterExternalSyntheticLambda10(presenter: HomePresenter, i: Int) : Function<Any, Any> {
    /**
     * Values 0 to 2 have explicit branches; any other value takes the card status branch.
     */
    @JvmField
    val `$r8$classId`: Int = i

    /**
     * The presenter whose repositories, flags and preloaded data every branch reads.
     */
    @JvmField
    val `f$0`: HomePresenter = presenter

    /**
     * The input type depends on the id: BuildingEntity for 0 and the else branch,
     * HomeScreenContentData for 1 and 2; a mismatched input throws ClassCastException.
     */
    override fun apply(o: Any): Any {
        val homePresenter = `f$0`
        return when (`$r8$classId`) {
            0 -> {
                // A building with a null uuid is still queried, using an empty string rather than
                // being skipped.
                val s = (o as BuildingEntity).uuid ?: ""
                // The two loaders are chosen through isUniversalContentEnabled(), and the stream
                // is returned without the skipWhile and onErrorReturn wrapping that the same call
                // gets inside case 2.
                homePresenter.isUniversalContentEnabled().resolveIfOrElse(
                    `HomePresenter$getUpdatedHomePromotedContent$1`(homePresenter, s),
                    `HomePresenter$getUpdatedHomePromotedContent$2`(homePresenter, s)
                )
            }
            1 -> {
                // Attaches the default building to the loaded home screen data.
                val data = o as HomeScreenContentData
                // A failed default building lookup is replaced by the onErrorReturn value, so the
                // home data still reaches the final map; the single result becomes one observable
                // emission.
                homePresenter.buildingsPublicRepository.getDefaultBuilding()
                    .map(HomePresenterExternalSyntheticLambda14.INSTANCE)
                    .onErrorReturn(HomePresenterExternalSyntheticLambda14.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$23ed27b87415a84a9a5edbc4cfc85db2f74fea6a1e3936d93a064f51e90bd429$1`)
                    .toObservable()
                    .map(UtilMethodsKtExternalSyntheticLambda0(data))
            }
            2 -> {
                // Reloads every home section for the default building and zips them with the current data.
                val data = o as HomeScreenContentData
                // Every section request below is keyed by this UUID, which falls back to an empty
                // string when the default building has no data.
                val s = data.defaultBuilding.data?.uuid ?: ""
                // A theme already present in preloadedHomeData is reused as a single success
                // emission instead of being loaded again.
                val observable = homePresenter.preloadedHomeData?.theme?.let { theme ->
                    Observable.just(Resource.success(theme))
                }
                // loadTheme runs only when no preloaded theme exists, and its skipWhile and error
                // fallback apply only on that path.
                val observable1 = observable
                    ?: homePresenter.themeRepository.loadTheme(s)
                        .skipWhile(HomePresenterExternalSyntheticLambda16.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$0`)
                        .onErrorReturn(HomePresenterExternalSyntheticLambda15.INSTANCE)
                // skipWhile drops leading payment card emissions until its predicate first fails;
                // errors are replaced by a fallback value.
                val observable2 = homePresenter.paymentsRepository.getPaymentCards()
                    .skipWhile(HomePresenterExternalSyntheticLambda16.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$2`)
                    .onErrorReturn(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$3`)
                // The company is looked up by the user's company UUID, which is passed on as is
                // even when user info holds no data and it is null.
                val observable3 = homePresenter.companiesRepository.getCompanyByUuid(data.userInfo.data?.companyUuid)
                    .map(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$4`)
                    .onErrorReturn(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$5`)
                    .toObservable()
                // flowToObservable turns this step into an Observable so it can join the zip with
                // the other sources.
                val observable4 = homePresenter.flowToObservable(`HomePresenter$getUpdateCacheThirdStep$5`(homePresenter, s, null))
                    .skipWhile(HomePresenterExternalSyntheticLambda16.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$6`)
                    .onErrorReturn(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$7`)
                // Home content goes through the same isUniversalContentEnabled() choice as
                // promoted and spotlight content, and it is mapped and given an error fallback
                // before becoming an Observable.
                val observable5 = homePresenter.isUniversalContentEnabled().resolveIfOrElse(
                    `HomePresenter$getUpdatedHomeContent$1`(homePresenter, s),
                    `HomePresenter$getUpdatedHomeContent$2`(homePresenter, s)
                )
                    .map(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$2$3748b8652a790bfd6a3edfbf5b9ebcd9d967b26998168720be2e39483df0ad50$0`)
                    .onErrorReturn(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$2$3748b8652a790bfd6a3edfbf5b9ebcd9d967b26998168720be2e39483df0ad50$1`)
                    .toObservable()
                // zip emits only after each of the eight sources has emitted, pairing items by
                // position, so the slowest or shortest source sets how often results appear; the
                // combiner built from data merges them with the current home data. Because each
                // source has an error fallback, a failure in one section yields that section's
                // fallback value instead of failing the whole zip.
                Observable.zip(
                    observable2,
                    observable3,
                    observable1,
                    observable4,
                    observable5,
                    homePresenter.isUniversalContentEnabled().resolveIfOrElse(
                        `HomePresenter$getUpdatedHomePromotedContent$1`(homePresenter, s),
                        `HomePresenter$getUpdatedHomePromotedContent$2`(homePresenter, s)
                    )
                        .skipWhile(HomePresenterExternalSyntheticLambda16.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$8`)
                        .onErrorReturn(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$9`),
                    homePresenter.flowToObservable(`HomePresenter$getUpdateCacheThirdStep$10`(homePresenter, null))
                        .skipWhile(HomePresenterExternalSyntheticLambda16.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$10`)
                        .onErrorReturn(HomePresenterExternalSyntheticLambda14.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$11`),
                    homePresenter.isUniversalContentEnabled().resolveIfOrElse(
                        `HomePresenter$getUpdatedHomeSpotlightContent$1`(homePresenter, s),
                        `HomePresenter$getUpdatedHomeSpotlightContent$2`(homePresenter, s)
                    )
                        .map(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$12`)
                        .onErrorReturn(HomePresenterExternalSyntheticLambda15.`INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$13`)
                        .toObservable(),
                    `Predicate$$ExternalSyntheticLambda1`(data)
                )
            }
            else -> {
                // Reached for any id other than 0, 1 or 2.
                val entity = o as BuildingEntity
                // A building without a uuid is queried with an empty string, as in case 0.
                homePresenter.mobileAccessRepository.getCardStatus(entity.uuid ?: "")
            }
        }
    }
}
