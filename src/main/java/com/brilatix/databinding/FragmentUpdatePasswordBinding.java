/*
 * Collects the toolbar, title, two password fields, error text and save view of
 * fragment_update_password, so a screen can read input and show errors without repeated lookups;
 * inflate and bind both finish in the private constructor.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

/**
 * Typed references to the views of the fragment_update_password layout.
 */
public final class FragmentUpdatePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final EditText currentPassword;

    @NonNull
    public final EditText newPassword;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView save;

    private FragmentUpdatePasswordBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        // Resource ids in snake case, such as current_password, map to camel-case fields, such as
        // currentPassword.
        currentPassword = rootView.findViewById(R.id.current_password);
        newPassword = rootView.findViewById(R.id.new_password);
        errorText = rootView.findViewById(R.id.error_text);
        save = rootView.findViewById(R.id.save);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_update_password, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly; with false, a null parent is allowed and the root is left detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
        // Wrapping an existing root runs every lookup again, giving a new binding that shares the
        // same views.
        return new FragmentUpdatePasswordBinding((LinearLayout) rootView);
    }
}
