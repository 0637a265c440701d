/*
 * Extension functions that wire Android views: one click listener across a ConstraintLayout Group,
 * clipping to a rounded outline, showing and hiding the soft keyboard, visibility, editor actions,
 * accessibility class names and Glide image loading. loadImage puts the image straight into the
 * ImageView. Each bitmap loader goes through Context.loadImageAsBitmap, which shrinks the decoded
 * bitmap to fit the display before passing it on. The @JvmName wrappers give Java callers
 * separate, plain names.
 */
package com.brilatix.core.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brilatix.core.ui.components.CustomViewOutlineProvider
import com.brilatix.core.ui.components.CustomViewOutlineProvider.RoundedArea

/**
 * Only ids in referencedIds that are found under rootView get the listener; a missing view is
 * skipped by the safe calls.
 */
fun Group.addGroupOnClickListener(listener: (View) -> Unit) {
    referencedIds.forEach { id ->
        rootView?.findViewById<View>(id)?.setOnClickListener(listener)
    }
}

fun View.applyDefaultOutlineProvider(roundArea: RoundedArea, radius: Int) {
    outlineProvider = CustomViewOutlineProvider(roundArea, radius)
    // Without this the outline only shapes shadows; with it the view's drawing is clipped to the
    // rounded shape.
    clipToOutline = true
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun ImageView.loadImage(
    url: String,
    cornerRadius: Int = 0,
    @DrawableRes placeholderResId: Int = 0,
    centerCrop: Boolean = true
) {
    Glide.with(context)
        .load(url)
        .apply {
            if (placeholderResId != 0) placeholder(placeholderResId)
            // A nonzero radius ignores centerCrop: only RoundedCorners is applied. Inside apply,
            // applyDefaultOutlineProvider resolves to the outer ImageView, so the view's own
            // outline is also rounded.
            if (cornerRadius != 0) {
                applyDefaultOutlineProvider(RoundedArea.DEFAULT, cornerRadius)
                transform(RoundedCorners(cornerRadius))
            } else {
                transform(if (centerCrop) CenterCrop() else CenterInside())
            }
        }.into(this)
}

fun Context.loadImageAsBitmap(
    url: String,
    onLoadStarted: (Drawable?) -> Unit,
    onImageReady: (Bitmap) -> Unit,
    onImageFailed: (Drawable?) -> Unit
) {
    Glide.with(this)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onLoadStarted(placeholder: Drawable?) = onLoadStarted.invoke(placeholder)
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                var bitmapWidth = resource.width
                var bitmapHeight = resource.height
                // These are the whole display's pixel sizes from the system Resources, not the
                // target view's size.
                val maxWidth = Resources.getSystem().displayMetrics.widthPixels
                val maxHeight = Resources.getSystem().displayMetrics.heightPixels
                // Scale down along the longer side so the bitmap fits the screen, keeping its aspect ratio
                if (bitmapWidth >= bitmapHeight && bitmapWidth > maxWidth) {
                    val factor = bitmapWidth / maxWidth.toFloat()
                    bitmapWidth = maxWidth
                    bitmapHeight = (bitmapHeight / factor).toInt()
                } else if (bitmapHeight > bitmapWidth && bitmapHeight > maxHeight) {
                    val factor = bitmapHeight / maxHeight.toFloat()
                    bitmapHeight = maxHeight
                    bitmapWidth = (bitmapWidth / factor).toInt()
                }
                onImageReady.invoke(Bitmap.createScaledBitmap(resource, bitmapWidth, bitmapHeight, true))
            }

            // The bitmap has already gone to onImageReady, so there is nothing to release here.
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onLoadFailed(errorDrawable: Drawable?) = onImageFailed.invoke(errorDrawable)
        })
}

/**
 * The named-argument form: the placeholder is reported when the load starts, the bitmap when it is ready, and a
 * failure only to [onError].
 */
@JvmName("loadImageAsBitmapNamed")
fun loadImageAsBitmap(
    context: Context,
    url: String,
    onError: (Throwable) -> Unit,
    onBitmapLoaded: (Bitmap) -> Unit,
    onPlaceHolderLoaded: (Drawable?) -> Unit
) = context.loadImageAsBitmap(
    url,
    onLoadStarted = onPlaceHolderLoaded,
    onImageReady = onBitmapLoaded,
    onImageFailed = { onError(IllegalStateException("Unable to load $url")) }
)

fun EditText.onSubmit(
    onKeyboardAction: Int,
    func: () -> Unit
) {
    // The listener returns true for every action, so actions that don't match onKeyboardAction are
    // also consumed.
    setOnEditorActionListener { _, action, _ ->
        if (action == onKeyboardAction) {
            func()
        }
        true
    }
}

/**
 * A null receiver is left alone and null is returned. GONE takes the view out of layout rather
 * than just hiding it.
 */
fun <T : View> T?.setVisible(isVisible: Boolean = true) = apply {
    this?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * This shares its Kotlin name with the generic wrapper, so each one needs its own JVM name.
 */
@JvmName("setViewVisible")
fun setVisible(view: View?, isVisible: Boolean) = view.setVisible(isVisible)

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The keyboard is toggled, not only shown, so calling this while it is already visible can
    // hide it.
    imm.toggleSoftInputFromWindow(
        applicationWindowToken,
        InputMethodManager.SHOW_FORCED,
        0
    )
}

/**
 * The second value is the view's transitionName, which can be null if none is set.
 */
fun View.toTransitionPair() = this to transitionName

fun ImageView.loadImageAsBitmap(
    url: String,
    @DrawableRes placeholderRes: Int = 0,
    onImageReady: (Bitmap) -> Unit,
    onImageFailed: (Drawable?) -> Unit
) {
    context.loadImageAsBitmap(
        url,
        onLoadStarted = { if (placeholderRes != 0) setImageResource(placeholderRes) },
        onImageReady = onImageReady,
        onImageFailed = onImageFailed
    )
}

fun ImageView.loadImageAsBitmap(
    url: String,
    placeholderBitmap: Bitmap? = null,
    onImageReady: (Bitmap) -> Unit,
    onImageFailed: (Drawable?) -> Unit
) {
    context.loadImageAsBitmap(
        url,
        onLoadStarted = { if (placeholderBitmap != null) setImageBitmap(placeholderBitmap) },
        onImageReady = onImageReady,
        onImageFailed = onImageFailed
    )
}

/** The plain-function form of [setVisible]. */
@JvmName("setVisibleOf")
fun <T : View> setVisible(view: T?, visible: Boolean = true) = view.setVisible(visible)

/** Accessibility services present this view as a [viewClass] (e.g. a Button). */
fun View.setViewClassForAccessibility(viewClass: kotlin.reflect.KClass<*>) {
    // This replaces any accessibility delegate already set on the view.
    androidx.core.view.ViewCompat.setAccessibilityDelegate(this, object : androidx.core.view.AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: androidx.core.view.accessibility.AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The reported class name is the Java class name of viewClass, set after the default
            // node info is filled.
            info.className = viewClass.java.name
        }
    })
}
