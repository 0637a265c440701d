/*
 * Holds typed references to the title, description, date and time text views of one item_tip row,
 * rooted at a LinearLayout. inflate always inflates detached, adds the root to parent only when
 * asked, and hands it to bind. bind can also be used alone for a view that already exists, such as
 * a recycled row; it casts the root, and the private constructor resolves each child by id once.
 */
package com.brilatix.zensarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.zensarix.R;

/**
 * Typed references to the views of the item_tip layout.
 */
public final class ItemTipBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView date;

    @NonNull
    public final android.widget.TextView time;

    /**
     * Each lookup searches under rootView only, so the item_tip layout must hold views with these
     * ids; a missing id leaves null in the field.
     */
    private ItemTipBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        date = rootView.findViewById(R.id.date);
        time = rootView.findViewById(R.id.time);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root the parent's layout params; attaching
        // here requires a non-null parent.
        View root = inflater.inflate(R.layout.item_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTipBinding bind(@NonNull View rootView) {
        return new ItemTipBinding((android.widget.LinearLayout) rootView);
    }
}
