/*
 * Runs the profile screen: it forwards taps to the router, loads the screen's data when the view
 * is created, and uploads a new avatar. `bindView` and `unbindView` set and clear the nullable
 * `view`. Every callback reaches the view through a safe call, so results that arrive after
 * unbinding are dropped. `onViewCreated` starts four independent Rx chains: theme, user info with
 * company, default payment card and primary building. `onResume` reloads only the payment card.
 */
package com.brilatix.modules.profile.presenter

import com.brilatix.modules.main.view.MainFragmentExternalSyntheticLambda2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.brilatix.R
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.Single
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import okhttp3.MultipartBody
import timber.log.Timber

class ProfilePresenter @Inject constructor(

        private val context: Context,
        internal val router: ProfileContract.Router,
        private val themeRepository: ThemeRepository,
        private val buildingsPublicRepository: BuildingsPublicRepository,
        private val authRepository: AuthRepository,
        private val userInfoRepository: UserInfoRepository,
        private val paymentsRepository: PaymentsRepository,
        private val companiesRepository: CompaniesRepository,
        private val localizationProvider: LocalizedStringsProvider,
        internal val macManager: MACInterface
) : ProfileContract.Presenter {

    /**
     * Null before binding, after `unbindView`, or when the bound object is not a
     * `ProfileContract.View`.
     */
    private var view: ProfileContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other `BaseView` type is not rejected; it simply leaves the presenter
        // unbound.
        this.view = if (view is ProfileContract.View) view else null
    }

    companion object {

    }

    override fun handleCommunityForumClick() {
        router.openCommunityForum()
    }

    override fun handleLogoutClick() {
        // Success goes to `MainFragmentExternalSyntheticLambda2`. On error the user is still
        // cleared from `macManager` and the authorization screen opens, so a failed logout does
        // not leave the user on the profile screen.
        authRepository.logout()
                .withDefaultProgressObserver(view)
                .subscribe(
                        MainFragmentExternalSyntheticLambda2(this),
                        {
                            Timber.e(it, "logout error")
                            macManager.clearUser()
                            router.openAuthorization()
                        }
                )
    }

    override fun handleMyBuildingsClick() {
        router.openMyBuildings()
    }

    override fun handlePaymentsClick() {
        router.openPayments()
    }

    override fun handlePhoneClick() {
        router.openPhone()
    }

    override fun handleUpdatePasswordClick() {
        router.openUpdatePassword()
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // A null key list makes no request at all.
        localizationKeys?.let { localizationProvider.getValues(it) {
            view?.setLocalization(it)
        } }
    }

    fun loadPayments() {
        // The default id becomes a one-item Observable, so the zip pairs it with only the first
        // card emission that is past `LOADING`. If no card has that id, or the card data is null,
        // the zip throws `NoSuchElementException`.
        paymentsRepository.getDefaultPaymentId()
                .toObservable()
                .zipWith(paymentsRepository.getPaymentCards().skipWhile { it.status == Status.LOADING },
                        { defaultPaymentId, cards ->
                            cards.data?.firstOrNull { it.id == defaultPaymentId } ?: throw NoSuchElementException("No default card")
                        }
                )
                .map { it }
                .subscribe(
                        { defaultPaymentMethodEntity ->
                            view?.setDefaultPaymentMethod(defaultPaymentMethodEntity)
                        },
                        {
                            // One path for a missing default card and for repository failures
                            // alike: the view is told there is no default payment method.
                            view?.setDefaultPaymentMethod(null)
                            Timber.e(it)

                        }
                )
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())

        // A building with a null uuid asks for the theme of an empty id. Theme emissions without
        // data leave the view unchanged.
        buildingsPublicRepository.getDefaultBuilding()
                .flatMapObservable { themeRepository.loadTheme(it.uuid.orEmpty()) }
                .subscribe(
                        {
                            it.data?.let { theme ->
                                view?.setMeInfo(theme)
                            }
                        },
                        Timber::e
                )

        buildingsPublicRepository.getDefaultBuilding()
                .flatMapObservable {
                    // Companies and user info are zipped, so the view gets one combined update
                    // that pairs the company list with the first finished user-info emission.
                    companiesRepository.getAllCompanies(it.uuid.orEmpty()).toObservable()
                            .zipWith(
                                    userInfoRepository.loadUserInfo()
                                            .doOnNext {
                                                // While user info is still loading, any cached data
                                                // is shown at once with a null company. The later
                                                // zipped result then fills in the company.
                                                if (it.status == Status.LOADING) {
                                                    it.data?.let { userInfo ->
                                                        view?.setUserInfo(userInfo, null)
                                                    }
                                                }
                                            }
                                            .skipWhile { it.status == Status.LOADING },
                                    { companies, userInfo ->
                                        Pair(companies.firstOrNull(), userInfo.data)
                                    })

                }
                .subscribe(
                        {
                            // Only the first company is used, and it may be null. Null user data
                            // skips the update.
                            val (userCompany, userInfo) = it
                            userInfo?.let {
                                view?.setUserInfo(userInfo, userCompany)
                            }
                        },
                        Timber::e
                )

        // Payments are requested here and again on every `onResume`.
        loadPayments()

        buildingsPublicRepository.getPrimaryBuilding()
                .subscribe(
                        {
                            view?.setDefaultBuilding(it)
                        },
                        Timber::e
                )
    }

    override fun onViewDestroyed() {
    }

    override fun onResume() {
        // Refreshes the default card, for example after the user changes it on the payments
        // screen.
        loadPayments()
    }

    override fun unbindView() {
        view = null
    }

    /**
     * Image decoding, scaling and encoding run inside the Single. The upload's returned avatar URL
     * feeds the profile update, and the view shows the URL returned by that update.
     */
    override fun uploadProfilePicture(uri: Uri) {
        Single.fromCallable {
            // Read through the content resolver, so that content URIs (the gallery's, the camera's file provider)
            // decode as well as file URIs. An undecodable image gives null, and RxJava 2 turns a null from
            // fromCallable into an error that only gets logged.
            context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        }.map { rotatedBitmap ->
            val imageMaxSize = context.resources.getInteger(R.integer.max_user_avatar_size_px)
            val width = rotatedBitmap.width
            val height = rotatedBitmap.height

            // Shrink so the longer side fits the maximum avatar size, keeping the aspect ratio
            val bitmapMaxWidth: Int
            val bitmapMaxHeight: Int
            // A square image takes this branch. For example, with a maximum of 500, a 2000×1000
            // image becomes 500×250; `toInt` truncates any fractional height.
            if (width >= height && width > imageMaxSize) {
                bitmapMaxWidth = imageMaxSize
                bitmapMaxHeight = (imageMaxSize.toDouble() / (width.toDouble() / height)).toInt()
            } else if (height >= width && height > imageMaxSize) {
                bitmapMaxWidth = (imageMaxSize.toDouble() / (height.toDouble() / width)).toInt()
                bitmapMaxHeight = imageMaxSize
            } else {
                // An image already within the limit on both sides keeps its own size.
                bitmapMaxWidth = width
                bitmapMaxHeight = height
            }


            val scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, bitmapMaxWidth, bitmapMaxHeight, false)

            val byteArrayOutputStream = ByteArrayOutputStream()

            // JPEG at quality 100 drops any alpha channel. `Base64.DEFAULT` wraps the output with
            // line breaks.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)

            // The image is sent as the form field `base64_image`.
            MultipartBody.Part.createFormData("base64_image", encoded)
        }.flatMap { userInfoRepository.uploadProfileImage(it) }
        .flatMap { userInfoRepository.updateUserProfile(UserUpdateEntity(it.avatarUrl)) }
        .withDefaultProgressObserver(view)
        .subscribe(
                {
                    // The URL comes from the profile-update response, not from the upload
                    // response.
                    view?.setProfileImage(it.avatarUrl)
                },
                Timber::e
        )
    }
}
