@file:JvmName("LsViewUtilsKt")

package com.dorralio.nxtenterprise.customviews

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.util.LinkifyCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.zensarix.reactive.toFullTree
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.SnackbarErrorModel2
import com.dorralio.nxtenterprise.lsstyles.AndroidBottomBarTheme
import com.dorralio.nxtenterprise.lsstyles.color.constantGradient
import com.dorralio.nxtenterprise.utils.getThemeColor
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain

import kotlinx.coroutines.delay

import kotlin.math.roundToInt

/**
 * Removing first means repeated calls leave exactly one registration. A null watcher does nothing.
 */
fun EditText.addTextWatcherIdempotent(textWatcher: TextWatcher?) {
    if (textWatcher != null) {
        removeTextChangedListener(textWatcher)
        addTextChangedListener(textWatcher)
    }
}

/**
 * If the child already belongs to this group, nothing happens and index is ignored. Otherwise it
 * is detached first, because addView throws for a child that still has a parent.
 */
fun ViewGroup.addViewIdempotent(child: View, index: Int) {
    if (child.parent != this) {
        (child.parent as? ViewGroup)?.removeView(child)
        this.addView(child, index)
    }
}

fun ViewGroup.addViewIdempotent(child: View) {
    if (child.parent != this) {
        (child.parent as? ViewGroup)?.removeView(child)
        this.addView(child)
    }
}

fun View.allAncestorsAreVisible(): Boolean = this.getAncestors().all { it.isVisible() }

inline fun <reified LP : ViewGroup.LayoutParams, V : View> V.applyLayout(block: LP.() -> Unit) = apply {
    // This throws if layoutParams is null or not an LP. Reassigning layoutParams requests a new
    // layout.
    layoutParams = (layoutParams as LP).apply(block)
}

fun View.applyLayoutDefault(block: (ViewGroup.LayoutParams) -> Unit) = apply {
    layoutParams = (layoutParams as ViewGroup.LayoutParams).also(block)
}

fun <V : View> V.applyMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) = apply {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply(block)
}

fun View.bottomRelativeToRoot(rootView: View): Int {
    // This uses getCorrectHeight, so it gives a usable value before layout when the height is
    // fixed in layoutParams.
    return this.topRelativeToRoot(rootView) + this.getCorrectHeight()
}

/**
 * Can be used to create a shape with the given color.
 */
fun circle(@ColorInt color: Int) = ShapeDrawable(OvalShape()).apply { paint.color = color }

/**
 * Makes this gradient drawable into an oval
 */
fun GradientDrawable.circular() = apply { shape = GradientDrawable.OVAL }

/**
 * Ability to do something once the view is about to be drawn.
 */
inline fun <V : View> V.doOnPreDraw(crossinline action: (V) -> Unit): V = apply {
    // The observer captured here may no longer be alive when the callback runs. In that case the
    // view's current observer is used to remove the listener. The action runs on the first
    // pre-draw only, and returning true lets that frame draw.
    val vto = viewTreeObserver
    vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action(this@doOnPreDraw)
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    })
}

/**
 * Unlike doOnPreDraw, the listener stays registered for delayToRemove ms (200 by default), so the
 * action can run on every frame drawn in that window.
 */
fun View.doOnPreDrawWithDelayedRemoval(delayToRemove: Long = 200, action: (View) -> Unit) {
    val viewTreeObserver = viewTreeObserver
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action(this@doOnPreDrawWithDelayedRemoval)
            val listener = this
            launchCoroutineOnMain {
                delay(delayToRemove)
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(listener)
                } else {
                    this@doOnPreDrawWithDelayedRemoval.viewTreeObserver.removeOnPreDrawListener(listener)
                }
            }
            return true
        }
    })
}

/**
 * For example, with density 2.625, 10 dp gives 26.25, which rounds to 26 px.
 */
fun Int.dpToPx(): Int = (this * LsViewUtils.density).roundToInt()

/**
 * Allows for easy parsing of a constraint layout and re-applying to it.
 */
fun ConstraintLayout.editConstraints(block: ConstraintSet.() -> Unit) {
    val set = ConstraintSet()
    set.clone(this)
    set.block()
    set.applyTo(this)
}

fun View.fadeIn(duration: Long, finalAlpha: Float = 1f) {
    show()
    setAlpha(0f)
    animate().alpha(finalAlpha).setDuration(duration).start()
}

fun View.fadeInOrOut(fadeIn: Boolean, duration: Long, finalAlpha: Float = 1f) {
    if (fadeIn) this.fadeIn(duration, finalAlpha)
    else fadeOut(duration)
}

/**
 * The alpha stays 0 after the view is hidden, so a plain show() later leaves it transparent.
 * fadeIn resets the alpha to 0 before animating.
 */
fun View.fadeOut(duration: Long) {
    this.animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            hide()
        }
        .start()
}

fun View.findNearestRecyclerAncestor(): RecyclerView? = this.getAncestors().filterIsInstance<RecyclerView>().firstOrNull()

@get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
val Context.ambientShadowAlpha: Float
    get() = this.obtainFloatAttribute(android.R.attr.ambientShadowAlpha)

/**
 * The list starts with this view itself and stops at the first parent that is not a View. So
 * allAncestorsAreVisible and findNearestRecyclerAncestor also check the view itself.
 */
fun View.getAncestors(): List<View> = generateSequence(this) { (it.parent as? View) }.toList()

/**
 * Only the vertical edges are shifted by the root's offset; left and right stay screen
 * coordinates.
 */
fun View.getBoundingRect(rootView: View): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)

    val offset = LsViewUtils.getViewOffset(rootView)

    val left = location[0]
    val top = location[1] - offset
    val right = location[0] + getCorrectWidth()
    val bottom = location[1] + getCorrectHeight() - offset

    return Rect(left, top, right, bottom)
}

/**
 * Returns the center coordinates of the view on the screen as a pair.
 */
fun View.getCenterCoords(): Pair<Int, Int> {
    val location = IntArray(2)
    getLocationOnScreen(location)
    val x = location[0]
    val y = location[1]
    // This uses the laid-out width and height, so before layout it returns the top-left corner.
    return Pair(x + width / 2, y + height / 2)
}

/**
 * Only direct children are checked, and the first match is returned.
 */
inline fun <reified V : View> ViewGroup.getChildOfType(): V? = this.getChildren().firstOrNull { it is V } as? V

fun ViewGroup.getChildren(): List<View> {
    val size = childCount
    val list = ArrayList<View>(size)
    repeat(size) {
        val child = getChildAt(it)
        list += child
    }
    return list
}

/**
 * Before layout the measured height is 0, so this falls back to layoutParams.height. That can be
 * MATCH_PARENT (-1) or WRAP_CONTENT (-2), and it throws if layoutParams is null.
 */
fun View.getCorrectHeight(): Int {
    return if (this.height == 0) this.layoutParams.height else this.height
}

fun View.getCorrectWidth(): Int {
    return if (this.width == 0) this.layoutParams.width else this.width
}

fun View.getDescendants(): List<View> {
    return toFullTree<View>{ if (it is ViewGroup) it.getChildren() else emptyList() }
}

@get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
val Context.spotShadowAlpha: Float
    get() = this.obtainFloatAttribute(android.R.attr.spotShadowAlpha)

fun TextView.getTextWidth(): Int {
    val bounds = Rect()
    paint.getTextBounds(text.toString(), 0, text.length, bounds)

    return bounds.width()
}

/**
 * Returns the on-screen top position of the activity's content view.
 */
fun Activity.getTopBarHeight(): Int {
    // This is how far the content view sits below the top of the screen.
    val location = IntArray(2)
    findViewById<View>(android.R.id.content).getLocationOnScreen(location)
    return location[1]
}

/**
 * Sets the visibility of this View to GONE
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Sets all elements in this list to [View.GONE]
 */
fun List<View?>.hideAll() = setVisibilities(View.GONE)

/**
 * Sets the visibility to [View.INVISIBLE]
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Sugar for seeing if the touch event is inside a certain view or not.
 */
fun MotionEvent.isInsideView(view: View?): Boolean {
    // When view is null the rect stays empty, so this always returns false.
    val rect = Rect()
    view?.getGlobalVisibleRect(rect)

    return rect.contains(rawX.toInt(), rawY.toInt())
}

fun View.isVisible() = this.visibility == View.VISIBLE

fun TextView.linkifyAndMakeSelectable() {
    // links use the current text color
    setLinkTextColor(currentTextColor)
    // setTextIsSelectable installs its own movement method, so LinkMovementMethod must be set
    // after it or links stop responding to taps.
    LinkifyCompat.addLinks(this, Linkify.ALL)
    setTextIsSelectable(true)
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Convenience utility for making snackbars but passing which error in as well as how to handle it.
 */
inline fun View.make(error: SnackbarErrorModel2, crossinline action: () -> Unit): Snackbar {
    return Snackbar.make(this, error.text, error.duration).setAction(error.actionText) { action() }
}

inline fun View.makeAndShow(error: SnackbarErrorModel2, crossinline action: () -> Unit): Snackbar {
    return make(error, action).also {
        // shows the snackbar after a short delay
        postDelayed({ it.show() }, 200)
    }
}

/**
 * Uses an Android attribute & gets the float attribute
 */
fun Context.obtainFloatAttribute(@AttrRes id: Int): Float {
    val ta = this.theme.obtainStyledAttributes(intArrayOf(id))
    val result = ta.getFloat(0, 0F)
    // Recycle is needed before returning. A missing attribute yields 0.
    ta.recycle()

    return result
}

inline fun Animator.onAnimationEnd(crossinline cb: () -> Unit): Animator {
    // Animator calls onAnimationEnd after a cancel too, so cb also runs on cancel. The listener is
    // never removed, so each call adds another one.
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(p0: Animator?) {
            cb()
        }

        override fun onAnimationCancel(p0: Animator?) {
        }

        override fun onAnimationRepeat(p0: Animator?) {
        }

        override fun onAnimationStart(p0: Animator?) {
        }
    })
    return this
}

inline fun Animator.onAnimationStart(crossinline cb: () -> Unit): Animator {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(p0: Animator?) {
        }

        override fun onAnimationCancel(p0: Animator?) {
        }

        override fun onAnimationRepeat(p0: Animator?) {
        }

        override fun onAnimationStart(p0: Animator?) {
            cb()
        }
    })

    return this
}

fun ViewPropertyAnimator.onAnimationUpdateListener(
    start: (() -> Unit)? = null,
    end: (() -> Unit)? = null,
    cancel: (() -> Unit)? = null,
    repeat: (() -> Unit)? = null
): ViewPropertyAnimator {
    // setListener replaces any listener set earlier on this view's animator.
    return setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator?) {
            repeat?.invoke()
        }

        override fun onAnimationEnd(p0: Animator?) {
            end?.invoke()
        }

        override fun onAnimationCancel(p0: Animator?) {
            cancel?.invoke()
        }

        override fun onAnimationStart(p0: Animator?) {
            start?.invoke()
        }
    })
}

/**
 * Simple extension function that passes "this" along to the argument after posting it on the thread that owns this view.
 */
inline fun <T : View> T.postApply(crossinline block: (T) -> Unit) = apply { post { block(this) } }

/**
 * For example, with density 2.625, 26 px gives 9.9, which rounds to 10 dp.
 */
fun Float.pxToDp(): Int = (this / LsViewUtils.density).roundToInt()

fun Int.pxToDp(): Int = (this / LsViewUtils.density).roundToInt()

/**
 * Makes this gradient drawable into a rectangle with perpendicular edges
 */

fun GradientDrawable.rectangular() = apply { shape = GradientDrawable.RECTANGLE }

fun View.removeFromParent() {
    (this.parent as? ViewGroup)?.removeView(this)
}

inline fun View.runOnceOnLayoutChanged(crossinline callback: (View) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            callback(view)
            // The listener removes itself after the first layout change, so the callback fires
            // once.
            this@runOnceOnLayoutChanged.removeOnLayoutChangeListener(this)
        }
    })
}

fun Activity.setBottomBarTheme(view: View, bottomBarTheme: AndroidBottomBarTheme) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.window.navigationBarColor = this.getThemeColor(bottomBarTheme.colorAttr)

        @Suppress("DEPRECATION")
        view.systemUiVisibility = if (bottomBarTheme.useDarkButtons) {
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            0
        }
    }
}

inline fun View.setContentDescriptionAndAction(description: String, action: String) {
    contentDescription = context.getString(
        R.string.acc_description_tap_to_action,
        description,
        action
    )
}

/**
 * Allows for a default color and most importantly, a highlight color, when touching a view.
 * This hugely simplifies custom touch event views in a functional way.
 */
inline fun View.setOnClickListenerWithHighlight(
    @ColorInt defaultColor: Int,
    @ColorInt highlightColor: Int,
    crossinline onClick: (View) -> Unit
) {
    setOnDownAndUpListener(
        { setBackgroundColor(highlightColor) },
        {
            // The background is restored before onClick runs, so onClick can change it again.
            setBackgroundColor(defaultColor)
            onClick(it)
        },
        { setBackgroundColor(defaultColor) }
    )
}

/**
 * Custom touch event utility function that allows the caller to have maximum amount of control over the down,
 * up (click), & cancel events on touch ---useful for "onDown" restyling & clicking
 */
fun View.setOnDownAndUpListener(
    onDown: (View) -> Unit,
    onUp: (View) -> Unit,
    onCancel: (View) -> Unit
) {
    // Returning true for DOWN keeps UP and CANCEL coming to this listener. Because touches are
    // consumed here, the view's own click handling never runs for them, so onUp is not called
    // twice for one tap. Other actions, such as MOVE, return false.
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> { onDown(v); true }
            MotionEvent.ACTION_UP -> { onUp(v); true }
            MotionEvent.ACTION_CANCEL -> { onCancel(v); true }
            else -> false
        }
    }

    // this is a fallback in case some system calls performClick instead of relying on the touch event.
    setOnClickListener(onUp)
}

fun View.setPaddingTop(newPaddingTop: Int) = setPadding(paddingLeft, newPaddingTop, paddingRight, paddingBottom)

fun ImageView.setTint(@ColorInt tint: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(tint))

fun Activity.setTopBarColor(@AttrRes colorAttr: Int) {
    this.window.statusBarColor = this.getThemeColor(colorAttr)
}

/**
 * Convenience utility function that sets the [visibility] to all the views in the list.
 */
fun List<View?>.setVisibilities(visibility: Int) {
    this.forEach { it?.visibility = visibility }
}

/**
 * Set's the visibility of this view back to "visible"
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun List<View?>.showAll() = setVisibilities(View.VISIBLE)

fun View.showInRect(rect: Rect) {
    // position and size this view to match the given rect
    y = rect.top.toFloat()
    x = rect.left.toFloat()

    val params = layoutParams.also {
        it.height = rect.height()
        it.width = rect.width()
    }
    layoutParams = params
    requestLayout()
}

/**
 * If argument is true set's the visibility of this view back to [View.VISIBLE], else [View.GONE]
 */
fun View.showOrHide(show: Boolean) {
    if (show) show()
    else hide()
}

/**
 * An INVISIBLE view counts as hidden, so it becomes VISIBLE. A VISIBLE view becomes GONE.
 */
fun View.toggleVisibility() = showOrHide(visibility != View.VISIBLE)

/**
 * Calculates the top relative to the given root view.
 */
fun View.topRelativeToRoot(rootView: View): Int {
    val location = intArrayOf(0, 0)
    getLocationOnScreen(location)

    return location[1] - LsViewUtils.getViewOffset(rootView)
}

/**
 * Applies rounded corners to this color.
 */
fun @receiver:ColorInt Int.withRoundedCornersDp(cornerRadiusDp: Int): Drawable {
    return withRoundedCornersPx(cornerRadiusDp.dpToPx().toFloat())
}

fun @receiver:ColorInt Int.withRoundedCornersPx(cornerRadiusPx: Float): Drawable {
    return this.constantGradient().apply {
        // There are two radii (x and y) for each of the four corners, in the order top-left,
        // top-right, bottom-right, bottom-left. For example, withRoundedCornersDp(8) at density 2
        // gives 16f for all eight values.
        val radii = List(8) { cornerRadiusPx }
        cornerRadii = FloatArray(8) { radii[it] }
    }
}

fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
