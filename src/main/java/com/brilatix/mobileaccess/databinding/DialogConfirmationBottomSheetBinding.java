/*
 * Gives typed handles to the confirmation bottom sheet's message text and OK button. inflate
 * builds the view tree, the private constructor looks each view up by id once, and getRoot hands
 * back the top view for the caller to show.
 */
package com.brilatix.mobileaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilatix.mobileaccess.R;

/**
 * Typed references to the views of the dialog_confirmation_bottom_sheet layout.
 */
public final class DialogConfirmationBottomSheetBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final android.widget.TextView confirmationMessage;

    @NonNull
    public final android.widget.Button confirmationOk;

    private DialogConfirmationBottomSheetBinding(@NonNull View rootView) {
        this.rootView = rootView;
        confirmationMessage = rootView.findViewById(R.id.confirmationMessage);
        confirmationOk = rootView.findViewById(R.id.confirmationOk);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConfirmationBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // while the parent still supplies its layout params; adding it afterwards with addView
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_confirmation_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogConfirmationBottomSheetBinding(root);
    }
}
