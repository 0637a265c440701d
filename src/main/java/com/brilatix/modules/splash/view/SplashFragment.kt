/*
 * Drives the splash screen: it picks a background and bottom logo from fragment arguments,
 * internal storage or a theme, then hands analytics setup and content loading to the presenter.
 * onViewCreated reads the arguments once, clears them and calls startLoadInfoForSegmentAnalytics.
 * The callbacks onSegmentAnalyticsLoaded and onStartLoaded then pass the remembered background,
 * the shared-element names, the deeplink parameters, the first-load flag and the preloaded data to
 * loadContent. Each background shown is also written to internal storage, where checkSavedImage
 * reads it back when no bitmap arrives in the arguments. animateBottomLogo fades and grows the
 * logo, then leaves the transition to the presenter.
 */
package com.brilatix.modules.splash.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.applanga.android.Applanga
import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.getBitmapFromInternalStorage
import com.brilatix.core.utils.extensions.deleteFileFromInternalStorage
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.core.utils.extensions.saveBitmapToInternalStorage
import com.brilatix.core.utils.extensions.getSelectedLanguage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentSplashBinding
import com.brilatix.entities.auth.RoleEntity
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.modules.splash.di.DaggerSplashComponent
import com.brilatix.modules.splash.di.SplashComponent
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.utils.themeprovider.ThemeProviderFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.embrace.android.embracesdk.Embrace
import io.reactivex.Completable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber
import java.lang.reflect.Field
import java.util.Locale
import kotlin.jvm.Throws

class SplashFragment : BaseFragment<SplashPresenter, SplashContract.View, FragmentSplashBinding>(),
        SplashContract.View {

    companion object {
        /**
         * Matches a host, with optional scheme and path, that has at least one label before
         * ".workplace-app.example". Group 1 keeps the last such label. Example:
         * "eu.workplace-app.example" gives group 1 = "eu". The bare "workplace-app.example" does
         * not match, because group 3 needs a leading dot.
         */
        val HQO_DOMAIN_REGEX = Regex("^(?:https?:\\/\\/)?([a-zA-Z\\d-]+(\\.)?){0,}((?:\\.)workplace-app\\.example(?:\\/.*)?)")
        /**
         * Argument key for the first-load flag; a missing key reads as false.
         */
        const val FIRST_LOAD = "isFirstLoad"

        fun newInstance() = SplashFragment()
    }

    /**
     * Built on first use. It throws if the fragment has no activity or the application is not
     * HqoApplication.
     */
    private val component: SplashComponent by lazy {
        DaggerSplashComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private var isFirstLoad = false
    private var deeplinkParams: String? = null
    /**
     * Set only through setSplashBackground, and handed to the presenter in onStartLoaded.
     */
    private var backgroundBitmap: Bitmap? = null
    /**
     * Set to true by checkSavedImage, which runs whenever the arguments bring no usable
     * background. It then reaches the presenter through startLoadInfoForSegmentAnalytics.
     */
    private var needLoadTheme = false
    /**
     * Read from the arguments in onViewCreated; stays null when absent.
     */
    private var preloadedHomeData: PreloadedHomeData? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashBinding = FragmentSplashBinding::inflate

    override fun getViewForBind(): SplashContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {}

    override fun applyFonts() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun getLocalizationKeys(): List<String> = listOf()

    override fun setLocalization(texts: MutableMap<String, String>) {}

    override fun getSubscribeToConnectivityChanges(): Boolean = false

    override fun getSsoSignInFlag(): Boolean? = checkSsoSignInFlag()

    /**
     * For an animated logo, the returned Completable does its work on subscription: it shows the
     * gif layout and loads the URL as a GIF into the logo view. Completion or error is left to
     * LogoGifListener, which holds the emitter. If the binding is null at that moment, nothing is
     * loaded and the emitter is left untouched. A non-animated logo completes at once.
     */
    override fun getLogoAnimationCompletable(logoUrl: String, isLogoAnimated: Boolean, isCircularImage: Boolean): Completable {
        return when {
            isLogoAnimated -> Completable.create { emitter ->
                unsafeBinding?.let {
                    it.gifLayout?.visibility = View.VISIBLE
                    Glide.with(requireActivity())
                            .asGif()
                            .load(logoUrl)
                            .addListener(LogoGifListener(emitter, isCircularImage, it))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(it.logo)
                }
            }
            else -> Completable.complete()
        }
    }

    override fun onStartLoaded(isAppLogoAnimated: Boolean) {
        // The logo and background views are paired with their transition names from Applanga. If
        // the binding is null, the map passed on is empty.
        val transitionElements = unsafeBinding?.let {
            mapOf(it.splashBottomLogo to Applanga.getStringNoDefaultValue(this, R.string.transition_app_logo),
            it.splashBgImage to Applanga.getStringNoDefaultValue(this, R.string.transition_screen_background))
        }
        presenter.loadContent(backgroundBitmap, transitionElements.orEmpty().toMutableMap(), deeplinkParams, isFirstLoad, preloadedHomeData)
    }

    // The user is known to analytics now: the background of the default building is loaded when no saved one was
    // shown, and the content is loaded.
    override fun onSegmentAnalyticsLoaded(needLoadTheme: Boolean, preloadedHomeData: PreloadedHomeData?) {
        if (needLoadTheme) presenter.loadBackgroundImage(preloadedHomeData)
        // Content loading starts straight after the optional background request, in both cases.
        onStartLoaded(false)
    }

    /**
     * Only the theme from the pair is applied. A null theme falls back to the bundled default
     * background.
     */
    override fun setupBackgroundImage(background: Pair<String?, ThemeEntity?>) {
        setDefaultThemeWithBuilding(background.second, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bundled default goes up first, so something is on screen while a passed or saved
        // bitmap is looked up. Failures here are only logged.
        try {
            view.findViewById<ImageView>(R.id.splash_bg_image)?.setImageDrawable(ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_default_app_bg
            ))
        } catch (e: Throwable) {
            Timber.e(e, "Unable to set image drawable")
        }

        // A background bitmap in the arguments takes priority. If that bitmap exists but the image
        // view is not found, the inner let yields null, and checkSavedImage runs as well.
        arguments?.let { args ->
            args.getParcelable<Bitmap>("backroundBitmap")?.let {
                view.findViewById<ImageView>(R.id.splash_bg_image)?.let { image ->
                    setSplashBackground(image, it)
                }
            } ?: checkSavedImage(view)
            args.getParcelable<Bitmap>("logoBitmap")?.let {
                setSplashBottomLogo(it)
            }
            // Both flags fall back to false and null when the keys are missing.
            isFirstLoad = args.getBoolean(FIRST_LOAD, false)
            deeplinkParams = arguments?.getString("deeplink_params")
        } ?: run {
            // Without arguments, the stored background is tried, and the theme is marked for
            // loading.
            checkSavedImage(view)
        }

        // Read outside the arguments block, so it is null when there are no arguments.
        preloadedHomeData = arguments?.getParcelable("preloaded_home_data")

        // needLoadTheme is true here exactly when checkSavedImage ran above.
        presenter.startLoadInfoForSegmentAnalytics(isFirstLoad, needLoadTheme, deeplinkParams, preloadedHomeData)

        // Once cleared, a later onViewCreated on this instance finds no bitmaps or deeplink. It
        // then takes the checkSavedImage path, with isFirstLoad false and deeplinkParams null.
        arguments?.clear()
    }

    fun checkSavedImage(view: View?) {
        // Set before the lookup, so the theme is requested even when a stored background is found
        // and shown.
        needLoadTheme = true
        // A found bitmap goes through setSplashBackground, which remembers it and writes it back
        // under the same file name.
        requireContext().getBitmapFromInternalStorage("default_app_background.png")?.let { bitmap ->
            view?.findViewById<ImageView>(R.id.splash_bg_image)?.let { splashBgImg ->
                setSplashBackground(splashBgImg, bitmap)
            }
        }
    }

    /**
     * The bitmap is remembered and stored even when the view is null, so onStartLoaded and
     * checkSavedImage can still use it.
     */
    fun setSplashBackground(splashBgImg: ImageView?, bitmap: Bitmap) {
        splashBgImg?.setImageBitmap(bitmap)
        backgroundBitmap = bitmap
        requireContext().saveBitmapToInternalStorage(bitmap, "default_app_background.png")
    }

    /**
     * A null bitmap clears the view and deletes the stored logo file, instead of keeping an old
     * one.
     */
    fun setSplashBottomLogo(bitmap: Bitmap?) {
        unsafeBinding?.splashBottomLogo?.setImageBitmap(bitmap)
        if (bitmap != null) {
            requireContext().saveBitmapToInternalStorage(bitmap, "default_app_logo.png")
        } else {
            requireContext().deleteFileFromInternalStorage("default_app_logo.png")
        }
    }

    /**
     * Hides the progress bar and plays the alpha animator and a nested size set together, with the
     * given duration and linear timing. The size set waits 33% of the duration before it starts.
     * Example: duration 900 ms gives a start delay of 297 ms. The width moves from
     * splash_building_logo_width to splash_building_logo_home_width.
     */
    override fun animateBottomLogo(duration: Long, transitionElements: Map<View, String>, options: Bundle) {
        unsafeBinding?.progressBar?.visibility = View.GONE

        val animatorSet = AnimatorSet().apply {
            this.duration = duration
            interpolator = LinearInterpolator()
        }
        val alphaAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                // ofFloat yields Float values, so this cast matches; the ofInt animators below
                // yield Int.
                unsafeBinding?.splashBottomLogo?.alpha = it.animatedValue as Float
                unsafeBinding?.splashBottomLogo?.requestLayout()
            }
        }
        val widthAnimator = ValueAnimator.ofInt(resources.getDimensionPixelSize(R.dimen.splash_building_logo_width), resources.getDimensionPixelSize(R.dimen.splash_building_logo_home_width)).apply {
            addUpdateListener {
                unsafeBinding?.splashBottomLogo?.layoutParams?.apply {
                    width = it.animatedValue as Int
                }
                unsafeBinding?.splashBottomLogo?.requestLayout()
            }
        }
        val heightAnimator = ValueAnimator.ofInt(resources.getDimensionPixelSize(R.dimen.splash_building_logo_height), resources.getDimensionPixelSize(R.dimen.splash_building_logo_height)).apply {
            addUpdateListener {
                unsafeBinding?.splashBottomLogo?.layoutParams?.apply {
                    height = it.animatedValue as Int
                }
                unsafeBinding?.splashBottomLogo?.requestLayout()
            }
        }
        val sizeAnimatorSet = AnimatorSet().apply {
            startDelay = (duration * 0.33f).toLong()
            playTogether(widthAnimator, heightAnimator)
        }
        animatorSet.playTogether(alphaAnimator, sizeAnimatorSet)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The platform also calls onAnimationEnd after a cancel, so the presenter takes
                // over in both cases. It gets a mutable copy of the transition map.
                presenter.handleAnimationEnd(transitionElements.toMutableMap(), options)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // The logo becomes visible only when the set starts, so it appears at alpha 0 and
                // fades in.
                unsafeBinding?.splashBottomLogo?.setVisible(true)
            }
        })

        animatorSet.start()
    }

    /**
     * A user with a uuid starts every analytics client with device and user traits. A missing user
     * or uuid starts them with empty ids and maps instead. Either way, completeCallback is called
     * synchronously at the end.
     */
    @SuppressLint("HardwareIds")
    @Throws(IllegalAccessException::class)
    override fun initLaunchDarklyAndSegmentAnalytics(
        userInfo: UserInfoEntity?,
        building: BuildingEntity?,
        paymentCards: List<PaymentCardEntity>?,
        buildings: List<BuildingEntity>?,
        companyName: String?,
        completeCallback: () -> Unit,
    ) {
        val userId = userInfo?.uuid
        if (userInfo != null && userId != null) {
            initAppboy()
            // Looks for the VERSION_CODES constant whose value equals the running SDK level. The
            // first match wins, and "UNKNOWN" stays when none matches. Example: SDK_INT 33 matches
            // TIRAMISU, giving "TIRAMISU - 13".
            val fields: Array<Field> = Build.VERSION_CODES::class.java.fields
            var codeName = "UNKNOWN"
            for (field in fields) {
                if (field.getInt(Build.VERSION_CODES::class) == Build.VERSION.SDK_INT) {
                    codeName = field.name
                    break
                }
            }
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The selected farm is stored as JSON. Its url takes priority over whitelabelBaseUrl
            // when the region is chosen below.
            val farmEntity =
                getSharedPreferences().getString("selected_farm", null)
                    ?.let { Gson().fromJson(it, FarmEntity::class.java) }
            val baseUrl =
                getSharedPreferences().getString("whitelabelBaseUrl", null)
            // The saved language code comes first, otherwise the device locale tag, such as
            // "en-US".
            val language = getSharedPreferences().getSelectedLanguage()?.languageCode ?: Locale.getDefault().toLanguageTag()
            val segmentGlobalTraits = mapOf(
                "app_whitelabel" to "NORTHWIND",
                "app_uuid" to Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID),
                "app_version" to "22.06.10",
                "device_carrier" to telephonyManager.networkOperatorName,
                "device_family" to Build.MANUFACTURER,
                "device_model" to Build.MODEL,
                "device_name" to Build.DEVICE,
                "os_name" to "Android",
                "os_version" to "$codeName - ${Build.VERSION.RELEASE}"
            )
            // Values may be null here; they are passed to initPendo unchanged.
            val pendoVisitorData = mapOf(
                "company_uuid" to userInfo.companyUuid,
                "company_name" to companyName,
                "building_uuid" to building?.uuid,
                "building_name" to building?.name,
                "building_locale" to language
            )

            initPendo(userId, segmentGlobalTraits, pendoVisitorData)
            // Missing company, building or email become empty strings; the user uuid is the
            // livingAppsId.
            startLaunchDarkly(
                livingAppsId = userId,
                companyId = userInfo.companyUuid.orEmpty(),
                buildingId = building?.uuid.orEmpty(),
                email = userInfo.email.orEmpty(),
                identifier = "YOUR_LAUNCH_DARKLY_MOBILE_KEY"
            )

            Embrace.getInstance().apply {
                setUserIdentifier(userId)
                setUserEmail(userInfo.email)
                // A missing name part leaves a stray space, and a user with no names gets " ".
                setUsername("${userInfo.firstName.orEmpty()} ${userInfo.lastName.orEmpty()}")
                addSessionProperty("NORTHWIND", "whitelabel", false)
                addSessionProperty("V2", "appIteration", false)
                (farmEntity?.url ?: baseUrl ?: "https://www.workplace-app.example").toHttpUrlOrNull()?.let { url ->
                    val regionName = when {
                        // "eu.workplace-app.example" gives region "eu". A host the regex rejects,
                        // such as "workplace-app.example", gives "www". A ".dev" host gives
                        // "farm", and any other host is used as the region.
                        url.host.endsWith("workplace-app.example") -> HQO_DOMAIN_REGEX.matchEntire(url.host)?.groupValues?.getOrNull(1) ?: "www"
                        url.host.endsWith(".dev") -> "farm"
                        else -> url.host
                    }
                    addSessionProperty(regionName, "region", false)
                }
            }

            // Nullable fields become "", 0 or false. The role, building and payment lists become
            // arrays of names, uuids or card brands, empty when the list is null. totalBuildings
            // is 0 for a null list.
            val brazeUserInfo = mapOf(
                "user_company_id" to userInfo.companyUuid.orEmpty(),
                "user_company_name" to (companyName ?: "Acme"),
                "primaryBuildingId" to building?.uuid.orEmpty(),
                "primaryBuildingName" to building?.name.orEmpty(),
                "app_uuid" to Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID),
                "app_version" to "22.06.10",
                "device_family" to Build.MANUFACTURER,
                "device_model" to Build.MODEL,
                "device_name" to Build.DEVICE,
                "os_name" to "Android",
                "os_version" to "$codeName - ${Build.VERSION.RELEASE}",
                "device_name" to Build.DEVICE,
                "internalUserId" to userInfo.id,
                "uuid" to userId,
                "name" to "${userInfo.firstName.orEmpty()} ${userInfo.lastName.orEmpty()}",
                "countryCode" to userInfo.state.orEmpty(),
                "region" to userInfo.state.orEmpty(),
                "city" to userInfo.city.orEmpty(),
                "signUpDate" to userInfo.createdAt.orEmpty(),
                "companyUuid" to userInfo.companyUuid.orEmpty(),
                "jobTitle" to userInfo.jobTitle.orEmpty(),
                "phone" to userInfo.phone.orEmpty(),
                "zipCode" to userInfo.zipCode.orEmpty(),
                "hidUserId" to (userInfo.hidUserId ?: ""),
                "verified" to (userInfo.confirmed ?: 0),
                "test" to (userInfo.test ?: 0),
                "stripeCustomerId" to userInfo.stripeCustomerId.orEmpty(),
                "deletedAt" to userInfo.deletedAt.orEmpty(),
                "signUpAppBrand" to userInfo.signUpAppBrand.orEmpty(),
                "roles" to userInfo.roles?.map(RoleEntity::name)?.toTypedArray().orEmpty(),
                "whitelabel" to (userInfo.hqo ?: false),
                "buildingLocale" to language,
                "totalBuildings" to (buildings?.size ?: 0),
                "buildingUuids" to buildings?.map(BuildingEntity::uuid)?.toTypedArray().orEmpty(),
                "buildingName" to buildings?.map(BuildingEntity::name)?.toTypedArray().orEmpty(),
                "activeAppBrand" to "northwind",
                "activePaymentTypes" to paymentCards?.map(PaymentCardEntity::cardBrand)?.toTypedArray().orEmpty()
            )

            // Names and email are passed as they are, nulls included; the extras map carries the
            // rest.
            sendBrazeIdentify(
                uuid = userId,
                firstName = userInfo.firstName,
                lastName = userInfo.lastName,
                email = userInfo.email,
                customUserExtras = brazeUserInfo
            )
        } else {
            // The same three clients start here, but with no identity or traits. Company, building
            // and email still come from a user that lacks a uuid.
            initAppboy()
            initPendo(null, emptyMap(), emptyMap())
            startLaunchDarkly(
                livingAppsId = "",
                companyId = userInfo?.companyUuid.orEmpty(),
                buildingId = building?.uuid.orEmpty(),
                email = userInfo?.email.orEmpty(),
                identifier = "YOUR_LAUNCH_DARKLY_MOBILE_KEY"
            )
        }
        // If an earlier step throws, such as the declared IllegalAccessException, this callback is
        // not reached.
        completeCallback()
    }

    /**
     * With a theme, a homeHeaderImageUrl that runNotEmpty accepts is formatted into the image URL
     * template. It is loaded as a bitmap, and the success callback sends it to
     * setSplashBackground. A null URL, or a null result from runNotEmpty, puts up the bundled
     * default instead. The logo is then requested from ThemeProviderFactory, whichever background
     * path ran.
     */
    override fun setDefaultThemeWithBuilding(themeEntity: ThemeEntity?, headerImageHeight: Int) {
        themeEntity?.let {
            it.homeHeaderImageUrl?.runNotEmpty { url ->
                requireContext().loadImageAsBitmap(
                        "https://cdn-images.example/%s".format(url), {},
                        { setSplashBackground(unsafeBinding?.splashBgImage, it) }, {}
                )
            } ?: run {
                setSplashBackground(unsafeBinding?.splashBgImage, BitmapFactory.decodeResource(
                        resources, R.drawable.ic_default_app_bg
                ))
            }
            ThemeProviderFactory(requireContext(), it).getLogoBitmap {
                setSplashBottomLogo(it)
            }
        } ?: run {
            // Without a theme, only the default background is set; the current logo and its stored
            // file stay as they are.
            setSplashBackground(unsafeBinding?.splashBgImage, BitmapFactory.decodeResource(
                    resources, R.drawable.ic_default_app_bg
            ))
        }
    }
}
