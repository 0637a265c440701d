/*
 * Binds the title, description and switcher of one item_preference view below a LinearLayout root;
 * the constructor resolves all three once, and inflate and bind are the only ways to build an
 * instance.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_preference layout.
 */
public final class ItemPreferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    /**
     * A SwitchCompat from AppCompat, so its checked state is read and set through that class;
     * listeners on it are added by the caller.
     */
    @NonNull
    public final SwitchCompat switcher;

    private ItemPreferenceBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        switcher = rootView.findViewById(R.id.switcher);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPreferenceBinding bind(@NonNull View rootView) {
        // The cast fails with ClassCastException unless the root is a LinearLayout.
        return new ItemPreferenceBinding((LinearLayout) rootView);
    }
}
