/*
 * Collects the community forum screen's views under a LinearLayout root: the toolbar, a title, two
 * RecyclerViews for categories and posts, and the create-post button. inflate builds the tree and
 * passes it to bind, which casts the root, and the constructor looks each view up once.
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
 * Typed references to the views of the fragment_community_forum layout.
 */
public final class FragmentCommunityForumBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView categories;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView posts;

    @NonNull
    public final android.widget.Button createPost;

    private FragmentCommunityForumBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        categories = rootView.findViewById(R.id.categories);
        posts = rootView.findViewById(R.id.posts);
        // The button's id in the layout is create_post, which maps to the field createPost.
        createPost = rootView.findViewById(R.id.create_post);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityForumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but unattached gives the root its layout params and returns
        // the root itself. A true attachToParent then adds the root here and needs a parent.
        View root = inflater.inflate(R.layout.fragment_community_forum, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityForumBinding bind(@NonNull View rootView) {
        return new FragmentCommunityForumBinding((android.widget.LinearLayout) rootView);
    }
}
