/*
 * Wraps a layout whose root is itself a TextView, so the binding holds no child fields and getRoot
 * is the only view it gives out. inflate builds the view, and bind casts and wraps it.
 */
package com.brilatix.orderahead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.orderahead.R;

/**
 * Typed references to the views of the item_order_ahead_category layout.
 */
public final class ItemOrderAheadCategoryBinding implements ViewBinding {
    @NonNull
    private final android.widget.TextView rootView;

    /**
     * No lookups are needed, because the text view is the root itself.
     */
    private ItemOrderAheadCategoryBinding(@NonNull android.widget.TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public android.widget.TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderAheadCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false lets parent supply layout params without attaching; attaching below needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_order_ahead_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderAheadCategoryBinding bind(@NonNull View rootView) {
        return new ItemOrderAheadCategoryBinding((android.widget.TextView) rootView);
    }
}
