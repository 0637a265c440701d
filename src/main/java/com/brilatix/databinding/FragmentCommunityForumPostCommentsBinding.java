/*
 * Wraps the forum post comments layout, whose root is a LinearLayout, and exposes its toolbar,
 * title, reply list, reply input and send button as final fields. inflate and bind both end in the
 * private constructor, which looks up each id once against the root.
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
 * Typed references to the views of the fragment_community_forum_post_comments layout.
 */
public final class FragmentCommunityForumPostCommentsBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView replies;

    @NonNull
    public final android.widget.EditText reply;

    @NonNull
    public final android.widget.Button send;

    /**
     * Every field is set from a single lookup at construction, so views added to the tree later
     * are not picked up by these references.
     */
    private FragmentCommunityForumPostCommentsBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        replies = rootView.findViewById(R.id.replies);
        reply = rootView.findViewById(R.id.reply);
        send = rootView.findViewById(R.id.send);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityForumPostCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params here, and attaching waits for the flag check
        // below.
        View root = inflater.inflate(R.layout.fragment_community_forum_post_comments, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityForumPostCommentsBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout.
        return new FragmentCommunityForumPostCommentsBinding((android.widget.LinearLayout) rootView);
    }
}
