/*
 * Shows a list of tips in a RecyclerView. Each row displays the tip type's icon, loaded with Glide
 * over a tinted circle, the type name, and the creation time or date. setData supplies the list
 * and refreshes the view, and row clicks are forwarded to an optional listener.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * The class for the adapter which extends and implements the members of the recyclerview
 */

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.ViewHolder> {

    /**
     * Interface for responding to ListItem clicks.
     */
    public interface OnTipClickListener {
        /**
         * Called when a user clicks on the item
         */
        public void onTipClicked(Tip tip);
    }

    private ArrayList<Tip> tipList;
    private OnTipClickListener onTipClickListener;
    private Context mContext;
    /**
     * A single drawable, tinted once in the constructor and set as the icon background of every
     * row.
     */
    private Drawable circleBackground;

    @Nullable
    private Theme theme;

    /**
     * Delegates to the color constructor, using the theme's primary color for the circle.
     */
    public TipAdapter(@NonNull Theme theme, Context mContext) {
        this(theme.getPrimaryColor(), mContext);
    }


    public TipAdapter(@ColorInt int circleBackgroundColor, Context mContext) {
        this.mContext = mContext;

        circleBackground = mContext.getResources().getDrawable(R.drawable.ls_blue_circle);

        // SRC_ATOP paints the color only over the drawable's opaque pixels, so the circle keeps
        // its shape.
        circleBackground.setColorFilter(circleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ls_cell_tip_history, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Tip tip = tipList.get(position);

        // Requires the tip's type to be set; the icon URL comes from it.
        String url = tip.getType().getIcon();

        Glide.with(mContext).load(url).apply(new RequestOptions().dontAnimate()).into(holder.ivTypeIcon);
        holder.ivTypeIcon.setBackground(circleBackground);

        holder.tvTypeName.setText(tip.getType().getName());
        // Tips created on the current local day show a time such as "02:30 PM"; older tips show a
        // date in the form MM/dd/yyyy.
        if (DateUtils.isToday(tip.getDateCreated().getTime()))
            holder.tvTipDate.setText(com.dorralio.livesafesdk.utils.DateUtils.dateToString(tip.getDateCreated(), "hh:mm aa"));
        else
            holder.tvTipDate.setText(com.dorralio.livesafesdk.utils.DateUtils.dateToString(tip.getDateCreated(), "MM/dd/yyyy"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (onTipClickListener != null) {
                    onTipClickListener.onTipClicked(tip);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Stays 0 until setData is called, so an adapter with no data shows an empty list.
        int count = 0;

        if (tipList != null) {
            count = tipList.size();
        }
        return count;
    }

    @Override
    public long getItemId(int i) {
        // Every position reports the same id, -1.
        return -1;
    }

    public void setData(List<Tip> dataList) {

        // The cast requires an ArrayList; other List types throw ClassCastException. The list is
        // kept by reference, not copied.
        tipList = (ArrayList<Tip>) dataList;
        notifyDataSetChanged();
    }

    public void setOnTipClickListener(OnTipClickListener onTipClickListener) {
        this.onTipClickListener = onTipClickListener;
    }

    /**
     * The class for initialising the views in the recyclerview from custom layout
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivTypeIcon;
        public TextView tvTypeName, tvTipDate;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivTypeIcon = (ImageView) itemView.findViewById(R.id.ivTypeIcon);
            tvTypeName = (TextView) itemView.findViewById(R.id.tvTypeName);
            tvTipDate = (TextView) itemView.findViewById(R.id.tvTipDate);
        }

    }


}
