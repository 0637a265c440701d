/*
 * Provides typed fields for the fragment_profile layout, whose root is a CoordinatorLayout holding
 * a CollapsingToolbarLayout, a toolbar, an avatar ImageView, text labels and several
 * ProfileItemView rows. inflate builds that tree and passes it to bind. bind casts the root and
 * calls the private constructor, which resolves every id once. getRoot returns the
 * CoordinatorLayout itself rather than a plain View, so callers can use its own methods without
 * casting.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import com.brilatix.core.ui.components.ProfileItemView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Typed references to the views of the fragment_profile layout.
 */
public final class FragmentProfileBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsing;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView picture;

    @NonNull
    public final TextView changePicture;

    @NonNull
    public final LinearLayout userInfoTextContainer;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView company;

    @NonNull
    public final TextView email;

    @NonNull
    public final TextView primaryBuildingTitle;

    @NonNull
    public final ProfileItemView myBuildings;

    @NonNull
    public final TextView personalInfoTitle;

    @NonNull
    public final ProfileItemView payment;

    @NonNull
    public final ProfileItemView phone;

    @NonNull
    public final TextView featurePreferencesTitle;

    @NonNull
    public final ProfileItemView communityForum;

    @NonNull
    public final ProfileItemView updatePassword;

    @NonNull
    public final ProfileItemView logout;

    /**
     * findViewById walks the full tree depth first, so views nested inside collapsing or
     * userInfoTextContainer are still found from the root in one call each.
     */
    private FragmentProfileBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        collapsing = rootView.findViewById(R.id.collapsing);
        toolbar = rootView.findViewById(R.id.toolbar);
        picture = rootView.findViewById(R.id.picture);
        changePicture = rootView.findViewById(R.id.changePicture);
        userInfoTextContainer = rootView.findViewById(R.id.userInfoTextContainer);
        name = rootView.findViewById(R.id.name);
        company = rootView.findViewById(R.id.company);
        email = rootView.findViewById(R.id.email);
        primaryBuildingTitle = rootView.findViewById(R.id.primaryBuildingTitle);
        // ProfileItemView fields are assigned the same way as platform views. The layout must
        // declare that exact class under these ids, or the implicit cast fails.
        myBuildings = rootView.findViewById(R.id.myBuildings);
        personalInfoTitle = rootView.findViewById(R.id.personalInfoTitle);
        payment = rootView.findViewById(R.id.payment);
        phone = rootView.findViewById(R.id.phone);
        featurePreferencesTitle = rootView.findViewById(R.id.featurePreferencesTitle);
        communityForum = rootView.findViewById(R.id.communityForum);
        updatePassword = rootView.findViewById(R.id.updatePassword);
        logout = rootView.findViewById(R.id.logout);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the CoordinatorLayout root layout
        // params from parent, and the root is left detached until the check below.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true. The root is appended after
            // parent's existing children.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // The view passed in must be a CoordinatorLayout, matching the layout's root; any other
        // type throws here.
        return new FragmentProfileBinding((CoordinatorLayout) rootView);
    }
}
