/*
 * Gives one card row typed handles to its number and state texts, found by id once when the
 * binding is built, so code that fills the row can set both texts without repeated lookups.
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
 * Typed references to the views of the item_card layout.
 */
public final class ItemCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final android.widget.TextView cardNumber;

    @NonNull
    public final android.widget.TextView cardState;

    private ItemCardBinding(@NonNull View rootView) {
        this.rootView = rootView;
        cardNumber = rootView.findViewById(R.id.cardNumber);
        cardState = rootView.findViewById(R.id.cardState);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated against the parent without attaching, so it gets the parent's layout
        // params; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCardBinding(root);
    }
}
