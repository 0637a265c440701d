/*
 * Collects a tip from the user and submits it: a description, an anonymity choice, attached photos
 * or videos, and the device location with a one-line address. onCreate reads the tip type from the
 * launch intent and fails without it. onStart either sends the user to registration (request code
 * 2) or moves on to location permission and lookup. Media results, preview edits and location
 * fixes all write into the one shared tipBuilder. onSubmitTip builds and sends the tip. On success
 * the activity either returns the tip to its caller or opens chat and returns the tip when chat
 * comes back; on failure it shows a dialog and starts a retry that the success callback later
 * cancels.
 */
package com.dorralio.livesafesdk.tip

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SwitchCompat

import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.common.MediaActivity
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.common.UploadStatus
import com.dorralio.livesafesdk.featuretoggle.FeatureToggle
import com.dorralio.livesafesdk.location.FreshLocationObservable
import com.dorralio.livesafesdk.location.LatLng
import com.dorralio.livesafesdk.location.ReverseGeocodeObservable
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.dorralio.livesafesdk.utils.ActivityHelper
import com.dorralio.livesafesdk.utils.AnalyticsUtils
import com.dorralio.livesafesdk.utils.Convert
import com.dorralio.livesafesdk.utils.Permissions
import com.dorralio.livesafesdk.utils.Validate
import com.dorralio.locationtracker.LocationUtils
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.media.LsMedia

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Main flow for reporting a tip. Will ask for permission to access user location.
 */
class ReportTipActivity : MediaActivity() {

    /**
     * Views are looked up lazily on first use, so none of these may be touched before
     * setContentView in initView. hasMedia on this view drives isTipStarted, the abandon analytics
     * and whether the preview screen opens.
     */
    private val mediaIndicatorView: MediaIndicatorView by lazy { findViewById<MediaIndicatorView>(R.id.mediaIndicatorView) }

    /**
     * Its checked state goes into the tip at submit time and decides the sent-by line.
     */
    private val anonymousSwitch: SwitchCompat by lazy { findViewById<SwitchCompat>(R.id.anonymousSwitch) }

    private val etDesc: EditText by lazy { findViewById<EditText>(R.id.tipDescription) }

    private val tvExtraMessageText: TextView by lazy { findViewById<TextView>(R.id.tvExtraMessageText) }

    /**
     * Disabled while a submission is in flight and enabled again only by onTipSubmitFail.
     */
    private val bSend: Button by lazy { findViewById<Button>(R.id.bReportSubmit) }
    /**
     * Read once from the launch intent in onCreate; a null value is rejected by validateIntent.
     */
    private var tipType: TipType? = null
    /**
     * The one builder that collects media and location as they arrive; onSubmitTip adds the text
     * fields. The preview click also calls build, only to read the media list.
     */
    private val tipBuilder = Tip.Builder()
    /**
     * Kept so the success and failure callbacks can dismiss the dialog that onSubmitTip opened.
     */
    private var tipSubmitProgressDialog: ProgressDialog? = null

    /**
     * A Subscription to the retry mechanism used in the case where a connection fails.
     */
    private var tipSubmitRetrySubscription: Subscription? = null
    /**
     * Set by onTipSubmitSuccess, kept across instance state, and returned to the caller under
     * TIP_RESULT_EXTRA.
     */
    private var submittedTip: Tip? = null
    /**
     * Created by determineLocation and released in onStop, so it only runs while the activity is
     * started.
     */
    private var freshLocationObservable: FreshLocationObservable? = null

    override fun getScreenName(): String = "Report_tipDetails"

    override fun customize() {}

    /**
     * The tip type must be read before validateIntent and initView, because initView uses it for
     * the hint, the title and the anonymity rules.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Validate.userExists()
        tipType = getTipType()

        validateIntent()
        initView()
        customize()
    }

    override fun onStart() {
        super.onStart()
        val zensaRixSDK = ZensaRixSDK.getInstance()
        val user = zensaRixSDK.user

        // Registration is required unless the user is already a ZensaRix user, the feature toggle
        // is on, the user is registered, or the tip type value is 19. This runs on every start, so
        // it repeats after returning from registration, chat or any other screen.
        if (!user.isZensaRixUser && !userDoesNotNeedRegistration() &&
                (tipType?.value != 19L)) {
            // Request code 2: registration
            startActivityForResult(Intent(this, RegisterUserActivity::class.java),
                    2)
        } else {
            // Reached when no registration is needed. It also runs again on each later start, so
            // location is requested again after returning from another screen.
            askForLocationPermission()
        }
    }

    @RequiresApi(api = 24)
    override fun onMediaResult(result: CoreResponse<LsMedia>) {
        // Errors are ignored. Each success becomes a QUEUED Media stamped with the current
        // milliseconds and is appended to the builder. For example, one video and then two photos
        // leave three items in the builder and show 1 video and 2 photos on the indicator.
        when (result) {
            is CoreResponse.Error -> Unit

            is CoreResponse.Success -> {
                val media = Media(
                        System.currentTimeMillis(),
                        1L,
                        result.data.uri,
                        Media.MediaType.from(result.data.mediaType), UploadStatus.QUEUED)
                tipBuilder.addMedia(listOf(media))

                if (result.data.mediaType is LsMedia.MediaType.Video) {
                    mediaIndicatorView.addVideos(1)
                } else {
                    mediaIndicatorView.addPhotos(1)
                }
            }
        }
    }

    /**
     * Stops updates so no fixes arrive while the screen is hidden. The next onStart starts a fresh
     * lookup through askForLocationPermission.
     */
    override fun onStop() {
        freshLocationObservable?.removeLocationUpdates()
        freshLocationObservable = null

        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 2 is registration. Cancelling it ends this flow with RESULT_CANCELED, and
        // success only refreshes the sent-by line.
        when (requestCode) {
            2 -> if (resultCode != Activity.RESULT_OK) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            } else {
                setSentByText()
            }
            // The preview screen returns the possibly edited file list. That list replaces both
            // the builder's media and the indicator's counts, so the two stay in step.
            PREVIEW_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    tipBuilder.setMedia(
                            data!!.getParcelableArrayListExtra("filesExtra"))
                    mediaIndicatorView.updateAll(data.getParcelableArrayListExtra(
                            "filesExtra"))
                }
            }
            // Chat's own result code is ignored. Coming back from chat always ends this screen
            // with RESULT_OK and the submitted tip.
            CHAT_REQUEST_CODE -> {
                val result = Intent()
                result.putExtra(TIP_RESULT_EXTRA, submittedTip)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Asks for confirmation only when there is text or media to lose. Otherwise it logs the
     * abandon and leaves at once.
     */
    override fun onBackPressed() {
        if (isTipStarted) {
            val exitWarning = ReportTipDialogFactory.exitWarning(this, exitListener)
            exitWarning.show()
        } else {
            eventTipAbandoned()
            setResult(Activity.RESULT_CANCELED, null)
            super.onBackPressed()
        }
    }

    /**
     * Only a truly empty description is refused, so text made only of spaces passes. The creation
     * time is whole seconds: 12,345 ms becomes 12 s.
     */
    fun onSubmitTip() {
        if (etDesc.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.activity_report_tip_toast_need_description,
                    Toast.LENGTH_LONG).show()
        } else {
            // Blocks a second tap from sending the tip twice while the first request is pending.
            bSend.isEnabled = false

            val pd = ProgressDialog(this)
            pd.setMessage(getString(R.string.sending))
            pd.setCancelable(false)
            pd.show()

            tipSubmitProgressDialog = pd

            tipBuilder
                    .setDescription(etDesc.text.toString())
                    .setAnonymous(anonymousSwitch.isChecked)
                    .setType(tipType)
                    .setOrgId(ZensaRixSDK.getInstance().organizationId)
                    .setDateCreatedInSeconds(System.currentTimeMillis() / 1000)
                    .build()
                    .submitTip(onTipSubmitSuccess, onTipSubmitFail)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            // A grant starts the address lookup and passive tracking, whose callbacks do nothing.
            // A denial only shows the location-disabled message, so the tip goes out without
            // coordinates.
            LOCATION_PERMISSION_REQUEST_CODE -> if (Permissions.areGranted(grantResults)) {
                determineLocation()

                ZensaRixSDK.getInstance().startPassiveTracking(Result { /*success*/ },
                        Result { })
            } else {
                // Permission was denied
                setLocationDisabled()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The submitted tip is saved with the indicator state so the result can still be returned
     * after the activity is recreated.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        mediaIndicatorView.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putParcelable(TIP_INSTANCE_STATE_EXTRA, submittedTip)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        mediaIndicatorView.onRestoreInstanceState(savedInstanceState)
        submittedTip = savedInstanceState.getParcelable(TIP_INSTANCE_STATE_EXTRA)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * With location services off, only the system prompt is shown and nothing else happens on this
     * start. Otherwise the permission request runs, and its trailing lambda also calls
     * determineLocation.
     */
    private fun askForLocationPermission() {
        if (!LocationUtils.isLocationServicesOn(this)) {
            LocationUtils.showLocationServicesPrompt(this)
        } else {
            Permissions.ask(this, Permissions.PERMISSION_ACCESS_FINE_LOCATION,
                    LOCATION_PERMISSION_REQUEST_CODE) { determineLocation() }
        }
    }

    /**
     * Each fix is stored in the builder before reverse geocoding, so the coordinates stay set even
     * when no address is found. The address becomes one line, is delivered on the main thread, and
     * any error replaces it with the no-address message.
     */
    private fun determineLocation() {
        val addressTextView =
                findViewById<TextView>(R.id.currentAddressTextView)

        if (isLocationServicesOn(this)) {
            freshLocationObservable = FreshLocationObservable(this, 5)
            freshLocationObservable?.getBehaviorSubject()
                    ?.map { location -> LatLng(location.latitude, location.longitude) }
                    ?.doOnNext { latLng ->
                        tipBuilder.setLatLng(latLng)
                    }
                    ?.flatMap { ReverseGeocodeObservable.create(this@ReportTipActivity, it) }
                    ?.flatMap { address ->
                        Observable.just(Convert
                                .toOneLine(address))
                    }
                    ?.doOnError { it.printStackTrace() }
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ text -> addressTextView.text = text },
                            { addressTextView.text = getString(R.string.activity_report_tip_no_address_message) })
        } else {
            // Clears any coordinates from an earlier fix, so the tip carries no stale location.
            tipBuilder.setLatLng(null)
            addressTextView.text = getString(R.string.activity_report_tip_no_address_message)
        }
    }

    /**
     * Shared by the exit warning and the submit-failed dialog. It calls the superclass
     * onBackPressed directly, because the override would see a started tip and show the warning
     * again.
     */
    private val exitListener = DialogInterface.OnClickListener { di, _ ->
        di.dismiss()
        setResult(Activity.RESULT_CANCELED)
        eventTipAbandoned()
        super@ReportTipActivity.onBackPressed()
    }

    /**
     * The abandon label is built from whether media is attached, the length of the description and
     * the anonymity choice.
     */
    private fun eventTipAbandoned() {
        val zensaRixSDK = ZensaRixSDK.getInstance()
        val tracker = zensaRixSDK.getTracker()
        AnalyticsUtils.trackEvent(tracker,
                "ui",
                "tipAbandon",
                AnalyticsUtils.getTipAbandonLabel(this, mediaIndicatorView.hasMedia(),
                        etDesc.text.toString().length,
                        anonymousSwitch.isChecked))
    }

    private fun getExtraMessageText(): String? {
        return intent.getStringExtra(TIP_EXTRA_MESSAGE_TEXT)
    }

    private fun getTipType(): TipType? {
        return intent.getParcelableExtra(TIP_TYPE_EXTRA)
    }

    private fun initView() {
        // This must run before any lazy view is read. The hint depends on the organization and the
        // tip type.
        setContentView(R.layout.ls_activity_report_tip)
        etDesc.hint = ZensaRixSDK.getInstance().organization.getCustomHintText(this, tipType)

        // The extra message row stays in its layout state unless the intent carried a non-empty
        // message.
        if (!TextUtils.isEmpty(getExtraMessageText())) {
            tvExtraMessageText.visibility = View.VISIBLE
            tvExtraMessageText.text = getExtraMessageText()
        }

        val tipTypeTitle = findViewById<TextView>(R.id.tipTypeTitle)
        tipTypeTitle.text = tipType?.name

        ActivityHelper.hideKeyboard(this)

        val org = ZensaRixSDK.getInstance().organization

        // Should anonymity be disabled?
        val disableAnonymity = org.customization.isAnonymousDisabled
        val anonymousSwitcherCard = findViewById<View>(R.id.rlAnonymous)
        // An organization-level disable hides the whole anonymity card.
        anonymousSwitcherCard.visibility = if (disableAnonymity) View.GONE else View.VISIBLE

        // Anonymity is allowed only when neither the organization nor the tip type disables it; a
        // null tip type counts as not disabled. When the type disables it, the card stays visible
        // with the switch off and an explanation.
        val val_anonymity_enabled = !disableAnonymity && !(tipType?.isAnonymousDisabled ?: false)
        anonymousSwitch.isEnabled = val_anonymity_enabled

        // If anonymous is not allowed, display it in the text field to explain why.
        if (!val_anonymity_enabled) {
            val chkFirstText = findViewById<TextView>(R.id.chk_first_text)
            val anonymityMsg = getString(R.string.send_anonymously_is_disabled)
            // The disabled message is formatted with the tip type name.
            val actual_msg = String.format(anonymityMsg, tipType?.name)
            chkFirstText.text = actual_msg
        }

        setSentByText()

        // Opens the preview only when media exists, passing the builder's current media list.
        mediaIndicatorView.setOnClickListener {
            if (mediaIndicatorView.hasMedia()) {
                val tip = tipBuilder.build()
                startActivityForResult(
                        MediaPreviewActivity.createIntent(this, tip.media, true),
                        PREVIEW_REQUEST_CODE)
            }
        }
        // Toggling anonymity changes who the tip is shown as sent by, so the line is rebuilt on
        // every change.
        anonymousSwitch.setOnCheckedChangeListener { _, _ -> setSentByText() }
        findViewById<View>(R.id.ivAddPic).setOnClickListener { showImagePickerPopup() }
        findViewById<View>(R.id.bReportSubmit).setOnClickListener { onSubmitTip() }
    }

    /**
     * Anonymity takes priority over the name. Next comes the user's first name in the sender
     * format, and with no first name the no-name text.
     */
    private fun setSentByText() {
        if (ZensaRixSDK.getInstance() != null && ZensaRixSDK.getInstance().user != null) {
            val sentBy = findViewById<TextView>(R.id.sentByTextView)
            val firstName = if (anonymousSwitch.isChecked) {
                getString(R.string.activity_report_tip_sent_by_anonymous)
            } else if (!TextUtils.isEmpty(ZensaRixSDK.getInstance().user.firstName)) {
                String.format(getString(R.string.activity_report_tip_sender_format),
                        ZensaRixSDK.getInstance().user.firstName)
            } else {
                getString(R.string.no_name_given)
            }

            sentBy.text = firstName
        }
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    private fun isLocationServicesOn(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gpsEnabled || networkEnabled
    }

    private fun setLocationDisabled() {
        val locationText = findViewById<TextView>(R.id.currentAddressTextView)
        locationText.setText(R.string.activity_report_tip_location_services_disabled)
    }

    private fun validateIntent() {
        // check throws IllegalStateException when the activity was started without a tip type,
        // which happens when createIntent was not used.
        check(tipType != null) { "Invalid intent to start activity! Did you forget to call ReportTipActivity.createIntent?" }
    }

    private fun showImagePickerPopup() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.activity_report_tip_add_photo_title))
                .setPositiveButton(getString(R.string.activity_report_tip_add_photo_from_gallery_button_title)) {
                    _, _ -> chooseMediaFromGallery()
                }
                .setNegativeButton(getString(R.string.activity_report_tip_take_photo_button_title)) {
                    _, _ -> takePictureOrVideo()
                }
                .create().show()
    }

    /**
     * A tip counts as started once it has any description text or any media.
     */
    private val isTipStarted: Boolean
        get() = !TextUtils.isEmpty(etDesc.text.toString()) || mediaIndicatorView.hasMedia()

    /**
     * Registration is skipped when this feature toggle is on or the user is already registered.
     */
    private fun userDoesNotNeedRegistration(): Boolean {
        return FeatureToggle.isFeatureEnabled("5f42f535-6ea8-447c-8a97-604f6abc1549")
                || ZensaRixSDK.isUserRegistered()
    }

    /**
     * True if the user has requested that the SDK display no UI after Tip submission.
     * @return true if the SDK should display nothing after Tip submission.
     */
    internal fun returnBeforeChat(): Boolean {
        return intent.getBooleanExtra(TIP_RETURN_BEFORE_CHAT_EXTRA, false)
    }

    /**
     * Runs after the first submit and again after a successful retry. It cancels any pending retry
     * so the same tip is not sent again, then stores the tip for the result intent.
     */
    internal val onTipSubmitSuccess: Result<Tip> = Result { tip ->
        tipSubmitProgressDialog?.dismiss()
        val sub = tipSubmitRetrySubscription
        if (sub != null && !sub.isUnsubscribed) {
            tipSubmitRetrySubscription?.unsubscribe()
        }
        submittedTip = tip

        // Tip type value 19 is the type that createEmergencyMessageIntent looks up. For it,
        // emergency tracking starts, and a toast reports a failure to start.
        if (tipType?.value == 19L) {
            ZensaRixSDK.getInstance()
                    .startEmergencyTracking(tip, Result { }) { error ->
                        Toast.makeText(this, getString(R.string.unable_to_start_tracking),
                                Toast.LENGTH_LONG).show()
                    }
        }

        // There are three outcomes. A caller that asked to skip chat gets the tip at once; a live
        // activity opens chat, with the last argument false for type 19; a finishing activity only
        // shows a toast.
        if (returnBeforeChat()) {
            val result = Intent()
            result.putExtra(TIP_RESULT_EXTRA, submittedTip)
            setResult(Activity.RESULT_OK, result)
            finish()
        } else if (!isFinishing) {
            startActivityForResult(
                    ChatActivity.createIntent(
                            this@ReportTipActivity,
                            tip, tipType?.value != 19L),
                    CHAT_REQUEST_CODE)
        } else {
            val confirmationMessage = getString(R.string.tip_submitted)
            Toast.makeText(this@ReportTipActivity, confirmationMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Turns the send button back on and offers the exit dialog, then keeps retrying in the
     * background. A retry success goes through onTipSubmitSuccess, and a final retry failure posts
     * a notification.
     */
    private val onTipSubmitFail: Result<Tip> = Result { tip ->
        bSend.isEnabled = true
        tipSubmitProgressDialog?.dismiss()

        val exitDialog = ReportTipDialogFactory.tipSubmitFailed(
                this@ReportTipActivity, exitListener)
        exitDialog.show()

        tipSubmitRetrySubscription = tip.submitTipWithRetry(onTipSubmitSuccess, Result<Tip> {
            TipRetryBroadcastReceiver.showTipFailedNotification(
                    this@ReportTipActivity, tip)
        })
    }

    companion object {

        /**
         * These request codes must stay distinct from each other and from the literal 2 used for
         * registration.
         */
        private const val PREVIEW_REQUEST_CODE = 4
        private const val CHAT_REQUEST_CODE = 3
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1

        /**
         * These two extras are public so callers can add a message or skip the chat screen.
         */
        const val TIP_EXTRA_MESSAGE_TEXT = "tipExtraMessageText"
        const val TIP_RETURN_BEFORE_CHAT_EXTRA = "tipReturnBeforeChatExtra"

        private const val TIP_TYPE_EXTRA = "tipTypeExtra"
        private const val TIP_RESULT_EXTRA = "tipResultExtra"
        private const val TIP_INSTANCE_STATE_EXTRA = "tipInstanceStateExtra"

        /**
         * Creates an intent to launch this activity
         *
         * @param context the context
         * @param type    the type of tip
         * @return the intent
         */
        @JvmStatic
        fun createIntent(context: Context?, type: TipType?): Intent {
            // A null type is stored as a null extra, and validateIntent then fails in onCreate.
            val intent = Intent(context, ReportTipActivity::class.java)
            intent.putExtra(TIP_TYPE_EXTRA, type)
            return intent
        }

        /**
         * Gets the submitted tip from the result intent of this activity.
         *
         * @param data the result intent
         * @return the submitted tip, or null
         */
        @JvmStatic
        fun getTipExtra(data: Intent): Tip? {
            // Requires an existing user and a non-null intent. The result is null when the intent
            // has no tip.
            Validate.userExists()
            Validate.notNull(data, "data")

            return data.getParcelableExtra<Tip>(TIP_RESULT_EXTRA)
        }

        /**
         * Builds a launch intent for tip type 19 from the tip type table. A null or blank message,
         * such as "  ", is replaced by the default location sharing warning.
         */
        fun createEmergencyMessageIntent(context: Context,
                                         trackingMessage: String?): Intent {
            val intent = Intent(context, ReportTipActivity::class.java)
            val tipTypeTable = TipTypeTable.init(ZensaRixSDK.getInstance().getContext())
            val emergencyType = tipTypeTable.get(19L)
            intent.putExtra(TIP_TYPE_EXTRA, emergencyType)

            val messageText = if (!trackingMessage.isNullOrBlank()) {
                trackingMessage
            } else {
                context.getString(R.string.activity_report_tip_location_sharing_warning_message)
            }

            intent.putExtra(TIP_EXTRA_MESSAGE_TEXT, messageText)

            return intent
        }
    }
}
