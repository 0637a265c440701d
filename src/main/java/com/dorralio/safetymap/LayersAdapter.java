/*
 * Shows map layers as a list of rows, each with the layer's name and a white-tinted icon, and lets
 * the user switch a layer on and off. Selection is stored by layer name in a MapLayerStore, not in
 * the adapter. Binding reads that stored state back, and each click writes it before telling the
 * LayerClickListener. setData replaces the whole list and redraws every row; until it is called,
 * the list has no rows.
 */
package com.dorralio.safetymap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.safetymap.layers.MapLayer;

import java.util.List;

public class LayersAdapter extends RecyclerView.Adapter<LayersAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound.
     */
    private List<MapLayer> layers;
    private LayerClickListener layerClickListener;
    /**
     * Holds which layer names are selected, so a recycled row picks up its layer's stored state
     * when it is bound again.
     */
    private MapLayerStore mapLayerStore;

    public LayersAdapter(Context context) {
        this.context = context;
        this.mapLayerStore = new MapLayerStore(context);
    }

    @Override
    public int getItemCount() {
        return layers != null ? layers.size(): 0;
    }

    public void setData(List<MapLayer> layers){
        this.layers = layers;
        notifyDataSetChanged();
    }

    public void setLayerClickListener(LayerClickListener layerClickListener) {
        this.layerClickListener = layerClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MapLayer mapLayer = layers.get(position);
        holder.tvName.setText(mapLayer.getName());
        holder.ivIcon.setImageDrawable(mapLayer.getIcon());
        holder.ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));

        // selected default
        boolean isSelected = mapLayerStore.isLayerSelected(mapLayer.getName());
        // Selected rows get black text and others dark gray; the click handler sets the same two
        // colors, so bind and click stay consistent.
        holder.itemView.setSelected(isSelected);
        if(isSelected) {
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.black));
        }else{
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.sw_dark_gray));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing: the row is not toggled and the store
                // is not updated.
                if (layerClickListener != null) {
                    view.setSelected(!view.isSelected());
                    if(view.isSelected()){
                        mapLayerStore.layerSelected(mapLayer.getName());
                        holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.black));

                    }else{
                        mapLayerStore.layerDeselected(mapLayer.getName());
                        holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.sw_dark_gray));
                    }
                    // Called after the store has been updated, with the row's new selected state
                    // and the layer at the bound position.
                    layerClickListener.onLayerClicked(view.isSelected(),layers.get(position));
                }
            }
        });
        
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivIcon;

        public ViewHolder(View itemView) { 
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tvLayerTitle);
            this.ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }

    public interface LayerClickListener {
        public void onLayerClicked(boolean selected, MapLayer mapLayer);
    }
}
