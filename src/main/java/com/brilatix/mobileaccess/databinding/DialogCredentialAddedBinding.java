/*
 * Gives typed handles to the credential-added dialog's title and Done button, found by id once in
 * the private constructor; callers reach it only through inflate, and show the view from getRoot.
 */
package com.brilatix.mobileaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilatix.mobileaccess.R;

/**
 * Typed references to the views of the dialog_credential_added layout.
 */
public final class DialogCredentialAddedBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final android.widget.TextView credentialAddedTitle;

    @NonNull
    public final android.widget.Button credentialAddedDone;

    /**
     * Only inflate calls this, so rootView is always the freshly inflated layout's top view, and
     * both lookups search that subtree alone.
     */
    private DialogCredentialAddedBinding(@NonNull View rootView) {
        this.rootView = rootView;
        credentialAddedTitle = rootView.findViewById(R.id.credentialAddedTitle);
        credentialAddedDone = rootView.findViewById(R.id.credentialAddedDone);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCredentialAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_credential_added, parent, false);
        // attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogCredentialAddedBinding(root);
    }
}
