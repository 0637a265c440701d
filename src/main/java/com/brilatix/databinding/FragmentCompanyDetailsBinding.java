/*
 * Binds the company details layout. inflate or bind casts the root to CoordinatorLayout, and the
 * private constructor looks up the app bar, toolbar and company name view by id, keeping them in
 * final fields for the life of that view tree.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_company_details layout.
 */
public final class FragmentCompanyDetailsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView companyName;

    /**
     * Lookups search the whole tree below the root, so the toolbar is found whether or not it sits
     * inside the app bar.
     */
    private FragmentCompanyDetailsBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        appbar = rootView.findViewById(R.id.appbar);
        toolbar = rootView.findViewById(R.id.toolbar);
        companyName = rootView.findViewById(R.id.companyName);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflater from attaching the root, and parent, if given, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_company_details, parent, false);
        // A true flag with a null parent fails with NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCompanyDetailsBinding bind(@NonNull View rootView) {
        // Only a CoordinatorLayout root can be bound, and any other view type throws
        // ClassCastException.
        return new FragmentCompanyDetailsBinding((CoordinatorLayout) rootView);
    }
}
