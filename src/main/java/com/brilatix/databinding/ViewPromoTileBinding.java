/*
 * Binds the six views of a promo tile whose layout is inflated straight into a caller's ViewGroup.
 * inflate adds the layout's views to parent and then binds against parent itself, so the binding's
 * root is the caller's container. bind looks up the calendar, its date and month, the description,
 * the image and the title in that order. It throws with the resource name of the first one
 * missing.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilatix.R;

public final class ViewPromoTileBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout promoTileCalendar;

  @NonNull
  public final TextView promoTileCalendarDate;

  @NonNull
  public final TextView promoTileCalendarMonth;

  @NonNull
  public final TextView promoTileDescription;

  @NonNull
  public final ImageView promoTileImage;

  @NonNull
  public final TextView promoTileTitle;

  public ViewPromoTileBinding(@NonNull View rootView, @NonNull LinearLayout promoTileCalendar,
      @NonNull TextView promoTileCalendarDate, @NonNull TextView promoTileCalendarMonth,
      @NonNull TextView promoTileDescription, @NonNull ImageView promoTileImage,
      @NonNull TextView promoTileTitle) {
    this.rootView = rootView;
    this.promoTileCalendar = promoTileCalendar;
    this.promoTileCalendarDate = promoTileCalendarDate;
    this.promoTileCalendarMonth = promoTileCalendarMonth;
    this.promoTileDescription = promoTileDescription;
    this.promoTileImage = promoTileImage;
    this.promoTileTitle = promoTileTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPromoTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views are attached to it and it becomes the
    // binding's root. A null parent is rejected with a NullPointerException that names it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The returned view is ignored because bind searches from parent.
    inflater.inflate(R.layout.view_promo_tile, parent);
    // Lookups search all of parent's descendants. If parent already held views with these ids, the
    // first match in child order is bound, which may not be the tile just added.
    return bind(parent);
  }

  @NonNull
  public static ViewPromoTileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.promo_tile_calendar;
      // If rootView is not a ViewGroup, this lookup already returns null. The reported id is then
      // promo_tile_calendar.
      LinearLayout promoTileCalendar = ViewBindings.findChildViewById(rootView, id);
      if (promoTileCalendar == null) {
        break missingId;
      }

      id = R.id.promo_tile_calendar_date;
      TextView promoTileCalendarDate = ViewBindings.findChildViewById(rootView, id);
      if (promoTileCalendarDate == null) {
        break missingId;
      }

      id = R.id.promo_tile_calendar_month;
      TextView promoTileCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (promoTileCalendarMonth == null) {
        break missingId;
      }

      id = R.id.promo_tile_description;
      TextView promoTileDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoTileDescription == null) {
        break missingId;
      }

      id = R.id.promo_tile_image;
      ImageView promoTileImage = ViewBindings.findChildViewById(rootView, id);
      if (promoTileImage == null) {
        break missingId;
      }

      id = R.id.promo_tile_title;
      TextView promoTileTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTileTitle == null) {
        break missingId;
      }

      return new ViewPromoTileBinding(rootView, promoTileCalendar, promoTileCalendarDate,
          promoTileCalendarMonth, promoTileDescription, promoTileImage, promoTileTitle);
    }
    // For example, if the calendar views and the description were found but promo_tile_image was
    // not, id still holds R.id.promo_tile_image and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
