/*
 * Binds the three required children of a home module item layout, whose root must be a
 * ConstraintLayout. The inflate methods inflate item_home_module_v1 and pass the root to bind.
 * bind looks up image, partner_logo and title in that order and throws with the resource name of
 * the first one missing. Otherwise it builds the binding with the root stored both as rootView and
 * as parentLayout.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.brilatix.R;

public final class ItemHomeModuleV1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The view found at R.id.image must be a MaterialCardView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialCardView image;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ImageView partnerLogo;

  @NonNull
  public final TextView title;

  public ItemHomeModuleV1Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView image, @NonNull ConstraintLayout parentLayout,
      @NonNull ImageView partnerLogo, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.parentLayout = parentLayout;
    this.partnerLogo = partnerLogo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeModuleV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeModuleV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. With attachToParent true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_home_module_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeModuleV1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      MaterialCardView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is reused as parentLayout instead of being looked up, since the child search
      // never matches the root. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.partner_logo;
      ImageView partnerLogo = ViewBindings.findChildViewById(rootView, id);
      if (partnerLogo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemHomeModuleV1Binding((ConstraintLayout) rootView, image, parentLayout,
          partnerLogo, title);
    }
    // Reached only through a break, with id holding the failed lookup. For example, it holds
    // R.id.title when image and partner_logo were found but title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
