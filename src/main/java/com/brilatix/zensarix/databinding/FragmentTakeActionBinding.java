/*
 * Holds the take-action screen's views. There is an emergency-options block and a report-incident
 * block, each with an image, a title, a description and a Group, plus an other-questions title and
 * a contact-us text. Every view is found by id once in the private constructor. That constructor
 * is reached from inflate, which creates the layout and may attach it, or from bind, which wraps
 * an existing ConstraintLayout.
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
 * Typed references to the views of the fragment_take_action layout.
 */
public final class FragmentTakeActionBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.ImageView emergencyOptionsImage;

    @NonNull
    public final android.widget.TextView emergencyOptionsTitle;

    @NonNull
    public final android.widget.TextView emergencyOptionsDescription;

    /**
     * Group over the emergency-options views: setting its visibility sets that of every view it
     * references.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group emergencyOptionsGroup;

    @NonNull
    public final android.widget.ImageView reportIncidentImage;

    @NonNull
    public final android.widget.TextView reportIncidentTitle;

    @NonNull
    public final android.widget.TextView reportIncidentDescription;

    /**
     * Works like emergencyOptionsGroup, for the report-incident views.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group reportIncidentGroup;

    @NonNull
    public final android.widget.TextView otherQuestionsTitle;

    @NonNull
    public final android.widget.TextView contactUs;

    private FragmentTakeActionBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
        // Lookups run once here, so later field reads need no search of the view tree.
        this.rootView = rootView;
        emergencyOptionsImage = rootView.findViewById(R.id.emergency_options_image);
        emergencyOptionsTitle = rootView.findViewById(R.id.emergency_options_title);
        emergencyOptionsDescription = rootView.findViewById(R.id.emergency_options_description);
        emergencyOptionsGroup = rootView.findViewById(R.id.emergency_options_group);
        reportIncidentImage = rootView.findViewById(R.id.report_incident_image);
        reportIncidentTitle = rootView.findViewById(R.id.report_incident_title);
        reportIncidentDescription = rootView.findViewById(R.id.report_incident_description);
        reportIncidentGroup = rootView.findViewById(R.id.report_incident_group);
        otherQuestionsTitle = rootView.findViewById(R.id.other_questions_title);
        contactUs = rootView.findViewById(R.id.contact_us);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTakeActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent; the
        // root is added below only when asked.
        View root = inflater.inflate(R.layout.fragment_take_action, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTakeActionBinding bind(@NonNull View rootView) {
        // Throws a ClassCastException when the view is not a ConstraintLayout.
        return new FragmentTakeActionBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
}
