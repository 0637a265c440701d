/*
 * Gives the invitation-code screen typed handles to the six views it drives, including a custom
 * code entry view, a submit button and a progress frame. The private constructor resolves each by
 * id once after inflate has built the layout, and getRoot returns the top view for a fragment or
 * dialog to show.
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
 * Typed references to the views of the fragment_invitation_code layout.
 */
public final class FragmentInvitationCodeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final android.widget.ImageView closeIcon;

    @NonNull
    public final android.widget.TextView dialogTitle;

    @NonNull
    public final android.widget.TextView dialogDescription;

    @NonNull
    public final com.brilatix.mobileaccess.modules.invitationcode.view.InvitationCodeView invitationCodeView;

    @NonNull
    public final android.widget.Button submitActionButton;

    @NonNull
    public final android.widget.FrameLayout progressLayout;

    /**
     * All six fields are final and set here, so they keep pointing at the same views while the
     * binding lives; inflating again gives a new binding rather than updating this one.
     */
    private FragmentInvitationCodeBinding(@NonNull View rootView) {
        this.rootView = rootView;
        closeIcon = rootView.findViewById(R.id.closeIcon);
        dialogTitle = rootView.findViewById(R.id.dialogTitle);
        dialogDescription = rootView.findViewById(R.id.dialogDescription);
        invitationCodeView = rootView.findViewById(R.id.invitationCodeView);
        submitActionButton = rootView.findViewById(R.id.submitActionButton);
        progressLayout = rootView.findViewById(R.id.progressLayout);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInvitationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_invitation_code, parent, false);
        // attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentInvitationCodeBinding(root);
    }
}
