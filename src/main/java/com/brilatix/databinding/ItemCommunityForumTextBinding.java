/*
 * Binds the title, description and delete text views of item_community_forum_text under a
 * LinearLayout root, with the android.widget types written out in full rather than imported, which
 * has the same effect at runtime.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_community_forum_text layout.
 */
public final class ItemCommunityForumTextBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView description;

    /**
     * delete is a plain TextView field; the name refers to the view with id delete and carries no
     * behaviour here.
     */
    @NonNull
    public final android.widget.TextView delete;

    private ItemCommunityForumTextBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        delete = rootView.findViewById(R.id.delete);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommunityForumTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent makes addView throw NullPointerException, so pass
        // a parent whenever attaching.
        View root = inflater.inflate(R.layout.item_community_forum_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommunityForumTextBinding bind(@NonNull View rootView) {
        return new ItemCommunityForumTextBinding((android.widget.LinearLayout) rootView);
    }
}
