/*
 * Gathers the buildings screen's views: a LinearLayout root holding a toolbar, the previous
 * screen's name, a title, a subtitle and the building list. inflate builds the tree and calls
 * bind, bind casts the root, and the constructor finds the five children once by id.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_buildings layout.
 */
public final class FragmentBuildingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView previousScreenName;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final RecyclerView buildingsList;

    private FragmentBuildingsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        // Each lookup searches every descendant of the root, so these views may sit inside the
        // toolbar or in nested layouts.
        previousScreenName = rootView.findViewById(R.id.previousScreenName);
        title = rootView.findViewById(R.id.title);
        subTitle = rootView.findViewById(R.id.subTitle);
        buildingsList = rootView.findViewById(R.id.buildingsList);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBuildingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. When attachToParent is true, it must be
        // non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_buildings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBuildingsBinding bind(@NonNull View rootView) {
        return new FragmentBuildingsBinding((LinearLayout) rootView);
    }
}
