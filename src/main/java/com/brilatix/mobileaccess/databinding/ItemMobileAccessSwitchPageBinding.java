/*
 * Gives one mobile access switch page typed handles to its title and subtitle texts. inflate
 * builds the page layout, the private constructor finds both views by id once, and getRoot returns
 * the page's top view.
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
 * Typed references to the views of the item_mobile_access_switch_page layout.
 */
public final class ItemMobileAccessSwitchPageBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final android.widget.TextView pageTitle;

    @NonNull
    public final android.widget.TextView pageSubTitle;

    private ItemMobileAccessSwitchPageBinding(@NonNull View rootView) {
        this.rootView = rootView;
        pageTitle = rootView.findViewById(R.id.pageTitle);
        pageSubTitle = rootView.findViewById(R.id.pageSubTitle);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMobileAccessSwitchPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false returns the page root with the parent's
        // layout params; attaching is left to addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_mobile_access_switch_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMobileAccessSwitchPageBinding(root);
    }
}
