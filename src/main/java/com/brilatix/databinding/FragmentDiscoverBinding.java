/*
 * Binds the discover screen layout, giving direct access to its title, filter controls and content
 * RecyclerView. inflate inflates the layout and then goes through bind, the same as an outside
 * caller would. bind casts the root to LinearLayout and runs the private constructor's id lookups
 * once.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_discover layout.
 */
public final class FragmentDiscoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView filterButton;

    @NonNull
    public final LinearLayout filtersLayout;

    @NonNull
    public final TextView selectedFilters;

    @NonNull
    public final TextView clearFilters;

    @NonNull
    public final RecyclerView contentList;

    /**
     * Each field comes from one findViewById on the root. The constructor does no further setup,
     * so the caller must set adapters, listeners and filter text.
     */
    private FragmentDiscoverBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        filterButton = rootView.findViewById(R.id.filterButton);
        filtersLayout = rootView.findViewById(R.id.filtersLayout);
        selectedFilters = rootView.findViewById(R.id.selectedFilters);
        clearFilters = rootView.findViewById(R.id.clearFilters);
        contentList = rootView.findViewById(R.id.contentList);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives layout params generated for parent, and
        // a null parent is allowed at this step.
        View root = inflater.inflate(R.layout.fragment_discover, parent, false);
        // The root is attached only on request, and that requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscoverBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a LinearLayout.
        return new FragmentDiscoverBinding((LinearLayout) rootView);
    }
}
