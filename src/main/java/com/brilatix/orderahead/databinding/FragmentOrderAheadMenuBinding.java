/*
 * Wraps the LinearLayout root of the menu screen and caches its child views by id when
 * constructed. inflate hands the new tree to bind, which casts it and builds the binding.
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
 * Typed references to the views of the fragment_order_ahead_menu layout.
 */
public final class FragmentOrderAheadMenuBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView items;

    /**
     * Each lookup runs once here, searching the root's whole subtree, so later reads of the public
     * fields need no further search.
     */
    private FragmentOrderAheadMenuBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        items = rootView.findViewById(R.id.items);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderAheadMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, parent only supplies layout params. The root is added to parent below only
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_order_ahead_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderAheadMenuBinding bind(@NonNull View rootView) {
        return new FragmentOrderAheadMenuBinding((android.widget.LinearLayout) rootView);
    }
}
