/*
 * Lists logged locations in a RecyclerView, one text row per location. The list is taken once from
 * the LocationLogger instance when the adapter is built, and both the item count and row binding
 * read that same list, with each location turned into text by LocationPrinter.
 */
package com.dorralio.locationlogger.ui;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.locationlogger.R;
import com.dorralio.locationlogger.data.LocationLogger;

import java.util.ArrayList;
import java.util.List;

public class LocationLoggerAdapter extends RecyclerView.Adapter<LocationLoggerAdapter.ViewHolder> {


    public Context context;
    public List<Location> locationList = new ArrayList<>();

    public LocationLoggerAdapter(Context context) {
        super();
        this.context = context;

        // Replaces the empty default list with the logger's logs, which rows then read by
        // position.
        this.locationList = LocationLogger.getInstance(context).getLogs();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Location location = locationList.get(position);
        // The printed text has one line per field plus a final source line, so the row's text view
        // must allow several lines to show all of it.
        holder.textView.setText(LocationPrinter.printLocation(location));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of -1, so ids cannot tell rows apart.
        return -1;
    }

    @Override
    public int getItemCount() {

        return locationList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(View v) {
            super(v);

            // This single text view is all that onBindViewHolder fills for a row.
            textView = v.findViewById(R.id.tvText);
        }
    }
}
