/*
 * Tints every compound drawable of a text view with one color using SRC_IN, which keeps each
 * drawable's shape and replaces its colors.
 */
package co.rallaro.sdk.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Tints every compound drawable of the view with the color. */
    public static void setCompoundDrawableTint(TextView view, int color) {
        for (Drawable drawable : view.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                // mutate keeps the filter from reaching other views that share this drawable's
                // state.
                drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
