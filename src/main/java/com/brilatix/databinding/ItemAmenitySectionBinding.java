/*
 * Holds the heading text and the nested amenitiesList RecyclerView of an item_amenity_section
 * view, found once when the binding is built from its LinearLayout root by inflate or bind.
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
 * Typed references to the views of the item_amenity_section layout.
 */
public final class ItemAmenitySectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    /**
     * A RecyclerView inside this section; its adapter is assigned by the caller, not by this
     * class.
     */
    @NonNull
    public final RecyclerView amenitiesList;

    private ItemAmenitySectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        amenitiesList = rootView.findViewById(R.id.amenitiesList);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Example: inflate(inflater, list, false) uses list only for layout params and returns a
     * binding whose root has no parent yet, leaving the attach step to the caller.
     */
    @NonNull
    public static ItemAmenitySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_amenity_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAmenitySectionBinding bind(@NonNull View rootView) {
        return new ItemAmenitySectionBinding((LinearLayout) rootView);
    }
}
