/*
 * Holds the views of the amenity detail screen: a coordinator root with an app bar, image and
 * toolbar above the title, description and two buttons. inflate builds the tree and passes it to
 * bind, bind casts the root, and the constructor looks up all eight children by id, once.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_amenity_details layout.
 */
public final class FragmentAmenityDetailsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final Button shareButton;

    private FragmentAmenityDetailsBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        appbar = rootView.findViewById(R.id.appbar);
        image = rootView.findViewById(R.id.image);
        toolbar = rootView.findViewById(R.id.toolbar);
        // toolbarTitle and title are separate ids, so text set on one does not show in the other.
        toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        actionButton = rootView.findViewById(R.id.actionButton);
        shareButton = rootView.findViewById(R.id.shareButton);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same root that the lookups ran on.
        return rootView;
    }

    @NonNull
    public static FragmentAmenityDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the root is added to the parent here, so the parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.fragment_amenity_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAmenityDetailsBinding bind(@NonNull View rootView) {
        // Only a CoordinatorLayout root can be bound; any other view throws a ClassCastException.
        return new FragmentAmenityDetailsBinding((CoordinatorLayout) rootView);
    }
}
