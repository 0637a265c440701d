// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, which no registry here serves).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class bound to a layout: its root view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
