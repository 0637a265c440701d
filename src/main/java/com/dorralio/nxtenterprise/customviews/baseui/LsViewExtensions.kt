/*
 * Extension helpers for views: showing or hiding text, reading enum attributes, highlighting
 * keyword matches and setting backgrounds. The gradient setters wait for the next pre-draw pass
 * before assigning the background, and at that point they copy a CardView's corner radius onto the
 * gradient. The solid-color setter reuses that path, passing the same color at both ends.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.zensarix.reactive.getStartAndEndIndicesOfSubstring
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import java.util.Locale

/**
 * Null or blank text hides the view and also clears it, so a reused view never keeps old text.
 */
fun TextView.displayTextOrHide(text: String?) {
  if (text == null || text.isBlank()) {
    visibility = View.GONE
    setText("")
  } else {
    visibility = View.VISIBLE
    setText(text)
  }
}

/**
 * Reads the attribute as an enum ordinal, where a missing value gives -1 and so falls back to
 * default; a value of 2 yields the third constant.
 */
inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T) =
  getInt(index, -1).let {
    if (it >= 0) enumValues<T>()[it]
    else default
  }

/**
 * Highlights every occurrence of [keywordLowerCase] in this view's lowercased text.
 */
fun TextView.highlightKeywordInText(keywordLowerCase: String) {
  // Match positions are found on a lowercased copy so case is ignored, which is why the keyword
  // must already be lowercase.
  val startAndEndIndicesOfSubstring = this.text.toString().lowercase(Locale.getDefault()).getStartAndEndIndicesOfSubstring(keywordLowerCase)
  val highlightedText =
    SpannableString(this.text.toString())

  startAndEndIndicesOfSubstring.forEach { startAndEndIndices ->
    highlightedText.setSpan(
      BackgroundColorSpan(
        LsStyles.colors.chatBannerBackground
      ),
      startAndEndIndices.first,
      startAndEndIndices.second,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
  }

  // The spanned copy was built from a plain string, so any spans the view held before are
  // replaced.
  setText(highlightedText)
}

fun View.setBackgroundToGradient(
  @ColorInt startColor: Int,
  @ColorInt endColor: Int
) {
  setBackgroundToGradient(
    GradientDrawable(
      GradientDrawable.Orientation.TL_BR,
      intArrayOf(startColor, endColor)
    )
  )
}

fun View.setBackgroundToSolid(@ColorInt color: Int) {
  setBackgroundToGradient(color, color)
}


/**
 * Recolors the current background in place for shape, gradient and color drawables; mutate() keeps
 * the change from reaching other views that share the drawable's state.
 */
fun View.setXmlDrawableBackground(@ColorInt color: Int, gradientDrawable: GradientDrawable? = null) {
  when (val drawable = background) {
    is ShapeDrawable -> {
      val wrappedDrawable = drawable.mutate() as ShapeDrawable
      wrappedDrawable.paint.color = color
    }
    is GradientDrawable -> {
      val wrappedDrawable = drawable.mutate() as GradientDrawable
      wrappedDrawable.setColor(color)
    }
    is ColorDrawable -> {
      val wrappedDrawable = drawable.mutate() as ColorDrawable
      wrappedDrawable.color = color
    }
  }
}

fun View.setBackgroundToGradient(gradient: GradientDrawable) {
  with(viewTreeObserver) {
    addOnPreDrawListener(
      object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
          // Matches a CardView's own corner radius, while any other view gets square corners.
          gradient.cornerRadius = if (this@setBackgroundToGradient is CardView) this@setBackgroundToGradient.radius else 0f
          background = gradient
          // If the observer captured at setup is no longer alive, the listener is removed from the
          // view's current observer instead.
          if (this@with.isAlive) {
            removeOnPreDrawListener(this)
          } else {
            this@setBackgroundToGradient.viewTreeObserver.removeOnPreDrawListener(this)
          }
          return true
        }
      }
    )
  }
}
