/*
 * Holds typed references to the views of the community forum post layout, built either by
 * inflating that layout or by wrapping a root that is already inflated. Both paths end in bind,
 * which casts the root to CoordinatorLayout and passes it to the private constructor. The
 * constructor looks up each child once by id and stores it in a final field, so callers read views
 * as fields instead of repeating findViewById. An instance keeps no other state and stays tied to
 * the one view tree it was built from.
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
 * Typed references to the views of the fragment_community_forum_post layout.
 */
public final class FragmentCommunityForumPostBinding implements ViewBinding {
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView date;

    @NonNull
    public final android.widget.TextView time;

    @NonNull
    public final android.widget.TextView details;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView senderName;

    @NonNull
    public final android.widget.TextView comments;

    @NonNull
    public final android.widget.Button actionButton;

    @NonNull
    public final android.widget.TextView postIsLive;

    @NonNull
    public final android.widget.TextView deletePost;

    @NonNull
    public final android.widget.LinearLayout deleteLayout;

    @NonNull
    public final android.widget.LinearLayout container;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsing;

    /**
     * Private so that every instance comes through bind. Each lookup searches the whole tree under
     * the root, so views at any depth are found without walking the containers between them.
     */
    private FragmentCommunityForumPostBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView) {
        this.rootView = rootView;
        // The lookups do not depend on one another. The @NonNull promise on each field holds only
        // if the layout defines every one of these ids.
        title = rootView.findViewById(R.id.title);
        date = rootView.findViewById(R.id.date);
        time = rootView.findViewById(R.id.time);
        details = rootView.findViewById(R.id.details);
        description = rootView.findViewById(R.id.description);
        senderName = rootView.findViewById(R.id.sender_name);
        comments = rootView.findViewById(R.id.comments);
        actionButton = rootView.findViewById(R.id.action_button);
        postIsLive = rootView.findViewById(R.id.post_is_live);
        deletePost = rootView.findViewById(R.id.delete_post);
        deleteLayout = rootView.findViewById(R.id.delete_layout);
        container = rootView.findViewById(R.id.container);
        toolbar = rootView.findViewById(R.id.toolbar);
        collapsing = rootView.findViewById(R.id.collapsing);
    }

    @Override
    @NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        // Returns the same root the fields were found under, so adding it to a container brings
        // all the referenced views with it.
        return rootView;
    }

    @NonNull
    public static FragmentCommunityForumPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from parent without adding the root yet. Parent may be null here, and then no layout
        // params are derived from it.
        View root = inflater.inflate(R.layout.fragment_community_forum_post, parent, false);
        // Attachment is done by hand after inflation, so a true flag with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityForumPostBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the view is not a CoordinatorLayout, so only a
        // root of that type with the matching ids can be bound.
        return new FragmentCommunityForumPostBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView);
    }
}
