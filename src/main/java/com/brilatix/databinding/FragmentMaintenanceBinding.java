/*
 * Binds the maintenance layout: title and message text views and a modules RecyclerView under a
 * LinearLayout root. Each is looked up once by id in the private constructor, reached through
 * inflate or bind.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_maintenance layout.
 */
public final class FragmentMaintenanceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView message;

    @NonNull
    public final RecyclerView modules;

    /**
     * Performs no setup beyond the lookups, so the list's adapter and the texts are the caller's
     * to set.
     */
    private FragmentMaintenanceBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
        modules = rootView.findViewById(R.id.modules);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params, because the root is not attached during inflation.
        View root = inflater.inflate(R.layout.fragment_maintenance, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMaintenanceBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a LinearLayout.
        return new FragmentMaintenanceBinding((LinearLayout) rootView);
    }
}
