/*
 * Holds typed view references for the item_update_cache_banner layout. inflate inflates the
 * layout, may add it to a parent, and passes the root to bind. bind wraps the root and finds the
 * container, image and text views once, in the constructor. getRoot hands back the
 * ConstraintLayout root for callers to place on screen.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_update_cache_banner layout (the home screen's "cached content" banner).
 */
public final class ItemUpdateCacheBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout updateCacheBannerContainer;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final TextView bannerText;

    /**
     * Each view is looked up once here, in the root's subtree, so later code reads the fields
     * without searching again.
     */
    private ItemUpdateCacheBannerBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        updateCacheBannerContainer = rootView.findViewById(R.id.update_cache_banner_container);
        bannerImage = rootView.findViewById(R.id.banner_image);
        bannerText = rootView.findViewById(R.id.banner_text);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUpdateCacheBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and then added by hand, so the returned view is
        // the layout's own root and not the parent, as bind expects; passing attachToParent true
        // therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.item_update_cache_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUpdateCacheBannerBinding bind(@NonNull View rootView) {
        // The given view must be a ConstraintLayout, or the cast throws ClassCastException.
        return new ItemUpdateCacheBannerBinding((ConstraintLayout) rootView);
    }
}
