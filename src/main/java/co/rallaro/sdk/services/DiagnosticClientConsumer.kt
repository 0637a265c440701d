/*
 * Packs many small Rx callbacks into one Consumer class: each constructor stores three captured
 * values and a case number, and accept casts them back and acts on the emitted item. Some cases
 * serve as success handlers and others as error handlers, so the emitted item is cast to the type
 * that case expects, such as a Throwable, a Boolean or a Resource. Cases can chain through each
 * other: case 9 zips four office-capacity sources and hands the result to a new instance built by
 * the case-10 constructor. The overloads are told apart only by their parameter types, which
 * decides which case a caller gets.
 */
package co.rallaro.sdk.services

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.Quadruple
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.brilatix.mobileaccess.utils.sendLocalLoggerEvent
import com.brilatix.mobileaccess.data.macmanager.manager.StidManager
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponse
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.modules.proxy.presenter.ProxyMobileAccessPresenter
import com.brilatix.modules.articleview.base.presenter.BaseArticleViewPresenter
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsConsumer
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter
import com.brilatix.modules.communityforumpost.create.presenter.AcceptancesResourceMapper
import com.brilatix.modules.email.presenter.EmailPresenter
import com.brilatix.modules.email.presenter.GuestBuildingsProceedAction
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.home.presenter.OfficeRequestsSkipPredicate
import com.brilatix.modules.home.presenter.PostReplyAcceptancesConsumer
import com.brilatix.modules.main.DeepLinkUtilityButton
import com.brilatix.modules.main.presenter.MainPresenter
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenter
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityErrorConsumer
import com.brilatix.modules.spotlight.presenter.SpotlightPresenter
import com.brilatix.modules.sso.presenter.SsoPresenter
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataResponseEntity
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import java.util.Date
import org.json.JSONObject
import timber.log.Timber

class DiagnosticClientConsumer : Consumer<Any> {

        /**
         * Set once by each constructor to a value from 0 to 13 and read only by accept to pick the
         * branch.
         */
        private var classId: Int
        /**
         * arg0 to arg2 hold the constructor's arguments in order, untyped; accept casts them back,
         * so a value of the wrong type fails there with ClassCastException.
         */
        private var arg0: Any? = null
        private var arg1: Any? = null
        private var arg2: Any? = null

    /**
     * Case 0 ignores the emitted item and writes the given bytes to the diagnostic characteristic
     * of the connection.
     */
    constructor(client: DiagnosticClient, connection: RxBleConnection, bs: ByteArray) {
        classId = 0
        arg0 = client
        arg1 = connection
        arg2 = bs
    }
    
    /* MobileAccess Parent */

    constructor(view: MobileAccessParentContract.View?, list: List<CardEntity>, manager: StidManager) {
        classId = 1
        arg0 = view
        arg1 = list
        arg2 = manager
    }

    /* Proxy Mobile Access Presenter */

    constructor(presenter: ProxyMobileAccessPresenter, activity: FragmentActivity, qrCodeResult: ActivityResultLauncher<*>) {
        classId = 2
        arg0 = presenter
        arg1 = activity
        arg2 = qrCodeResult
    }

    /* Base Article View Presenter */

    constructor(articleId: String?, presenter: BaseArticleViewPresenter, articleType: String?) {
        classId = 3
        arg0 = articleId
        arg1 = presenter
        arg2 = articleType
    }

    /* Community Forum Post Comments Presenter */

    constructor(
            presenter: CommunityForumPostCommentsPresenter,
            replyBody: CommunityForumCreatePostReplyBodyEntity,
            postUUID: String
    ) {
        classId = 4
        arg0 = presenter
        arg1 = replyBody
        arg2 = postUUID
    }

    /* Community Forum Create Post Presenter */

    constructor(presenter: CommunityForumCreatePostPresenter, body: CommunityForumCreatePostBodyEntity, communityForumFlagResponse: Resource<*>) {
        classId = 5
        arg0 = presenter
        arg1 = body
        arg2 = communityForumFlagResponse
    }

    /* EMail Presenter */
    constructor(presenter: EmailPresenter, domain: String, email: String) {
        classId = 6
        arg0 = presenter
        arg1 = domain
        arg2 = email
    }

    /* MainPresenter */

    constructor(view: DeepLinkUtilityButton?, presenter: MainPresenter, bundle: Bundle?) {
        classId = 7
        arg0 = view
        arg1 = presenter
        arg2 = bundle
    }

    /* MainPresenter 2 */
    constructor(deepLinkBuildingUUID: String, mainPresenter: MainPresenter, deeplinkParams: JSONObject) {
        classId = 8
        arg0 = deepLinkBuildingUUID
        arg1 = mainPresenter
        arg2 = deeplinkParams
    }

    /* Office Capacity Presenter */
    constructor(mainPresenter: OfficeCapacityPresenter, getRequestEntity: GetOfficeRequestEntity, date: Date) {
        classId = 9
        arg0 = mainPresenter
        arg1 = getRequestEntity
        arg2 = date
    }

    /* Office Capacity Presenter 2 */
    constructor(mainPresenter: OfficeCapacityPresenter, officeMetadataEntity: OfficeMetadataEntity, selectedDate: Date) {
        classId = 10
        arg0 = mainPresenter
        arg1 = officeMetadataEntity
        arg2 = selectedDate
    }

    /* SpotlightPresenter */
    constructor(presenter: SpotlightPresenter, articleCategoryItem: CategoryInfoEntity, sharedElements: Map<*, *>) {
        classId = 11
        arg0 = presenter
        arg1 = articleCategoryItem
        arg2 = sharedElements
    }

    /* SSO Presenter */
    constructor(
            presenter: SsoPresenter,
            userEmail: String,
            ssoTransactionUuid: String
    ) {
        classId = 12
        arg0 = presenter
        arg1 = userEmail
        arg2 = ssoTransactionUuid
    }

    /* MainMenuPresenter */
    constructor(
            presenter: MainMenuPresenter,
            moduleData: UIMetadataResponseEntity?,
            authActivityResultLauncher: ActivityResultLauncher<*>?
    ) {
        classId = 13
        arg0 = presenter
        arg1 = moduleData
        arg2 = authActivityResultLauncher
    }

    /**
     * Consumer.accept may throw; beyond that, any branch throws ClassCastException when the item
     * or a stored argument has another type than the branch expects.
     */
    @Throws(Exception::class)
    override fun accept(elObj: Any) {
        when (classId) {
            0 -> {
                 val client = arg0 as DiagnosticClient
                 val connection = arg1 as RxBleConnection
                 val toWrite = arg2 as ByteArray
                 client.writeDiagCommand(connection, toWrite)
            }

            // Error branch: logs the failure, still shows the generating-card screen for the
            // stored cards, and records a STID GENERATING event together with whether Bluetooth is
            // on.
            1 -> {
                val view = arg0 as MobileAccessParentContract.View?
                val generatingCard = arg1 as List<CardEntity>
                val enrolledStidManager = arg2 as StidManager
                val throwable = elObj as Throwable

                Timber.e(throwable, "Unable to get active credentials")
                view?.showGeneratingCardScreen(generatingCard)
                sendLocalLoggerEvent(
                        enrolledStidManager.localLoggerListener,
                        enrolledStidManager.sharedPreferences,
                        MacImplementation.STID.implementation,
                        CardState.GENERATING.toString(),
                        isBluetoothEnabled()
                )
            }

            // Logs in with the email and app name read from shared preferences, each defaulting to
            // an empty value when the key is missing.
            2 -> {
                val presenter = arg0 as ProxyMobileAccessPresenter
                val activity = arg1 as FragmentActivity
                val qrCodeResult = arg2 as ActivityResultLauncher<*>
                val elObjX = elObj as ProxySDKResponse

                presenter.proxySdkManager.login(
                        presenter.sharedPreferences.getString("USER_EMAIL_INFO", "").toString(),
                        presenter.sharedPreferences.getString("APP_NAME", "").toString(),
                        activity,
                        qrCodeResult
                ).subscribe({
                    // Success and failure both refresh credentials and face-enrolment state, so
                    // the screen updates whatever the login outcome.
                    presenter.refreshCredentialsAndFaceEnrolledState()
                }, {
                    presenter.refreshCredentialsAndFaceEnrolledState()
                })
            }

            // For example, the template "a/{token}/b/{building_uuid}" with token "t1" and item
            // "u9" becomes "a/t1/b/u9"; with a null item it becomes "a/t1/b/". A null articleId
            // makes the URL null.
            3 -> {
            val articleId = arg0 as String?
            val presenter = arg1 as BaseArticleViewPresenter
            val articleType = arg2 as String?
            val elObjX = elObj as String?

            val articleUrl = articleId?.replace("{token}", presenter.tokenProvider.getToken())
                ?.replace("{building_uuid}", elObjX ?: "")

            presenter.router.openMicroFrontendModule(articleUrl, articleType)
        }

            4 -> {
                val presenter = arg0 as CommunityForumPostCommentsPresenter
                val replyBody = arg1 as CommunityForumCreatePostReplyBodyEntity
                val postUUID = arg2 as String
                val communityForumFlagResponse = elObj as Resource<*>
                // Any status other than SUCCESS does nothing; on success the acceptances are
                // mapped together with the flag response, and failures go to the comments consumer
                // built with code 9.
                if (communityForumFlagResponse.status === Status.SUCCESS) {
                    presenter.communityForumRepository.acceptances
                            .map(AcceptancesResourceMapper(communityForumFlagResponse, 1))
                            .subscribe(PostReplyAcceptancesConsumer(presenter, replyBody, postUUID, communityForumFlagResponse),
                                    CommunityForumPostCommentsConsumer(presenter, 9))
                }
            }

            5 -> {
                val presenter = arg0 as CommunityForumCreatePostPresenter
                val body = arg1 as CommunityForumCreatePostBodyEntity
                val communityForumFlagResponse = arg2 as Resource<*>
                val elObjX = elObj as Boolean
                // True creates the post at once; false stops the spinner and asks for
                // confirmation, passing the uuid of the user in the flag response, or null when it
                // has no data.
                if (elObjX) {
                    presenter.createPost(body)
                } else {
                    presenter.view?.hideLoading()
                    (presenter.view as CommunityForumCreatePostContract.View?)
                            ?.showConfirmationDialog(
                                    (communityForumFlagResponse.data as UserInfoEntity?)?.uuid,
                                    body
                            )
                }
            }

            6 -> {
                val presenter = arg0 as EmailPresenter
                val domain = arg1 as String
                val email = arg2 as String
                val subscribedBuildings = elObj as List<String>
                // No buildings leads to the empty-guest dialog with the domain and support email;
                // otherwise the proceed dialog carries an action holding the email and the
                // buildings.
                if (subscribedBuildings == null || subscribedBuildings.isEmpty()) {
                    presenter.view?.showEmptyBuildingGuestDialog(
                            domain,
                            presenter.defaultModuleCustomizationsProvider.getSupportEmail
                    )
                } else {
                    presenter.view?.showProceedDialog(
                            GuestBuildingsProceedAction(
                                    presenter,
                                    email,
                                    subscribedBuildings
                            )
                    )
                }

            }
            7 -> {

                val view = arg0 as DeepLinkUtilityButton?
                val presenter = arg1 as MainPresenter
                var bundle = arg2 as Bundle?
                val traitsResource = elObj as Resource<*>
                // Null trait data leaves the screen unchanged; otherwise the first trait whose
                // utilityName equals the button's name is used. A null element in the list throws
                // at it!!.
                val traits = traitsResource.data as List<TraitEntity?>?
                if (traits != null) {
                    val utilityButton = traits
                            .firstOrNull { it: TraitEntity? -> it!!.utilityName == view?.utilityButtonName }
                            ?: return
                    // NATIVE routes other than amenities and order-ahead, and types other than the
                    // three listed, open nothing.
                    when (utilityButton.type) {
                        "NATIVE" -> when (utilityButton.route) {
                            ModuleRoutes.AMENITIES.routeName ->
                                presenter.router.openAmenitiesModule(utilityButton, utilityButton.text, bundle)
                            ModuleRoutes.ORDER_AHEAD.routeName ->
                                presenter.router.openOrderAheadModule(utilityButton.text, utilityButton.availableTabs)
                            else -> {}
                        }
                        "MICROFRONTEND" -> {
                            val isEmbeddedPage: Boolean
                            // The page counts as embedded when the text, or failing that the
                            // utility name, contains "visitor registration" in any case; "Visitor
                            // Registration Desk" gives true, so false is passed on the next call.
                            isEmbeddedPage = if (utilityButton.text?.contains("visitor registration", true) == true) {
                                true
                            } else {
                                utilityButton.utilityName?.contains("visitor registration", true) ?: false
                            }

                            presenter.router.openMicroFrontendModule(utilityButton, !isEmbeddedPage)
                        }
                        "WEBVIEW" ->
                            presenter.router.openWebModule(utilityButton)
                        else -> {}
                    }
                }
            }
            8 -> {
                val deepLinkBuildingUUID = arg0 as String
                val mainPresenter = arg1 as MainPresenter
                var deeplinkParams = arg2 as JSONObject
                val buildingEntity = elObj as BuildingEntity
                // A deep link for another building selects that building first with the params; a
                // link for the current building runs its action directly.
                if (deepLinkBuildingUUID != buildingEntity.uuid) {
                    mainPresenter.handleSelectedBuilding(
                            deepLinkBuildingUUID,
                            deeplinkParams
                    )
                } else {
                    mainPresenter.handleDeeplinkAction(deeplinkParams)
                }
            }
            9 -> {
                val mainPresenter = arg0 as OfficeCapacityPresenter
                val getRequestEntity = arg1 as GetOfficeRequestEntity
                val date = arg2 as Date
                val moduleData = elObj as OfficeMetadataEntity

                // zip emits one Quadruple per set of one item from every source, in argument
                // order, so the priorities, approval statuses, requests and agreements of each set
                // belong together.
                Observable.zip(
                        mainPresenter.officeCapacityRepository.officePriorities.toObservable(),
                        mainPresenter.officeCapacityRepository.officeApprovalStatuses.toObservable(),
                        mainPresenter.officeCapacityRepository.getOfficeRequests(getRequestEntity)
                                .skipWhile(OfficeRequestsSkipPredicate.INSTANCE),
                        mainPresenter.officeCapacityRepository.getOfficeAgreements(getRequestEntity.companyUuid.orEmpty()).toObservable(),
                        Function4 { priorities: Any, approvalStatuses: Any, requests: Any, agreements: Any ->
                            Quadruple(priorities, approvalStatuses, requests, agreements)
                        }
                )
                        .subscribe(
                                DiagnosticClientConsumer(mainPresenter, moduleData, date),
                                OfficeCapacityErrorConsumer(mainPresenter, 2)
                        )
            }
            10 -> {
                val mainPresenter = arg0 as OfficeCapacityPresenter
                val officeMetadataEntity = arg1 as OfficeMetadataEntity
                val selectedDate = arg2 as Date
                // Quadruple fields follow the zip order of case 9: first priorities, second
                // approval statuses, third the requests resource, fourth the agreements.
                val data = elObj as Quadruple<*, *, *, *>

                mainPresenter.view?.hideLoading()
                (mainPresenter.view as OfficeCapacityContract.View?)
                        ?.setRequestsData(
                                officeMetadataEntity,
                                (data.third as Resource<*>).data as List<Any>?,
                                data.first as List<Any>?,
                                data.second as List<Any>?,
                                selectedDate,
                                (data.fourth as Iterable<OfficeAgreementEntity>)
                                        .firstOrNull { officeAgreementEntity ->
                                            officeAgreementEntity.type == "policy"
                                        }?.let { officeAgreementEntity ->
                                    OfficeAgreementPolicyEntity(
                                            uuid = officeAgreementEntity.uuid,
                                            description = officeAgreementEntity.description,
                                            isRequired = officeAgreementEntity.isRequired,
                                            type = officeAgreementEntity.type
                                    )
                                }
                        )
            }
            11 -> {
                val presenter = arg0 as SpotlightPresenter
                val articleCategoryItem = arg1 as CategoryInfoEntity
                val sharedElements = arg2 as Map<android.view.View, String>
                // Error branch: the article opens anyway, and the error is only logged at info
                // level.
                val throwable = elObj as Throwable
                presenter.router.openArticle(articleCategoryItem, sharedElements)
                Timber.i(throwable)
            }
            12 -> {
                val presenter = arg0 as SsoPresenter
                val userEmail = arg1 as String
                val ssoTransactionUuid = arg2 as String
                val ssoResponse = elObj as List<BuildingEntity>
                // The buildings emitted are passed to sign-up together with the email and
                // transaction uuid.
                presenter.router.goToSignUp(userEmail, ssoResponse, false, null, true, ssoTransactionUuid)
            }

            else -> {
                // Reached by classId 13, the only value the constructors set that the cases above
                // do not match; a null item or module data passes null URLs to navigateToAuth.
                val presenter = arg0 as MainMenuPresenter
                val moduleData = arg1 as UIMetadataResponseEntity?
                val authActivityResultLauncher = arg2 as ActivityResultLauncher<*>?
                val url = elObj as ProviderAuthUrlEntity?

                presenter.router.navigateToAuth(
                        url?.url,
                        moduleData?.uiMetadata?.successAuthUrl,
                        authActivityResultLauncher
                )

            }
        }
    }
}
