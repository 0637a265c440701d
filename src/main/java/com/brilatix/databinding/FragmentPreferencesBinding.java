/*
 * Collects the views of the fragment_preferences layout, a toolbar, three TextViews and a
 * RecyclerView named list, into final fields. inflate produces the tree and hands it to bind,
 * which casts it and calls the private constructor. The constructor performs every findViewById
 * once.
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
 * Typed references to the views of the fragment_preferences layout.
 */
public final class FragmentPreferencesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView previousScreenName;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView comText;

    @NonNull
    public final RecyclerView list;

    /**
     * Here the ids are written in camelCase, so each R.id name matches its field name directly,
     * for example R.id.previousScreenName fills previousScreenName.
     */
    private FragmentPreferencesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        previousScreenName = rootView.findViewById(R.id.previousScreenName);
        title = rootView.findViewById(R.id.title);
        comText = rootView.findViewById(R.id.comText);
        // list is only found, not configured; its adapter and layout manager are left to the
        // caller.
        list = rootView.findViewById(R.id.list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // No attachment happens inside inflate itself, because the false argument keeps the
        // inflater from adding the root.
        View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreferencesBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        return new FragmentPreferencesBinding((LinearLayout) rootView);
    }
}
