/*
 * Holds the emergency-options screen's views: a toolbar, a title, a block with its own title and
 * subtitle, and one action button. Each view is found by id once in the private constructor.
 * inflate creates the layout and may attach it, while bind wraps an existing LinearLayout.
 */
package com.brilatix.zensarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.zensarix.R;

/**
 * Typed references to the views of the fragment_zensarix_emergency_options layout.
 */
public final class FragmentZensarixEmergencyOptionsBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView emergencyOptionsTitle;

    @NonNull
    public final android.widget.TextView emergencyOptionsSubtitle;

    @NonNull
    public final android.widget.Button emergencyOptionsAction;

    private FragmentZensarixEmergencyOptionsBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups run once here, so later field reads need no search of the view tree.
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        emergencyOptionsTitle = rootView.findViewById(R.id.emergency_options_title);
        emergencyOptionsSubtitle = rootView.findViewById(R.id.emergency_options_subtitle);
        emergencyOptionsAction = rootView.findViewById(R.id.emergency_options_action);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentZensarixEmergencyOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent; the
        // root is added below only when asked.
        View root = inflater.inflate(R.layout.fragment_zensarix_emergency_options, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentZensarixEmergencyOptionsBinding bind(@NonNull View rootView) {
        // Throws a ClassCastException when the view is not a LinearLayout.
        return new FragmentZensarixEmergencyOptionsBinding((android.widget.LinearLayout) rootView);
    }
}
