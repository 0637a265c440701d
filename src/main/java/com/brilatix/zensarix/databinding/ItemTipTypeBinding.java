/*
 * Holds typed references to the icon and title of one item_tip_type row, whose root must be a
 * LinearLayout. Both entry points end in bind: inflate creates the view detached and attaches it
 * to parent only when asked. bind then casts the root, throwing ClassCastException if it is not a
 * LinearLayout, and the constructor looks up both children by id once.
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
 * Typed references to the views of the item_tip_type layout.
 */
public final class ItemTipTypeBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.TextView title;

    private ItemTipTypeBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        icon = rootView.findViewById(R.id.icon);
        title = rootView.findViewById(R.id.title);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTipTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must not be null, since addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.item_tip_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTipTypeBinding bind(@NonNull View rootView) {
        return new ItemTipTypeBinding((android.widget.LinearLayout) rootView);
    }
}
