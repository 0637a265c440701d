/*
 * Gives the request access screen typed handles to its text and request button, looked up by id
 * once in the private constructor. inflate creates the layout and the binding together, and
 * getRoot returns the top view to show.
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
 * Typed references to the views of the fragment_request_access layout.
 */
public final class FragmentRequestAccessBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final android.widget.TextView requestAccessText;

    @NonNull
    public final android.widget.Button requestAccess;

    private FragmentRequestAccessBinding(@NonNull View rootView) {
        this.rootView = rootView;
        requestAccessText = rootView.findViewById(R.id.requestAccessText);
        requestAccess = rootView.findViewById(R.id.requestAccess);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRequestAccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false applies its layout params yet returns the new
        // root; addView then attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_request_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentRequestAccessBinding(root);
    }
}
