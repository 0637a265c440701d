/*
 * Wraps the LinearLayout root of one company row and finds its image and three text views by id
 * once, in the constructor. inflate builds the row and hands it to bind, which casts the root and
 * builds the binding; CompanyAdapter creates its rows through inflate.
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
 * Typed references to the views of the item_order_ahead_company layout.
 */
public final class ItemOrderAheadCompanyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView inAppOrderingAvailable;

    private ItemOrderAheadCompanyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        image = rootView.findViewById(R.id.image);
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        // The layout id in_app_ordering_available becomes the field inAppOrderingAvailable.
        inAppOrderingAvailable = rootView.findViewById(R.id.in_app_ordering_available);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderAheadCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false lets parent give layout params without attaching. When attachToParent is true the
        // row is added below, so parent must be non-null.
        View root = inflater.inflate(R.layout.item_order_ahead_company, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderAheadCompanyBinding bind(@NonNull View rootView) {
        // The view must be a LinearLayout, or the cast throws ClassCastException.
        return new ItemOrderAheadCompanyBinding((LinearLayout) rootView);
    }
}
