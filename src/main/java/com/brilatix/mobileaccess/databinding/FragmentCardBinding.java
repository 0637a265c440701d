/*
 * Gives the card screen typed handles to the four views it drives, a location banner, a message, a
 * card list and a contact button. The private constructor finds them by id once, inflate creates
 * the layout and then the binding, and getRoot returns the top view a fragment would use as its
 * content.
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
 * Typed references to the views of the fragment_card layout.
 */
public final class FragmentCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final com.brilatix.mobileaccess.views.LocationBannerView locationBanner;

    @NonNull
    public final android.widget.TextView message;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView cardList;

    @NonNull
    public final android.widget.Button contactUs;

    private FragmentCardBinding(@NonNull View rootView) {
        this.rootView = rootView;
        locationBanner = rootView.findViewById(R.id.locationBanner);
        message = rootView.findViewById(R.id.message);
        cardList = rootView.findViewById(R.id.cardList);
        contactUs = rootView.findViewById(R.id.contactUs);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout params; attaching is done by the explicit
        // addView below, so inflate returns the new layout's root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentCardBinding(root);
    }
}
