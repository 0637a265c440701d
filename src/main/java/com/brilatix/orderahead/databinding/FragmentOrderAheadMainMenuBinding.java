/*
 * Wraps the CoordinatorLayout root of the main-menu screen and caches its child views by id,
 * finding each once in the constructor. inflate builds the tree and hands it to bind, which casts
 * the root and constructs the binding; afterwards each view is a plain field read.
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
 * Typed references to the views of the fragment_order_ahead_main_menu layout.
 */
public final class FragmentOrderAheadMainMenuBinding implements ViewBinding {
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.view.View shadowView;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView address;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView categories;

    @NonNull
    public final android.widget.TextView empty;

    @NonNull
    public final android.widget.TextView order;

    /**
     * findViewById searches the whole subtree from the root, so views nested inside the app bar or
     * toolbar resolve here just as direct children do.
     */
    private FragmentOrderAheadMainMenuBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView) {
        this.rootView = rootView;
        appbar = rootView.findViewById(R.id.appbar);
        toolbar = rootView.findViewById(R.id.toolbar);
        shadowView = rootView.findViewById(R.id.shadowView);
        title = rootView.findViewById(R.id.title);
        address = rootView.findViewById(R.id.address);
        categories = rootView.findViewById(R.id.categories);
        empty = rootView.findViewById(R.id.empty);
        order = rootView.findViewById(R.id.order);
    }

    @Override
    @NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderAheadMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching while still letting parent supply layout params.
        // The view is added below only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_order_ahead_main_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderAheadMainMenuBinding bind(@NonNull View rootView) {
        // bind needs a view whose root is a CoordinatorLayout; any other view makes the cast throw
        // ClassCastException.
        return new FragmentOrderAheadMainMenuBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView);
    }
}
