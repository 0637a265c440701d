/*
 * Wraps the FrameLayout root of the companies screen and finds its list and empty-state text once,
 * at construction. inflate builds the tree and passes it to bind, which casts the root and calls
 * the private constructor; callers then read fields instead of searching the view tree again.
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
 * Typed references to the views of the fragment_order_ahead_companies layout.
 */
public final class FragmentOrderAheadCompaniesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView companies;

    @NonNull
    public final TextView empty;

    private FragmentOrderAheadCompaniesBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        companies = rootView.findViewById(R.id.companies);
        empty = rootView.findViewById(R.id.empty);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderAheadCompaniesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching the view. Attaching is
        // done explicitly below, and attachToParent true needs a non-null parent, since addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_order_ahead_companies, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderAheadCompaniesBinding bind(@NonNull View rootView) {
        return new FragmentOrderAheadCompaniesBinding((FrameLayout) rootView);
    }
}
