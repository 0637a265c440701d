/*
 * Binds the password reset step of the forgot password flow. The exposed views are a toolbar with
 * cancel and title, step text, a password field with its input layout and toggle, four
 * CheckedTextView rule indicators, a terms checkbox with its text, an error text and a next
 * control. inflate and bind both end in the private constructor, which casts nothing itself but
 * relies on bind's cast of the root to LinearLayout.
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
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of the fragment_forgot_password_reset_password layout.
 */
public final class FragmentForgotPasswordResetPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView stepInfo;

    @NonNull
    public final TextView password;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextView passwordToggleButton;

    @NonNull
    public final CheckedTextView lettersCaseVerify;

    @NonNull
    public final CheckedTextView oneNumberVerify;

    @NonNull
    public final CheckedTextView oneSpecialSymbolVerify;

    @NonNull
    public final CheckedTextView charactersCountVerify;

    @NonNull
    public final CheckBox termsConditionsPrivacyPolicyCheckbox;

    @NonNull
    public final TextView termsConditionsPrivacyPolicyText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView next;

    /**
     * The sixteen lookups run once against the root, and each generic findViewById result is cast
     * to the field's declared type. A layout view with a matching id but another type throws
     * ClassCastException here.
     */
    private FragmentForgotPasswordResetPasswordBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        cancel = rootView.findViewById(R.id.cancel);
        title = rootView.findViewById(R.id.title);
        stepInfo = rootView.findViewById(R.id.step_info);
        password = rootView.findViewById(R.id.password);
        // The input layout and the edit text inside it are looked up by separate ids, so each
        // field points directly at its own view rather than one being derived from the other.
        passwordInputLayout = rootView.findViewById(R.id.password_input_layout);
        passwordInput = rootView.findViewById(R.id.password_input);
        passwordToggleButton = rootView.findViewById(R.id.password_toggle_button);
        // The four rule indicators are CheckedTextView fields, so callers can set each one's
        // checked state independently.
        lettersCaseVerify = rootView.findViewById(R.id.letters_case_verify);
        oneNumberVerify = rootView.findViewById(R.id.one_number_verify);
        oneSpecialSymbolVerify = rootView.findViewById(R.id.one_special_symbol_verify);
        charactersCountVerify = rootView.findViewById(R.id.characters_count_verify);
        termsConditionsPrivacyPolicyCheckbox = rootView.findViewById(R.id.terms_conditions_privacy_policy_checkbox);
        termsConditionsPrivacyPolicyText = rootView.findViewById(R.id.terms_conditions_privacy_policy_text);
        errorText = rootView.findViewById(R.id.error_text);
        next = rootView.findViewById(R.id.next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent, if non-null, only supplies layout params because attaching is deferred.
        View root = inflater.inflate(R.layout.fragment_forgot_password_reset_password, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgotPasswordResetPasswordBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a LinearLayout.
        return new FragmentForgotPasswordResetPasswordBinding((LinearLayout) rootView);
    }
}
