/*
 * Wraps the LinearLayout root of the in-person company row, with an image and two text views found
 * by id once in the constructor. Unlike the company row binding, it has no in-app ordering label.
 */
package com.brilatix.orderahead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.orderahead.R;

/**
 * Typed references to the views of the item_order_ahead_company_in_person layout.
 */
public final class ItemOrderAheadCompanyInPersonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    private ItemOrderAheadCompanyInPersonBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        image = rootView.findViewById(R.id.image);
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderAheadCompanyInPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false lets parent give layout params without attaching. When attachToParent is true the
        // row is added below, so parent must be non-null.
        View root = inflater.inflate(R.layout.item_order_ahead_company_in_person, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderAheadCompanyInPersonBinding bind(@NonNull View rootView) {
        // The view must be a LinearLayout, or the cast throws ClassCastException.
        return new ItemOrderAheadCompanyInPersonBinding((LinearLayout) rootView);
    }
}
