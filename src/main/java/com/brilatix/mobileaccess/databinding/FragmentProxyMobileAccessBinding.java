/*
 * Gives the proxy mobile access screen typed handles to its collapsing toolbar, location banner,
 * card list, empty-state title and a question prompt with its button. Unlike most bindings here,
 * it types the root as CoordinatorLayout, so getRoot returns that type and callers need no cast.
 * inflate casts the inflated root once, and the constructor looks each view up by id.
 */
package com.brilatix.mobileaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brilatix.mobileaccess.R;
import com.brilatix.mobileaccess.views.LocationBannerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Typed references to the views of the fragment_proxy_mobile_access layout.
 */
public final class FragmentProxyMobileAccessBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CollapsingToolbarLayout collapsing;
    @NonNull
    public final LocationBannerView locationBanner;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView noContentTitle;
    @NonNull
    public final TextView questionTitle;
    @NonNull
    public final Button questionButton;

    private FragmentProxyMobileAccessBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        collapsing = rootView.findViewById(R.id.collapsing);
        locationBanner = rootView.findViewById(R.id.locationBanner);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        noContentTitle = rootView.findViewById(R.id.noContentTitle);
        questionTitle = rootView.findViewById(R.id.questionTitle);
        questionButton = rootView.findViewById(R.id.questionButton);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProxyMobileAccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; attaching is done by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_proxy_mobile_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // This cast holds only while fragment_proxy_mobile_access has a CoordinatorLayout at its
        // top; any other root type makes it throw ClassCastException.
        return new FragmentProxyMobileAccessBinding((CoordinatorLayout) root);
    }
}
