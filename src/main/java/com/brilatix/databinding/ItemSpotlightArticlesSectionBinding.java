/*
 * Binds the title and articlesList RecyclerView of item_spotlight_articles_section. It matches the
 * articles section binding without the viewAll view, and is created through inflate or bind from a
 * LinearLayout root.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_spotlight_articles_section layout.
 */
public final class ItemSpotlightArticlesSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView articlesList;

    private ItemSpotlightArticlesSectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        // Resolved once here; the RecyclerView still needs an adapter and a layout manager before
        // it shows items.
        articlesList = rootView.findViewById(R.id.articlesList);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpotlightArticlesSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the new root; pass attachToParent
        // true only with a non-null parent.
        View root = inflater.inflate(R.layout.item_spotlight_articles_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpotlightArticlesSectionBinding bind(@NonNull View rootView) {
        return new ItemSpotlightArticlesSectionBinding((LinearLayout) rootView);
    }
}
