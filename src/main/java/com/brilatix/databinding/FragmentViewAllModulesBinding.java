/*
 * Exposes the title and the modulesList RecyclerView of fragment_view_all_modules. inflate builds
 * the tree and optionally attaches it, bind wraps an existing one, and getRoot returns the
 * LinearLayout at its top.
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
 * Typed references to the views of the fragment_view_all_modules layout.
 */
public final class FragmentViewAllModulesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    /**
     * Only a reference to the list view; its adapter and layout manager are not set here and must
     * be set by whoever uses the binding.
     */
    @NonNull
    public final RecyclerView modulesList;

    private FragmentViewAllModulesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        modulesList = rootView.findViewById(R.id.modulesList);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentViewAllModulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_view_all_modules, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentViewAllModulesBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the given root is not a LinearLayout.
        return new FragmentViewAllModulesBinding((LinearLayout) rootView);
    }
}
