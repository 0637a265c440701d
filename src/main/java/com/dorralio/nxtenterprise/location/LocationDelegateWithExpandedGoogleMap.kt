/*
 * Animates a location screen's map frame between a starting rectangle and an expanded rectangle,
 * on top of the Google map location delegate. On entry, if the model asks for animation, the frame
 * is placed in startingRect and expanded on the first pre-draw pass; otherwise it counts as
 * expanded at once. enterScreen also binds the model's address text and the visibility of the
 * address card and center card. Leaving goes through compressMap, which tells the view model when
 * compressing finishes and only then runs the navigation callback. Subclasses supply the card
 * views, the expanded rect and the address display.
 */
package com.dorralio.nxtenterprise.location

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.zensarix.reactive.and
import com.zensarix.reactive.let2
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.accessibility.ViewAccessibilityData
import com.dorralio.nxtenterprise.accessibility.applyAccessibilityData
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.customviews.fadeInOrOut
import com.dorralio.nxtenterprise.customviews.fadeOut
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.showInRect
import com.dorralio.nxtenterprise.customviews.showOrHide
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import kotlinx.coroutines.delay

/**
 * A null startingRect means no compress animation can be built, so compressMap finishes at once
 * and no starting position is applied.
 */
abstract class LocationDelegateWithExpandedGoogleMap(vm: LsLocationVM, activity: Activity, private val startingRect: Rect?) : LocationDelegateWithGoogleMap(vm, activity){

    override var locationDisabledText = root?.context?.getString(R.string.location_is_disabled_enable_location_services_to_set_your_location_on_the_map) ?: ""

    abstract val centerCardView: View?
    abstract val addressCardViewWrapper: View?

    // Counts address updates so a delayed blank update can tell a newer one has arrived.
    private var addressUpdateCount = 0


    companion object {
        const val ANIMATION_DURATION = 300L
        const val ADDRESS_CARD_FADE_DURATION = 200L
    }

    abstract val expandedMapRect: Rect?

    private val compressMapAnimation: AnimatorSet?
        get() = (mapFrame and startingRect).let2 { mapFrame, rect ->
            LsViewUtils.animateViewBoundsToRect(mapFrame, rect).setDuration(ANIMATION_DURATION)
        }

    /**
     * Builds a new AnimatorSet on each call, or returns null if mapFrame or expandedMapRect is
     * missing. Its start reports AnimationStarted through onMapStartedExpanding, and its end runs
     * onMapExpanded.
     */
    private fun getExpandMapAnimation(): AnimatorSet? {
        return (mapFrame and expandedMapRect).let2 { mapFrame, expandedMapRect ->
            val animatorSet = LsViewUtils.animateViewBoundsToRect(mapFrame, expandedMapRect).setDuration(ANIMATION_DURATION)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator?) {
                    onMapStartedExpanding()
                }

                override fun onAnimationEnd(p0: Animator?) {
                    onMapExpanded()
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationRepeat(p0: Animator?) {

                }
            })
            animatorSet
        }
    }

    override fun beforeNavigatingBack(cb:() -> Unit){
        compressMap(cb)
    }

    /**
     * Hides the center card at once and fades the address card out, then shrinks the frame back to
     * startingRect. onAnimationEnd runs once the frame has shrunk, or synchronously if there is no
     * animation.
     */
    fun compressMap(onAnimationEnd:() -> Unit){
        centerCardView?.hide()
        addressCardViewWrapper?.fadeOut(ADDRESS_CARD_FADE_DURATION)

        val animation = compressMapAnimation
        animation?.addListener(object : Animator.AnimatorListener {

            // Android animators call onAnimationEnd after onAnimationCancel, so without this flag
            // a cancel would report MapFinishedCompressing and run the callback twice.
            private var finished = false

            override fun onAnimationStart(p0: Animator?) {
                vm.handleActions(LsLocationVM.Actions.AnimationStarted)
            }

            override fun onAnimationEnd(p0: Animator?) {
                if(finished) return
                finished = true
                vm.handleActions(LsLocationVM.Actions.MapFinishedCompressing)
                onAnimationEnd()
            }

            override fun onAnimationCancel(p0: Animator?) {
                if(finished) return
                finished = true
                vm.handleActions(LsLocationVM.Actions.MapFinishedCompressing)
                onAnimationEnd()
            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })

        animation?.start()
        if(animation == null){
            onAnimationEnd()
        }
    }

    /**
     * Final so that subclasses change the display only through displayMapStateExpanded, which
     * always runs after the base handling.
     */
    final override fun displayMapState(mapState: LsLocationModel.MapState){
        if(vm.model.mapExpanded.data == true || mapIsEnabled()){ //only change the state of the map if it is expanded or enabled
            super.displayMapState(mapState)
            displayMapStateExpanded(mapState)
        }
    }

    open fun displayMapStateExpanded(mapState: LsLocationModel.MapState){
        // The frame is visible only for MapStateEnabled, and hidden for every other state.
        mapFrame?.showOrHide(mapState == LsLocationModel.MapState.MapStateEnabled)
    }

    override fun enterScreen(){
        super.enterScreen()
        if(vm.model.mapShouldAnimate){
            // Places the frame at the starting bounds before the first frame is drawn, so the
            // expansion grows out of that rectangle.
            startingRect?.apply{
                mapFrame?.showInRect(this)
            }

            // start the expand animation once, on the first pre-draw pass
            root?.apply{
                with(viewTreeObserver){
                    addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            getExpandMapAnimation()?.start()
                            // The observer captured above may have been replaced. Removing a
                            // listener from a dead observer throws, so in that case the root's
                            // current observer is used.
                            if(isAlive){
                                removeOnPreDrawListener(this)
                            }else{
                                viewTreeObserver.removeOnPreDrawListener(this)
                            }
                            // Returning true lets the pending frame draw, now with the animation
                            // running.
                            return true
                        }
                    })
                }
            }
        }else{
            onMapExpanded()
        }

        vm.model.address.subscribeWith { address ->
            launchCoroutineOnMain {
                // Each emission takes a new number. For example, a blank address takes 5 and waits
                // 200 ms while the card fades. If a non-blank address arrives meanwhile and takes
                // 6, the blank update returns, so it never overwrites the newer text.
                val update = ++addressUpdateCount
                if(address.isBlank()){
                    // The wait equals the fade duration, so the old text stays on the card while
                    // it fades out.
                    delay(ADDRESS_CARD_FADE_DURATION)
                    if(update != addressUpdateCount) return@launchCoroutineOnMain
                }
                setAddressText(address)
                addressCardViewWrapper?.contentDescription = activity.getString(R.string.acc_address, address)
            }
        }
        vm.model.addressCardShown.subscribeWith { shown ->
            addressCardViewWrapper?.fadeInOrOut(shown, ADDRESS_CARD_FADE_DURATION)
        }
        vm.model.centerCardShown.subscribeWith { shown ->
            centerCardView?.showOrHide(shown)
        }
        addressCardViewWrapper?.applyAccessibilityData(ViewAccessibilityData.important)

        centerCardView?.setOnClickListener {
            mapView?.centerViewOnUser()
        }
        centerCardView?.contentDescription = activity.getString(R.string.acc_center_on_user)

        // The pin is shown as soon as the screen is entered, but the user dot only appears once
        // expansion is done.
        mapView?.alterConfig { it.copy(pinVisible = true)}
    }

    /**
     * Reached at the end of the expand animation, or straight from enterScreen when no animation
     * is wanted.
     */
    open fun onMapExpanded(){
        centerCardView?.visibility = View.VISIBLE
        mapView?.alterConfig { it.copy(userDotVisible = true)}
        vm.handleActions(LsLocationVM.Actions.MapFinishedExpanding)
    }

    fun onMapStartedExpanding(){
        vm.handleActions(LsLocationVM.Actions.AnimationStarted)
    }

    abstract fun setAddressText(text: String)
}
