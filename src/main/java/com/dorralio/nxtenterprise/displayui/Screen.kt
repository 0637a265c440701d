package com.dorralio.nxtenterprise.displayui

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Intent
import android.view.KeyEvent
import android.view.View

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.zensarix.androidannotations.OpenForTesting
import com.dorralio.nxtenterprise.accessibility.KeyNavigator
import com.dorralio.nxtenterprise.accessibility.ViewAccessibilityData
import com.dorralio.nxtenterprise.accessibility.applyAccessibilityData
import com.dorralio.nxtenterprise.accessibility.accessibilityData
import com.dorralio.nxtenterprise.analytics.AnalyticsManager
import com.dorralio.nxtenterprise.animation.AnimationHierarchy
import com.dorralio.nxtenterprise.animation.animateDownAndIn
import com.dorralio.nxtenterprise.animation.animateUpAndOut
import com.dorralio.nxtenterprise.animation.slideInFromLeft
import com.dorralio.nxtenterprise.animation.slideInFromRight
import com.dorralio.nxtenterprise.animation.slideOutToLeft
import com.dorralio.nxtenterprise.animation.slideOutToRight
import com.dorralio.nxtenterprise.animation.slideUpFromBottom
import com.dorralio.nxtenterprise.animation.EntryTransition
import com.dorralio.nxtenterprise.animation.ExitTransition
import com.dorralio.nxtenterprise.customviews.getDescendants
import com.dorralio.nxtenterprise.customviews.setVisibilities
import com.dorralio.nxtenterprise.customviews.setBottomBarTheme
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.AndroidBottomBarTheme
import com.dorralio.nxtenterprise.lsstyles.LsTheme
import com.dorralio.nxtenterprise.media.LsImageLoader
import com.dorralio.nxtenterprise.utils.launchCoroutineOnIO
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

import kotlinx.coroutines.delay

import timber.log.Timber

/**
 *  The base class for all Screens.
 *
 *  A screen is the code that runs behind a layout.
 */
@OpenForTesting
abstract class Screen<ACTION, MODEL: Model>(open val vm: VM<ACTION, MODEL>, open val url: String) {
    /** The layout that should be displayed by this screen. */
    abstract val layout: Int

    /** The name of the screen that gets reported to analytics. */
    open val analyticsName: String by lazy { url }

    /** Extra data reported to analytics along with [analyticsName]. */
    open val analyticsExtras: suspend () -> Map<String, Any> = { mapOf() }

    /** Wrapper around the hosting Activity. */
    lateinit var activityWrapper: LsActivityWrapper<*>

    /** A reference to the root view of the screen. */
    var root: View? = null

    /** An [LsImageLoader] instance. */
    val imageLoader: LsImageLoader by lazy { AppSession.appDependencies.imageLoader }

    /** The entry transition for the screen. It is played on [enterScreen] when the model asks for it. */
    var entryTransition: EntryTransition = EntryTransition.None

    /** Views hidden by an exit transition. They are set visible again on [enterScreen]. */
    private val viewsToSetVisibleOnEnterScreen: MutableList<View> = mutableListOf()

    /**
     * Filled in leaveScreen and read back in enterScreen, keyed by view instance. Entries are
     * never removed here, so views that leave the tree stay in the map.
     */
    private val cachedAccessibilityData: MutableMap<View, ViewAccessibilityData> = mutableMapOf()

    // Track exit animations and prevent two at once.
    private var exitTransitionInProgress = false

    /** Builds and starts the animator for [entryTransition]. */
    open fun showEntryTransition(entryTransition: EntryTransition) {
        // EntryTransition.None resolves to null, so nothing is started.
        getEntryTransition(entryTransition)?.start()
    }

    private fun getEntryTransition(entryTransition: EntryTransition): Animator? = when (entryTransition) {
        is EntryTransition.Multiple -> AnimatorSet().apply {
            // Nested Multiple transitions are resolved recursively, and children that resolve to
            // null are dropped. If every child is null, an empty set is started.
            playTogether(entryTransition.transitions.mapNotNull { getEntryTransition(it) })
        }

        is EntryTransition.Single -> {
            // A hierarchy given by the transition wins over the default. If both are null, the
            // result is null and nothing plays.
            val hierarchy = entryTransition.hierarchy ?: defaultAnimationHierarchy
            hierarchy?.let { hierarchy ->
                entryTransition.hierarchyTransform(hierarchy)?.animate(
                    entryTransition.duration,
                    entryTransition.delay,
                    entryTransition.staggerParameter,
                    getViewAnimation(entryTransition)
                )
            }
        }

        is EntryTransition.None -> null
    }

    /** The default AnimationHierarchy used by this screen. Used by transitions that don't provide their own. */
    open val defaultAnimationHierarchy: AnimationHierarchy? = null

    /**
     * Called when the screen is shown: reports the screen to analytics, restores accessibility data,
     * subscribes to the model and plays the entry transition if the model asks for it.
     */
    @CallSuper
    open fun enterScreen() {
        Timber.d("Enter Screen $url")

        // Runs off the main thread, so the suspend analyticsExtras is evaluated there and does not
        // delay entering.
        launchCoroutineOnIO { AnalyticsManager.reportScreen(analyticsName, analyticsExtras()) }

        setBottomBarTheme()

        // Restore cached accessibility data for the screen.
        root?.getDescendants()?.forEach { view ->
            cachedAccessibilityData[view]?.also { view.applyAccessibilityData(it) }
        }

        subscribeToModel(vm.model)

        // Views hidden by the last exit transition are shown again, then the list is cleared so a
        // later enter does not touch them again.
        viewsToSetVisibleOnEnterScreen.apply { setVisibilities(View.VISIBLE) }.clear()

        (vm.model as? EntryTransitionModel)?.also { model ->
            if (model.shouldShowEntryTransition) {
                // The flag is reset before playing, so the transition plays once per
                // getReadyToAnimateIn. Re-entering through changeThemeTo does not replay it.
                model.shouldShowEntryTransition = false
                showEntryTransition(entryTransition)
            }
        }
    }

    /** Set up listeners to react to the model state. */
    abstract fun subscribeToModel(model: MODEL)

    /** Called when the hosting activity is created. */
    open fun onActivityCreated() {}

    /** Called when the screen is left: hides its views from accessibility and unsubscribes from the model. */
    @CallSuper
    open fun leaveScreen() {
        Timber.d("Leave Screen $url")

        // Cleared so this screen's back handling does not carry over to the next screen.
        activityWrapper.overrideOnBackPressed = null

        // Cache accessibility data for the screen.
        root?.getDescendants()?.forEach { view ->
            cachedAccessibilityData[view] = view.accessibilityData
            // The current data is cached first. Applying invisible before caching would store the
            // invisible data and restore that on enter.
            view.applyAccessibilityData(ViewAccessibilityData.invisible)
        }

        // enterScreen subscribes again. Without this, listeners from each visit would pile up.
        vm.model.unsubscribeAll()
    }

    /** Cleanup any leftovers you need to before back navigation to another screen can happen. */
    open fun onBack() {}

    /**
     * Call this function before navigating back.
     * This is useful for animating UI that visually reveals the content for the new screen.
     */
    open fun beforeNavigatingBack(cb: () -> Unit) {
        // The default continues back navigation at once, with no animation.
        cb()
    }

    /**
     * TO BE RUN IN THE ACTIVITY ONLY.
     */
    @CallSuper
    open fun onKeyDown(keyCode: Int, event: KeyEvent?) = when (keyCode) {
        // Other keys return false so the activity handles them.
        KeyEvent.KEYCODE_TAB -> KeyNavigator.onTabPressed(this)
        else -> false
    }

    /** Called when the screen is entered from a notification, with the notification's intent. */
    open fun onEnterFromNotification(intent: Intent) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    //region COMMON UTIL FUNCTIONS.
    val activity: FragmentActivity
        get() = activityWrapper.activity

    val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    val fragments: List<Fragment>
        get() = fragmentManager.fragments

    val vmHashCode
        get() = vm.hashCode()

    /** Marks the model so the entry transition plays on the next [enterScreen]. */
    fun MODEL.getReadyToAnimateIn() {
        (this as? EntryTransitionModel)?.apply { shouldShowEntryTransition = true }
    }

    //endregion
    //----------------------------------------------------------------------------------------------------
    //region THE FOLLOWING CAN BE OVERRIDDEN.
    /** The url of this screen. */
    open val lsUrl: String
        get() = url
    //endregion
    //----------------------------------------------------------------------------------------------------
    //region THEMING
    open val getBottomBarTheme: (() -> AndroidBottomBarTheme)? = null

    val theme: LsTheme
        get() = AppSession.appDependencies.currentTheme

    fun setBottomBarTheme() {
        // Does nothing when the screen supplies no bottom bar theme.
        getBottomBarTheme?.also { setBottomBarTheme(it()) }
    }

    fun setBottomBarTheme(bottomBarTheme: AndroidBottomBarTheme) {
        // Does nothing until root is set.
        root?.apply { activity.setBottomBarTheme(this, bottomBarTheme) }
    }

    fun changeThemeTo(theme: LsTheme) {
        AppSession.appDependencies.currentTheme = theme

        // Reload all recyclerviews so their items pick up the new theme.
        root?.getDescendants()
            ?.filterIsInstance<RecyclerView>()
            ?.forEach { recyclerView ->
                recyclerView.adapter?.notifyDataSetChanged()
            }

        // Leave and enter again so the model subscriptions run again with the new theme.
        leaveScreen()
        // A full re-enter also reports the screen to analytics again and restores the
        // accessibility data cached by leaveScreen just above.
        enterScreen()
    }

    //endregion
    //----------------------------------------------------------------------------------------------------
    //region VIEW ANIMATION THINGS.

    open fun showExitTransition(transition: ExitTransition, duration: Long, onAnimationFinished: () -> Unit)  {
        // A call made while an exit is running returns here, and its onAnimationFinished is never
        // invoked.
        if (exitTransitionInProgress) return
        exitTransitionInProgress = true

        // Collects the views the exit animations hide, so enterScreen can make them visible again.
        val trackHiddenViewsCallback: (View) -> Unit = { v -> viewsToSetVisibleOnEnterScreen.add(v) }

        val exitTransitionAnimator = when (transition) {
            is ExitTransition.AnimateUpAndOut -> defaultAnimationHierarchy
                ?.visibleOnly()
                ?.animate(duration, 0L, ANIMATION_STAGGER_PARAMETER) { view ->
                    view.animateUpAndOut(0L, root = root, onAnimationFinished = trackHiddenViewsCallback)
                }

            is ExitTransition.SlideOutToLeft -> defaultAnimationHierarchy
                ?.visibleOnly()
                ?.allAtOnce()
                ?.animate(duration, 0L, ANIMATION_STAGGER_PARAMETER) { view ->
                    view.slideOutToLeft(onAnimationFinished = trackHiddenViewsCallback)
                }

            is ExitTransition.SlideOutToRight -> defaultAnimationHierarchy
                ?.visibleOnly()
                ?.allAtOnce()
                ?.animate(duration, 0L, ANIMATION_STAGGER_PARAMETER) { view ->
                    view.slideOutToRight(onAnimationFinished = trackHiddenViewsCallback)
                }
        }

        // Null when there is no default hierarchy. The finish callback below still runs after
        // duration.
        exitTransitionAnimator?.start()

        // Completion is timed by delay(duration), not by the animator ending. It still fires when
        // no animator was built (no defaultAnimationHierarchy). The flag is cleared before the
        // callback, so the callback may start another exit.
        launchCoroutineOnMain {
            delay(duration)
            exitTransitionInProgress = false
            onAnimationFinished()
        }
    }

    private fun getViewAnimation(entryTransition: EntryTransition.Single): (View) -> Animator = when (entryTransition) {
        is EntryTransition.Single.SlideUpFromBottom -> { view ->
            view.slideUpFromBottom(root = root, useOriginalYTranslation = entryTransition.useOriginalYTranslation)
        }

        is EntryTransition.Single.AnimateDownAndIn -> { view ->
            view.animateDownAndIn(root = root)
        }

        is EntryTransition.Single.SlideInFromLeft -> { view -> view.slideInFromLeft() }

        is EntryTransition.Single.SlideInFromRight -> { view -> view.slideInFromRight() }
    }

    companion object {
        /**
         * Durations are in milliseconds, as passed to delay.
         */
        const val TRANSITION_ANIMATION_DURATION_LONG: Long = 400
        const val TRANSITION_ANIMATION_DURATION_SHORT: Long = 150
        const val ANIMATION_STAGGER_PARAMETER = 0.3f

    }
    //endregion
    //----------------------------------------------------------------------------------------------------
}
