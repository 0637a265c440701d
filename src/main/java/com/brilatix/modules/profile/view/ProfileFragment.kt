/*
 * Shows the signed-in user's profile screen and sends its actions to the presenter. The presenter
 * pushes data in through the view callbacks (user info, payment card, building, theme colour,
 * localized texts), and the fragment writes it into bound views. Taps on the rows go back to
 * presenter handlers. Localized texts are cached in a map when setLocalization runs, and the
 * payment row and the picture dialog read from that map later. Changing the picture runs a chooser
 * dialog, then a permission check or request, then the camera or gallery launcher, and the chosen
 * image goes to presenter.uploadProfilePicture.
 */
package com.brilatix.modules.profile.view

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setViewClassForAccessibility
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentProfileBinding
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.modules.profile.di.DaggerProfileComponent
import com.brilatix.modules.profile.di.ProfileComponent
import com.brilatix.modules.profile.presenter.ProfilePresenter
import com.brilatix.utils.FilesUtils
import timber.log.Timber

class ProfileFragment
    :
    BaseToolbarFragment<ProfilePresenter, ProfileContract.View, FragmentProfileBinding>(),
    ProfileContract.View {
        // Built on first access from the application-level component, so it can only be read while
        // the fragment is attached to an activity whose application is HqoApplication, as it is
        // when injectDependencies uses it.
        private val component: ProfileComponent by lazy {
            DaggerProfileComponent.factory().create((activity?.application as HqoApplication).component, this)
        }

        // Holds the file Uri the camera app writes into; openCamera sets it just before launching,
        // and the take-picture callback reads it.
        private var imageUri: Uri? = null
        private var localizedStrings: Map<String, String>? = null
        // The pending action and its denial message are kept for the one permission request in
        // flight; each call to handleOptionSelection overwrites both, so only the latest choice
        // runs when the result arrives.
        private var permissionsCallback: (() -> Unit)? = null
        private var failedMessageText: String? = null

        // All three launchers are assigned in onCreate, because result launchers have to be
        // registered before the fragment is started; reading one before that throws, since they
        // are lateinit.
        private lateinit var getContentActivityResultLauncher: ActivityResultLauncher<String>
        private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Uri>
        private lateinit var permissionsActivityResultLauncher: ActivityResultLauncher<String>

        companion object {
            fun newInstance(): ProfileFragment {
                return ProfileFragment()
            }
        }

        override fun getToolbarId(): Int = R.id.toolbar

        override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentProfileBinding =
            FragmentProfileBinding::inflate
        override fun getViewForBind(): ProfileContract.View =
            this


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null Uri means the user left the picker without choosing, so nothing is uploaded and
        // only a debug line is logged.
        getContentActivityResultLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                presenter.uploadProfilePicture(uri)
            } else {
                Timber.d("Gallery image uri is null")
            }
        }

        // Uploads only when the capture reports success and a target Uri was recorded.
        takePictureActivityResultLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccessful ->
            if (imageUri != null && isSuccessful)
                presenter.uploadProfilePicture(imageUri!!)
        }

        // On grant, runs the callback saved by handleOptionSelection; on denial, shows the saved
        // message as a short toast instead.
        permissionsActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                permissionsCallback?.invoke()
            } else {
                Toast.makeText(requireContext(), failedMessageText, Toast.LENGTH_SHORT).show()
            }
        }
    }


    //#region Base Class
    override fun injectDependencies() {
        component.inject(this)
    }


    // One default text colour is used for the collapsing title in both states, for the name text
    // and for all six action rows; the collapsing toolbar is reached through a safe call, so a
    // binding without it skips those two steps.
    override fun applyColors() {
        val defaultTextColor = colorsProvider.defaultTextColor
        binding.collapsing?.setExpandedTitleColor(defaultTextColor)
        binding.collapsing?.setCollapsedTitleTextColor(defaultTextColor)
        setColorToViews(defaultTextColor, binding.name)
        binding.apply {
            myBuildings.setColor(defaultTextColor)
            payment.setColor(defaultTextColor)
            phone.setColor(defaultTextColor)
            communityForum.setColor(defaultTextColor)
            updatePassword.setColor(defaultTextColor)
            logout.setColor(defaultTextColor)
        }
    }

    // Each font group is applied only when the provider has that font. Regular goes to the
    // secondary texts and row descriptions, bold goes to the headings, row titles and collapsed
    // title, and the title font goes to the expanded title.
    override fun applyFonts() {
        fontsProvider.bodyRegularFont?.let { regularFont ->
            applyToViews(
                regularFont,
                binding.company,
                binding.email,
                binding.changePicture,
            )

            binding.apply {
                myBuildings.setFontDescription(regularFont)
                payment.setFontDescription(regularFont)
                phone.setFontDescription(regularFont)
                communityForum.setFontDescription(regularFont)
                updatePassword.setFontDescription(regularFont)
                logout.setFontDescription(regularFont)
            }
        }

        fontsProvider.bodyBoldFont?.let { boldFont ->
            applyToViews(
                boldFont,
                binding.name,
                binding.primaryBuildingTitle,
                binding.personalInfoTitle,
                binding.featurePreferencesTitle
            )

            binding.apply {
                myBuildings.setFontTitle(boldFont)
                payment.setFontTitle(boldFont)
                phone.setFontTitle(boldFont)
                communityForum.setFontTitle(boldFont)
                updatePassword.setFontTitle(boldFont)
                logout.setFontTitle(boldFont)
                binding.collapsing?.setCollapsedTitleTypeface(boldFont)
            }
        }

        fontsProvider.titleFont?.let { titleFont ->
            binding.collapsing?.setExpandedTitleTypeface(titleFont)
        }
    }

    // While the activity progress indicator is shown, the back press is consumed by returning
    // true, so the screen cannot be left mid-operation; otherwise the base class decides.
    override fun handleBackButtonClick(isBackPressed: Boolean): Boolean {
        if (isActivityProgressShown()) return true
        return super.handleBackButtonClick(isBackPressed)
    }
    //#endregion

    //#region Loading View
    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }
    //#endregion

    //#region Presenter View
    override fun setUserInfo(info: UserInfoEntity, entity: CompanyEntity?) {
        // Joins first and last name with one space, for example Ada and King give "Ada King".
        Applanga.setText(binding.name, "%s %s".format(info.firstName, info.lastName))
        // The company is optional; a null entity passes null text for that line.
        Applanga.setText(binding.company, entity?.name)
        Applanga.setText(binding.email, info.email)
        setProfileImage(info.avatarUrl)
    }

    // Card brands containing "Apple" show their own method name. Any other card shows the
    // localized card-ending prefix plus the last four digits; for example, prefix "Ending in" and
    // 4242 give "Ending in 4242". That case is passed with true and the localized default label.
    // With no card, the row gets the localized add-card text and false.
    override fun setDefaultPaymentMethod(entity: PaymentCardEntity?) {
        entity?.let {
            val paymentMethodName =
                if (entity.cardBrand?.contains("Apple") == true) {
                    entity.paymentMethodName
                } else {
                    "${localizedStrings?.get("profile_Profile_card_ending")} ${entity.cardLastFour}"
                }
            binding.payment.setDefaultValue(paymentMethodName, true, localizedStrings?.get("add_card_screen_default"))
        } ?: run {
            binding.payment?.setDefaultValue(localizedStrings?.get("profile_Profile_add_card"), false)
        }
    }

    override fun setDefaultBuilding(defaultBuilding: BuildingEntity) {
        binding.myBuildings.setDefaultValue(defaultBuilding.name, false)
    }

    // primaryColor has to be a string Color.parseColor accepts, such as "#RRGGBB", because
    // parseColor throws IllegalArgumentException on anything else; a null colour leaves the
    // picture tint unchanged.
    override fun setMeInfo(entity: ThemeEntity) {
        entity.primaryColor?.let { color ->
            ViewCompat.setBackgroundTintList(binding.picture, ColorStateList.valueOf(Color.parseColor(color)))
        }
    }

    // A null avatar leaves the current image in place. Otherwise the avatar id is put into the
    // image URL template and loaded with the default corner radius, truncated to whole pixels.
    override fun setProfileImage(avatarUrl: String?) {
        avatarUrl?.let {
            binding.picture.apply {
                this.loadImage(
                    "https://images.example/%s".format(it),
                    resources.getDimension(R.dimen.default_corners_radius).toInt()
                )
            }
        }
    }
    //#endregion

    //#region Localization
    override fun setLocalization(texts: Map<String, String>) {
        // Cached so that setDefaultPaymentMethod and the picture dialog can look texts up later; a
        // key missing from the map gives a null title.
        localizedStrings = texts
        binding.apply {
            collapsing?.title = texts["profile_my_profile"]
            changePicture?.let { Applanga.setText(it, texts["profile_change_picture"]) }
            primaryBuildingTitle?.let { Applanga.setText(it, texts["profile_primary_building"]) }

            myBuildings?.setTitle(texts["profile_primary_building"])
            payment?.setTitle(texts["nav_left_Payment"])
            communityForum?.setTitle(texts["community_forum_community_forum"])
            updatePassword?.setTitle(texts["password_Change_Password"])

            personalInfoTitle?.let { Applanga.setText(it, texts["profile_Profile_personal_info"]) }
            featurePreferencesTitle?.let { Applanga.setText(it, texts["profile_Profile_feature_preferences"]) }

            logout?.setTitle(texts["profile_Profile_sign_out"])
        }
    }

    // Each key this fragment reads from texts or localizedStrings appears here, including the ones
    // used only later by the payment row and the picture dialog.
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "profile_my_profile",
            "profile_change_picture",
            "profile_primary_building",
            "nav_left_Payment",
            "community_forum_community_forum",
            "password_Change_Password",
            "add_card_screen_default",
            "profile_Profile_personal_info",
            "profile_Profile_feature_preferences",
            "profile_Profile_sign_out",
            "profile_Profile_photo_permission",
            "profile_Profile_gallery_permision",
            "profile_Profile_card_ending",
            "profile_Profile_add_card",
            "profile_camera",
            "profile_gallery",
            "profile_choose_image"
        )
    }
    //#endregion


    //#region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hide_avatar preference defaults to false. It decides whether the picture and its
        // change link are shown, and the text block is anchored either to the picture's end or to
        // the parent's start.
        val shouldShowAvatar = !sharedPreferences.getBoolean("hide_avatar", false)
        val userInfoParams = binding.userInfoTextContainer?.layoutParams as? ConstraintLayout.LayoutParams
        setVisible(binding.picture, visible = shouldShowAvatar)
        setVisible(binding.changePicture, visible = shouldShowAvatar)
        if (shouldShowAvatar) {
            // The opposite start constraint is cleared with NO_ID, so that only one horizontal
            // anchor stays in effect.
            userInfoParams?.startToStart = View.NO_ID
            userInfoParams?.startToEnd = binding.picture.id
        } else {
            userInfoParams?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            userInfoParams?.startToEnd = View.NO_ID
        }
        // Assigning the changed params back makes the view take the new constraints.
        binding.userInfoTextContainer?.layoutParams = userInfoParams

        // When the SSO flag is set, the password row is hidden, and logout is then chained under
        // the community forum row with the larger logout top margin instead of no margin.
        val shouldShowUpdatePassword = !sharedPreferences.getBoolean("is_user_authorized_via_sso", false)
        val logoutParams = binding.logout?.layoutParams as? ConstraintLayout.LayoutParams
        setVisible(binding.updatePassword, visible = shouldShowUpdatePassword)
        if (shouldShowUpdatePassword) {
            logoutParams?.topToBottom = binding.updatePassword.id
            logoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.default_none_margin)
        } else {
            logoutParams?.topToBottom = binding.communityForum.id
            logoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.margin_top_logout)
        }
        binding.logout?.layoutParams = logoutParams

        // Camera is the positive button and gallery the negative one; each button dismisses the
        // dialog before the permission check starts.
        binding.changePicture.setOnClickListener {
            val builder = Applanga.setMessage(
                AlertDialog.Builder(context),
                localizedStrings?.get("profile_choose_image")
            )
            val withPositive = Applanga.setPositiveButton(
                builder,
                localizedStrings?.get("profile_camera")
            ) { dialog, _ ->
                dialog.dismiss()
                // The permission-denied text is passed along, so that the toast shown on refusal
                // names the right permission.
                handleOptionSelection(
                    Manifest.permission.CAMERA,
                    localizedStrings?.get("profile_Profile_photo_permission")
                ) { openCamera() }
            }
            Applanga.setNegativeButton(
                withPositive,
                localizedStrings?.get("profile_gallery")
            ) { dialog, _ ->
                dialog.dismiss()
                handleOptionSelection(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    localizedStrings?.get("profile_Profile_gallery_permision")
                ) { openGallery() }
            }.create().show()
        }

        binding.myBuildings.setOnClickListener {
            presenter.handleMyBuildingsClick()
        }

        binding.payment.setOnClickListener {
            presenter.handlePaymentsClick()
        }

        binding.phone.setOnClickListener {
            presenter.handlePhoneClick()
        }

        binding.communityForum.setOnClickListener {
            presenter.handleCommunityForumClick()
        }

        binding.updatePassword.setOnClickListener {
            presenter.handleUpdatePasswordClick()
        }

        binding.logout.setOnClickListener {
            presenter.handleLogoutClick()
        }

        // The flag "hide-payment-screen", default false, hides the payment row and the personal
        // info heading; when no flag client is returned, both stay visible.
        darklyListener.getLaunchDarkly(this)?.let {
            if (it.boolVariation("hide-payment-screen", false)) {
                setVisible(binding.personalInfoTitle, false)
                setVisible(binding.payment, false)
            }
        }

        // Makes accessibility services announce the change-picture text as a button.
        binding.changePicture.setViewClassForAccessibility(Button::class)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
    //#endregion

    //#region Handle the access to file manager
    fun handleOptionSelection(
        permission: String,
        failedMessageText: String?,
        permissionsCallback: (() -> Unit)?
    ) {
        // Does nothing while detached from a context. When the permission is already granted, the
        // callback runs at once; otherwise the request launcher runs it later from its result.
        context?.let {
            this.permissionsCallback = permissionsCallback
            this.failedMessageText = failedMessageText

            if (ContextCompat.checkSelfPermission(
                    it,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                this.permissionsCallback?.invoke()
            } else {
                permissionsActivityResultLauncher.launch(permission)
            }
        }
    }


    private fun openGallery() {
        getContentActivityResultLauncher.launch("image/*")
    }

    private fun openCamera() {
        // Reset the VM policy so a file Uri can be handed to the camera app
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // On API 30 and above, the file is shared through FileProvider with the authority
        // "<package>.provider", which has to match a provider declared for the app; older versions
        // pass a plain file Uri.
        val file = FilesUtils.createImageFile(context)
        val uri = if (Build.VERSION.SDK_INT >= 30) {
            FileProvider.getUriForFile(
                requireContext(),
                "${activity?.applicationContext?.packageName}.provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        // Stored before launching, because the take-picture result returns only a success flag and
        // not the location.
        imageUri = uri
        takePictureActivityResultLauncher.launch(uri)
    }
    //#endregion
}
