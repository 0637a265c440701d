package com.dorralio.safetymap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom sheet of the selected place: its title and subtitle in the peek strip, its
 * description and address below.
 */
public class PlaceView extends LinearLayout {
    private Place place;

    public PlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
        setText(R.id.tvPlaceTitle, place.getTitle());
        setText(R.id.tvPlaceSubtitle, place.getSubTitle());
        setText(R.id.tvPlaceDescription, place.getDescription());
        setText(R.id.tvPlaceAddress, place.getAddress());
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
