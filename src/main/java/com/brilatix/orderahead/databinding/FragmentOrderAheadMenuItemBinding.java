/*
 * Wraps the CoordinatorLayout root of the menu-item detail layout and caches its child views by
 * id, once, in the constructor. Callers reach it through inflate, which builds the tree and calls
 * bind, or through bind on an existing tree; both end in the private constructor.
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
 * Typed references to the views of the fragment_order_ahead_menu_item layout.
 */
public final class FragmentOrderAheadMenuItemBinding implements ViewBinding {
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView price;

    @NonNull
    public final android.widget.Button addToOrder;

    /**
     * findViewById searches nested children too, so views inside the app bar are reachable from
     * the root.
     */
    private FragmentOrderAheadMenuItemBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView) {
        this.rootView = rootView;
        appbar = rootView.findViewById(R.id.appbar);
        toolbar = rootView.findViewById(R.id.toolbar);
        image = rootView.findViewById(R.id.image);
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        price = rootView.findViewById(R.id.price);
        // The layout id add_to_order is exposed under the field name addToOrder.
        addToOrder = rootView.findViewById(R.id.add_to_order);
    }

    @Override
    @NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderAheadMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false lets parent set layout params without attaching the view. addView below does the
        // attaching when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_order_ahead_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderAheadMenuItemBinding bind(@NonNull View rootView) {
        // The given view must be a CoordinatorLayout, or the cast throws ClassCastException.
        return new FragmentOrderAheadMenuItemBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView);
    }
}
