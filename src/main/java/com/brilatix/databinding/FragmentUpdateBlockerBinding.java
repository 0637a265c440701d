/*
 * Gives typed access to the logo, description text and two buttons of fragment_update_blocker
 * under its LinearLayout root. An instance only stores the references found when the constructor
 * runs, so it stays valid as long as that view tree does.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_update_blocker layout.
 */
public final class FragmentUpdateBlockerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView updateDescription;

    @NonNull
    public final Button marketButton;

    @NonNull
    public final TextView textButton;

    private FragmentUpdateBlockerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        logo = rootView.findViewById(R.id.logo);
        updateDescription = rootView.findViewById(R.id.updateDescription);
        marketButton = rootView.findViewById(R.id.marketButton);
        textButton = rootView.findViewById(R.id.textButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUpdateBlockerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the new root rather than the
        // parent, while still using the parent to build layout params; the root is then attached
        // by hand when asked.
        View root = inflater.inflate(R.layout.fragment_update_blocker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUpdateBlockerBinding bind(@NonNull View rootView) {
        return new FragmentUpdateBlockerBinding((LinearLayout) rootView);
    }
}
