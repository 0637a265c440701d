/*
 * Gives the mobile access parent screen typed handles to its toolbar and title, a swipe-refresh
 * container and the invitation-code entry row with its button. inflate builds the layout, the
 * private constructor looks each view up by id once, and getRoot returns the top view.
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
 * Typed references to the views of the fragment_mobile_access_parent layout.
 */
public final class FragmentMobileAccessParentBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final android.widget.LinearLayout addInvitationCode;

    @NonNull
    public final android.widget.Button inviteCode;

    private FragmentMobileAccessParentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        addInvitationCode = rootView.findViewById(R.id.addInvitationCode);
        inviteCode = rootView.findViewById(R.id.inviteCode);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMobileAccessParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the parent's layout params on the
        // new root and returns that root; the explicit addView then attaches it, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_mobile_access_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMobileAccessParentBinding(root);
    }
}
