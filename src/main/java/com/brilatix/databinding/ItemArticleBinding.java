/*
 * Wraps an item_article view, a LinearLayout root with an image and an articleTitle text found
 * once by id. The discover article binding also uses this class, calling bind on the item_article
 * view included in its layout.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_article layout.
 */
public final class ItemArticleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView articleTitle;

    private ItemArticleBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        image = rootView.findViewById(R.id.image);
        articleTitle = rootView.findViewById(R.id.articleTitle);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree shaped like item_article, including one included inside a larger
     * layout, as long as its root is a LinearLayout.
     */
    @NonNull
    public static ItemArticleBinding bind(@NonNull View rootView) {
        return new ItemArticleBinding((LinearLayout) rootView);
    }
}
