/*
 * Binds the fragment_sign_up_policies layout: a toolbar, text labels, two CheckBoxes and a next
 * TextView under a LinearLayout root. inflate and bind both route through the private constructor.
 * It looks up each view by id once and keeps it in a public final field.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

/**
 * Typed references to the views of the fragment_sign_up_policies layout.
 */
public final class FragmentSignUpPoliciesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final CheckBox termsCheckbox;

    @NonNull
    public final CheckBox emailsCheckbox;

    @NonNull
    public final TextView next;

    /**
     * The CheckBox fields hold the views only, so their checked state is read from these
     * references at the time it is needed.
     */
    private FragmentSignUpPoliciesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        cancel = rootView.findViewById(R.id.cancel);
        title = rootView.findViewById(R.id.title);
        termsText = rootView.findViewById(R.id.terms_text);
        // The layout must declare a CheckBox, or a subclass of it, under terms_checkbox, or this
        // assignment throws ClassCastException.
        termsCheckbox = rootView.findViewById(R.id.terms_checkbox);
        emailsCheckbox = rootView.findViewById(R.id.emails_checkbox);
        next = rootView.findViewById(R.id.next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpPoliciesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent and false keeps layout params but leaves the root unattached.
        View root = inflater.inflate(R.layout.fragment_sign_up_policies, parent, false);
        if (attachToParent) {
            // Needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpPoliciesBinding bind(@NonNull View rootView) {
        // Any root other than a LinearLayout makes this cast fail.
        return new FragmentSignUpPoliciesBinding((LinearLayout) rootView);
    }
}
