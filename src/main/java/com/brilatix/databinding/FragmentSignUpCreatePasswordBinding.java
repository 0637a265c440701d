/*
 * Collects the views of the fragment_sign_up_create_password layout, including a Material
 * TextInputLayout and its TextInputEditText, into typed final fields. The view tree comes either
 * from inflate, which creates it, or from bind, which receives it. The private constructor then
 * finds every id exactly once, and getRoot returns the top LinearLayout.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of the fragment_sign_up_create_password layout.
 */
public final class FragmentSignUpCreatePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    /**
     * Typed as TextInputEditText, so code reading the password can use the Material subclass
     * without a cast.
     */
    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextView passwordToggleButton;

    @NonNull
    public final TextView next;

    /**
     * passwordInputLayout and passwordInput are resolved by separate ids, so each field points
     * straight at its own view and neither is reached through the other.
     */
    private FragmentSignUpCreatePasswordBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        cancel = rootView.findViewById(R.id.cancel);
        title = rootView.findViewById(R.id.title);
        passwordInputLayout = rootView.findViewById(R.id.password_input_layout);
        passwordInput = rootView.findViewById(R.id.password_input);
        // passwordToggleButton is a plain TextView, and any show or hide behaviour for it is left
        // to the caller.
        passwordToggleButton = rootView.findViewById(R.id.password_toggle_button);
        next = rootView.findViewById(R.id.next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpCreatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the inflater returns the new root itself, not parent, which is why bind
        // receives the right view.
        View root = inflater.inflate(R.layout.fragment_sign_up_create_password, parent, false);
        if (attachToParent) {
            // Appends the root to a parent that must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpCreatePasswordBinding bind(@NonNull View rootView) {
        // Works only when rootView is a LinearLayout; otherwise the cast throws.
        return new FragmentSignUpCreatePasswordBinding((LinearLayout) rootView);
    }
}
