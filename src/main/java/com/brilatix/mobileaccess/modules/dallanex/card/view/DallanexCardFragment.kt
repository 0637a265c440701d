/*
 * Shows Dallanex reader cards and forwards user actions to DallanexCardPresenter, which pushes
 * card, remote-card, permission and banner states back through the view contract. Resuming, swipe
 * refresh and the multi-permission result call presenter.checkPermissions, and pausing unregisters
 * the reader. Card and remote-list updates run 2000 ms later on the main thread;
 * scheduledDisposables tracks every pending one and timerDisposable holds the latest, which
 * showNoReaderView checks. Readers reported while active get a 7000 ms CountDownTimer that sets
 * their card back to READY. Pending actions and timers are released in onDestroyView.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.view

import android.Manifest
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.databinding.FragmentDallanexCardBinding
import com.brilatix.mobileaccess.entities.mobileaccess.PermissionEntity
import com.brilatix.mobileaccess.modules.card.adapter.CardListAdapter
import com.brilatix.mobileaccess.modules.dallanex.card.contract.DallanexCardContract
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardComponentProvider
import com.brilatix.mobileaccess.modules.dallanex.card.presener.DallanexCardPresenter
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import com.brilatix.mobileaccess.utils.showDialogEnableBluetooth
import com.dallanex.kastlecontroller.DallanexReaderModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DallanexCardFragment : BaseFragment<DallanexCardPresenter, DallanexCardContract.View, FragmentDallanexCardBinding>(), DallanexCardContract.View {

    companion object {
        fun newInstance() = DallanexCardFragment()
    }

    /**
     * Lazy, so the cast runs at first use in injectDependencies. The application must implement
     * DallanexCardComponentProvider, or a ClassCastException is thrown.
     */
    private val component by lazy {
        (requireActivity().applicationContext as DallanexCardComponentProvider).provideDallanexCardComponent(this)
    }

    private lateinit var locationPermissionResultLauncher: ActivityResultLauncher<String>
    private lateinit var multiPermissionResultLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Local reader cards; tapping one calls presenter.unlockDoor without passing the card id.
     */
    private lateinit var adapter: CardListAdapter
    /**
     * Remote cards; tapping one passes its card id to presenter.unlockRemoteCard.
     */
    internal lateinit var remoteListAdapter: CardListAdapter
    /**
     * 7 seconds is 7000 ms: how long a reader's card stays ACTIVE before its StartTimer resets it
     * to READY.
     */
    private val itemExpiration: Long = TimeUnit.SECONDS.toMillis(7)
    /**
     * Holds the latest scheduled UI action, shared by scheduleInUiThreadWithDelay and
     * showNoReaderView; null or disposed means nothing is pending.
     */
    var timerDisposable: Disposable? = null
    /**
     * Holds every pending delayed action, not only the latest, so onDestroyView can dispose all of
     * them.
     */
    private val scheduledDisposables = CompositeDisposable()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Running reset timers. Each timer removes itself in onFinish, and onDestroyView cancels the
     * ones still left.
     */
    private val countDownTimers = mutableListOf<CountDownTimer>()
    /**
     * Null until setLocalization runs. The adapters and the permissions view receive whatever
     * value it holds when onViewCreated runs.
     */
    private var localizedStrings: Map<String, String>? = null

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getLocalizationKeys(): List<String> {
        // setLocalization reads four of these keys to fill the banner and the card action texts.
        return listOf(
            "mobile_access_screen_mobile_access_screen_permissions_not_provided",
            "proxy_screen_app_launch_required",
            "proxy_screen_enable_always_location_message",
            "mobile_access_screen_mobile_access_screen_error_occured",
            "mobile_access_screen_mobile_access_screen_location_not_enabled",
            "Settings",
            "Cancel",
            "mobile_access_screen_mobile_access_screen_hold_near_reader",
            "mobile_access_screen_mobile_access_screen_location_bluetooth_settings",
            "mobile_access_screen_powered_by",
            "mobile_access_screen_permissions_featureRequired",
            "mobile_access_screen_MobileAccessError_enableBluetooth",
            "mobile_access_screen_MobileAccessError_enableLocation",
        )
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDallanexCardBinding {
        return FragmentDallanexCardBinding::inflate
    }

    override fun getViewForBind(): DallanexCardContract.View {
        return this
    }

    override fun applyFonts() {
        binding.locationBanner.setFont(fontsProvider.bodyFont)
        applyToViews(
            fontsProvider.bodyFont,
            binding.cardActionTitle,
            binding.cardActionDescription,
        )
        binding.permissionsView.setFont(fontsProvider.bodyFont)
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.defaultTextColor,
            binding.cardActionTitle,
            binding.cardActionDescription,
        )
        binding.permissionsView.setColor(colorsProvider.defaultTextColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered here because the Activity Result API only accepts
        // registration before the fragment is started. Registering them later, when a check runs,
        // would fail.
        locationPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // Only a grant moves on to the Bluetooth dialog; a denial leaves the screen
                // unchanged.
                if (it) {
                    presenter.showBluetoothEnableDialog()
                }
            }
        multiPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                for (entry in it.entries) {
                    presenter.checkPermissions()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pulling to refresh restarts the same permission check that onResume uses.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.checkPermissions()
        }
        binding.locationBanner?.setup(primaryColor) { checkLocationPermission() }

        // Both adapters share the "Dallanex" label, the fonts and the current localizedStrings.
        // They differ only in the click callback.
        adapter = CardListAdapter("Dallanex", fontsProvider, localizedStrings) { cardId, _ ->
            presenter.unlockDoor()
        }
        val layoutManager = LinearLayoutManager(requireContext())
        binding.dallanexCardList.layoutManager = layoutManager
        binding.dallanexCardList.adapter = adapter

        remoteListAdapter =
            CardListAdapter("Dallanex", fontsProvider, localizedStrings) { cardId, _ ->
                presenter.unlockRemoteCard(cardId)
            }
        val remoteLayoutManager = LinearLayoutManager(requireContext())
        binding.remoteCardList.layoutManager = remoteLayoutManager
        binding.remoteCardList.adapter = remoteListAdapter

        binding.permissionsView.setPermissionsAdapter(
            fontsProvider = fontsProvider,
            context = requireContext(),
            localizedStrings = localizedStrings,
            listener = this,
        )
    }

    override fun checkLocationPermission() {
        // Only the fine location permission is checked and requested here. The result goes to the
        // callback registered in onCreate.
        val locationPermissionState = requireContext().isFineLocationPermissionGranted()
        val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Asks whenever the permission is missing.
        if (!locationPermissionState) {
            locationPermissionResultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun checkSelfPermission() {
        // Launches only while the fragment is attached, when context is not null. Both permissions
        // are requested in one dialog.
        context?.let {
            multiPermissionResultLauncher.launch(
                arrayOf(
                    Manifest.permission.ACTIVITY_RECOGNITION,
                    Manifest.permission.READ_PHONE_STATE
                )
            )
        }
    }

    override fun setCardInfo(dallanexReaderModel: ArrayList<DallanexReaderModel?>?, isActive: Boolean) {
        // Card states are applied two seconds later, on the main thread.
        scheduleInUiThreadWithDelay {
            setVisible(binding.permissionsView, false)
            setVisible(binding.cardActionGroup, false)
            // A null list skips the state updates but still submits the presenter's list. A null
            // reader yields the card id "null".
            dallanexReaderModel?.let {
                for (reader in it) {
                    // Example: an active reader with the door open is ACTIVE about 2 s after this
                    // call and READY again about 9 s after it. That is the 2000 ms delay plus the
                    // 7000 ms timer.
                    if (isActive) {
                        // Each reader gets its own reset timer; all running ones are kept so
                        // they can be cancelled.
                        countDownTimer = StartTimer(reader?.readerId, itemExpiration).start().also { t -> countDownTimers.add(t) }
                    }
                    // The state is keyed by the reader id as a string, the same key
                    // StartTimer.onFinish uses to reset it.
                    val cardId = reader?.readerId.toString()
                    if (reader?.isDoorOpened == true) {
                        adapter.updateCardState(cardId, CardState.ACTIVE)
                    } else {
                        adapter.updateCardState(cardId, CardState.READY)
                    }
                }
            }
            // The states above are set before the presenter's card list is submitted.
            adapter.submitList(presenter.setCardList())

            setVisible(binding.dallanexCardList, true)
            hideLoading()
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showBluetoothEnableDialog() {
        showDialogEnableBluetooth(this)
    }

    override fun showLocationBanner(visible: Boolean) {
        setVisible(binding.locationBanner, visible)
    }

    override fun showPermissionsView(visible: Boolean, listPermission: List<PermissionEntity?>?) {
        // The card list and the action group are hidden whether or not the permissions view is
        // shown.
        binding.permissionsView.setPermissionsList(listPermission)
        setVisible(binding.permissionsView, visible)
        setVisible(binding.dallanexCardList, false)
        setVisible(binding.cardActionGroup, false)
        hideLoading()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showNoReaderView(visible: Boolean) {
        // Swaps the "hold near reader" group and the card list, so only one of them is visible.
        val action = Action {
            setVisible(binding.cardActionGroup, visible)
            setVisible(binding.dallanexCardList, !visible)
            hideLoading()
        }
        // Runs on the UI thread without delay, unless a scheduled update is still pending
        val timerDisposable = timerDisposable
        if (timerDisposable == null || timerDisposable.isDisposed) {
            // Completable.complete() with observeOn still posts the action to the main thread, so
            // it runs after the current call returns.
            this.timerDisposable = Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action) { throwable: Throwable? -> }
        }
    }

    override fun onPause() {
        super.onPause()
        // The reader is unregistered on every pause. onResume starts again from the permission
        // check.
        presenter.unregisterReader()
    }

    override fun onResume() {
        super.onResume()
        presenter.checkPermissions()
    }

    override fun onDestroyView() {
        // Pending delayed actions are disposed before super.onDestroyView, so none of them runs
        // against the destroyed view.
        timerDisposable?.dispose()
        scheduledDisposables.clear()
        presenter.clearSavedCards()
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimers.forEach { it.cancel() }
        countDownTimers.clear()
    }

    /**
     * The interval equals the duration, so the timer fires onFinish once after millisInFuture and
     * has no useful ticks.
     */
    private inner class StartTimer(readerId: Int?, millisInFuture: Long) : CountDownTimer(millisInFuture, millisInFuture) {
        private val id = readerId

        override fun onTick(millisUntilFinished: Long) {
            // left blank
        }

        override fun onFinish() {
            // The timer removes itself from the list before resetting its card, so onDestroyView
            // only cancels timers still running.
            countDownTimers.remove(this)
            adapter.updateCardState(id.toString(), CardState.READY)
        }
    }

    /**
     * Runs the action on the main thread after 2000 ms. Every call is scheduled, in order;
     * pending actions are disposed when the view is destroyed.
     * Errors are swallowed.
     */
    fun scheduleInUiThreadWithDelay(action: Action) {
        // lateinit lets the doFinally lambda refer to the disposable it belongs to. The variable
        // is assigned long before the 2000 ms timer can finish.
        lateinit var disposable: Disposable
        disposable = Completable.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { scheduledDisposables.delete(disposable) }
            .subscribe(action) { throwable: Throwable? -> }
        scheduledDisposables.add(disposable)
        // Each call overwrites the previous value. showNoReaderView therefore only checks whether
        // the most recently scheduled action is still pending.
        this.timerDisposable = disposable
    }

    override fun setLocalization(localize: Map<String, String>) {
        localizedStrings = localize
        // The safe calls leave a view unchanged if its binding field is null. A missing key sets
        // the text to null.
        binding.locationBanner?.setTitleText(localize["proxy_screen_app_launch_required"])
        binding.locationBanner?.setSubTitleText(localize["proxy_screen_enable_always_location_message"])
        binding.cardActionTitle?.text = localize["mobile_access_screen_mobile_access_screen_hold_near_reader"]
        binding.cardActionDescription?.text = localize["mobile_access_screen_mobile_access_screen_location_bluetooth_settings"]
    }

    override fun setRemoteCardList(remoteList: List<CardEntity?>?) {
        scheduleInUiThreadWithDelay {
            remoteListAdapter.submitList(remoteList)
            // The label is shown only when the list is non-null and has at least one item. A null
            // list hides it.
            setVisible(binding.remoteListText, remoteList?.isNotEmpty() == true)
        }
    }
}
