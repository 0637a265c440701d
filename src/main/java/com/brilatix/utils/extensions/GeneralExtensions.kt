/*
 * Small standalone extension helpers: turning the messaging token lookup into an RxJava Single,
 * checking background location permission, running code only in debug or release builds, checking
 * deeplink URLs, loading theme images and tinting bitmaps and drawables. The functions share no
 * state. The theme loader chains an image load into a logo lookup from ThemeProviderFactory and
 * reports both results through one callback.
 */
package com.brilatix.utils.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Patterns
import android.webkit.URLUtil

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.google.firebase.messaging.FirebaseMessaging
import com.brilatix.BuildConfig
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.utils.themeprovider.ThemeProviderFactory

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

import java9.util.function.FunctionLambdaHolder

import timber.log.Timber

/**
 * Get FCM token.
 */
@Suppress("UNCHECKED_CAST")
fun FirebaseMessaging.getTokenSingle(): Single<String> {
    // The subscribe logic comes from the shared firebaseTokenSource. The generic cast is
    // unchecked, so an emitted value of another type only fails where the String is used.
    return Single.create(FunctionLambdaHolder.firebaseTokenSource as SingleOnSubscribe<String>)
}

/**
 * Before Android Q there is no separate background location permission, so the result is true
 * there. From Q on it is true only when checkSelfPermission returns PERMISSION_GRANTED.
 */
fun Context.isBackgroundLocationPermissionGranted() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

/**
 * Because it is inline, the block needs no lambda object and may return from the caller.
 */
inline fun debugMode(block: () -> Unit) {
    if (BuildConfig.DEBUG) block()
}

/**
 * Mirror of debugMode: the block runs only when BuildConfig.DEBUG is false.
 */
inline fun releaseMode(block: () -> Unit) {
    if (!BuildConfig.DEBUG) block()
}

fun String?.isValidHttpUrlForDeeplink(): Boolean {
    return this?.let { url -> url.isNotBlank() &&
            URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches() } ?: false
}

/**
 * The callback gets the header bitmap (null when the placeholder was shown) plus the logo. It gets
 * (null, null) when homeHeaderImageUrl is null or runNotEmpty yields null. A load error is only
 * logged and does not reach the callback.
 */
fun ThemeEntity.loadThemeImages(context: Context, callback: (Bitmap?, originalLogo: Bitmap?) -> Unit) {
    homeHeaderImageUrl?.runNotEmpty { url ->
                    val themeProviderFactory = ThemeProviderFactory(context, this)
                    loadImageAsBitmap(
                        context,
                        IM_GIX_STRING_PATTERN.format(url),
                        onError = {
                            Timber.e(it)
                        },
                        onBitmapLoaded = { bitmap ->
                            themeProviderFactory.getLogoBitmap { logoBitmap ->
                                callback(bitmap, logoBitmap)
                            }
                        },
                        onPlaceHolderLoaded = {
                            themeProviderFactory.getLogoBitmap { logoBitmap ->
                                callback(null, logoBitmap)
                            }
                        })
                } ?: run { callback(null, null) }
}

/**
 * Tint Bitmap according to [color]
 *
 * @param color color that will be applied to this bitmap
 */
fun Bitmap.tint(@ColorInt color: Int): Bitmap {
    // SRC_IN keeps the source pixels' alpha but replaces their colour, so the image's shape comes
    // out filled with the given colour.
    val style = Paint().apply {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    // The output is a new ARGB_8888 bitmap of the same size, so it has an alpha channel for the
    // tinted shape.
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
        Canvas(it).drawBitmap(this, 0f, 0f, style)
        // The receiver is recycled after drawing, so callers must use only the returned bitmap.
        recycle()
    }
}


/**
 * Tint Drawable according to [color]
 *
 * @param color color that will be applied to this drawable
 */
fun Drawable.tint(@ColorInt color: Int): Drawable = apply {
    // This changes the receiver's own colour filter and returns that same instance, not a copy.
    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
}
