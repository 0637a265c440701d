/*
 * Wraps the fragment_rsvp layout, which has a title, a message and confirm and cancel Buttons
 * under a LinearLayout root and no toolbar. inflate and bind both end in the private constructor,
 * and it fills all four view fields by id once.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_rsvp layout.
 */
public final class FragmentRsvpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView message;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    /**
     * The Buttons are only looked up. Click listeners and text are left for the caller to set
     * through these fields.
     */
    private FragmentRsvpBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
        confirmButton = rootView.findViewById(R.id.confirmButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRsvpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root is not added to it at this step.
        View root = inflater.inflate(R.layout.fragment_rsvp, parent, false);
        if (attachToParent) {
            // Called only for attachToParent true, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRsvpBinding bind(@NonNull View rootView) {
        // This cast demands a LinearLayout root, so passing a view from another layout throws
        // ClassCastException.
        return new FragmentRsvpBinding((LinearLayout) rootView);
    }
}
