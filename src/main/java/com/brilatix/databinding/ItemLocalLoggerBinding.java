/*
 * Binds the single name text view of an item_local_logger view under a LinearLayout root, with
 * getRoot giving that root back for use as the item's view.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_local_logger layout.
 */
public final class ItemLocalLoggerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView name;

    private ItemLocalLoggerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when no view has id name, so the @NonNull mark holds only
        // while the layout keeps that id.
        name = rootView.findViewById(R.id.name);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocalLoggerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_local_logger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocalLoggerBinding bind(@NonNull View rootView) {
        // Any LinearLayout root is accepted; whether it has the expected child shows only in name
        // being null or not.
        return new ItemLocalLoggerBinding((LinearLayout) rootView);
    }
}
