/*
 * Gives one proxy card item a typed handle to its image, and types the root as FrameLayout so
 * getRoot returns it without a cast.
 */
package com.brilatix.mobileaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.mobileaccess.R;

/**
 * Typed references to the views of the item_proxy_card layout.
 */
public final class ItemProxyCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    private ItemProxyCardBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        image = rootView.findViewById(R.id.image);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProxyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_proxy_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // This cast holds only while item_proxy_card has a FrameLayout at its top; any other root
        // type throws ClassCastException here.
        return new ItemProxyCardBinding((FrameLayout) root);
    }
}
