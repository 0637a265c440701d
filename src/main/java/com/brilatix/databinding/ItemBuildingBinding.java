/*
 * Gives typed access to the name, address and selected text views of one item_building view,
 * resolved from its LinearLayout root when the binding is constructed.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_building layout.
 */
public final class ItemBuildingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView address;

    /**
     * Also a TextView; its text or visibility is set by the caller, and nothing in this class
     * changes it.
     */
    @NonNull
    public final TextView selected;

    private ItemBuildingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        name = rootView.findViewById(R.id.name);
        address = rootView.findViewById(R.id.address);
        // Each findViewById walks the subtree from rootView, so doing it once here spares callers
        // repeated searches.
        selected = rootView.findViewById(R.id.selected);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBuildingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_building, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBuildingBinding bind(@NonNull View rootView) {
        // Casts first, so a root that is not a LinearLayout fails with ClassCastException before
        // any lookup.
        return new ItemBuildingBinding((LinearLayout) rootView);
    }
}
