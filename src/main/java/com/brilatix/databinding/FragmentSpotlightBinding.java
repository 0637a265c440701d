/*
 * Holds the root LinearLayout of fragment_spotlight and the views found under it by id. Callers
 * create it with inflate, which builds a new view tree, or with bind, which wraps a tree that
 * already exists, and both end in the private constructor.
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
 * Typed references to the views of the fragment_spotlight layout.
 */
public final class FragmentSpotlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView categoriesList;

    /**
     * Looks up each child once, so later reads of title and categoriesList cost nothing;
     * findViewById returns null when no descendant has the id.
     */
    private FragmentSpotlightBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        categoriesList = rootView.findViewById(R.id.categoriesList);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSpotlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_spotlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSpotlightBinding bind(@NonNull View rootView) {
        return new FragmentSpotlightBinding((LinearLayout) rootView);
    }
}
