/*
 * Draws each cluster icon as a dark grey circle with the cluster's marker count in white at its
 * centre. The icon is drawn again on every call, sized in density-independent pixels.
 */
package com.dorralio.safetymap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

/**
 * Draws a cluster as a round badge with the number of markers it holds.
 */
final class ZensaRixClusterOptions implements ClusterOptionsProvider {
    private final Resources resources;

    ZensaRixClusterOptions(Resources resources) {
        this.resources = resources;
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        // The badge is 36 dp square: at a density of 2.0 that is 72 px.
        final int size = (int) (resources.getDisplayMetrics().density * 36);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is 0.4 of the badge size, for example 28.8 px on a 72 px badge.
        paint.setTextSize(size / 2.5f);
        // ascent is negative and larger than descent, so their sum is negative; subtracting half
        // of it moves the baseline down, so the digits are centred vertically and not just placed
        // above the centre.
        canvas.drawText(String.valueOf(markers.size()), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        // An anchor of (0.5, 0.5) puts the badge's centre on the cluster position.
        return new ClusterOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 0.5f);
    }
}
