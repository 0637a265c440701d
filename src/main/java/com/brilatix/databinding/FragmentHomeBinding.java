package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_home layout.
 */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView updateCacheBanner;

    @NonNull
    public final TextView buildingAppsTitle;

    @NonNull
    public final RecyclerView homeTopModulesList;

    @NonNull
    public final RecyclerView articlesSectionsList;

    private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        swipeRefreshLayout = rootView;
        updateCacheBanner = rootView.findViewById(R.id.updateCacheBanner);
        buildingAppsTitle = rootView.findViewById(R.id.buildingAppsTitle);
        homeTopModulesList = rootView.findViewById(R.id.homeTopModulesList);
        articlesSectionsList = rootView.findViewById(R.id.articlesSectionsList);
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        return new FragmentHomeBinding((SwipeRefreshLayout) rootView);
    }
}
