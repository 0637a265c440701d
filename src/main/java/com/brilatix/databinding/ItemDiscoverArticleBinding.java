/*
 * Wraps the FrameLayout root of item_discover_article and delegates its contents to a nested
 * ItemArticleBinding, so callers reach the article image and title through itemArticle rather than
 * through fields of their own.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_discover_article layout.
 */
public final class ItemDiscoverArticleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ItemArticleBinding itemArticle;

    private ItemDiscoverArticleBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The view with id itemArticle is bound as an item_article tree, so it must be a
        // LinearLayout holding image and articleTitle; otherwise ItemArticleBinding.bind fails its
        // cast.
        itemArticle = ItemArticleBinding.bind(rootView.findViewById(R.id.itemArticle));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiscoverArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_discover_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiscoverArticleBinding bind(@NonNull View rootView) {
        return new ItemDiscoverArticleBinding((FrameLayout) rootView);
    }
}
