/*
 * A compound view that inflates a layout holding three TipCircle children, keeps them in a
 * fixed-order list, and shows up to three tip types in them. Every constructor runs init, so the
 * circles list exists before displayTipTypes or setListener uses it. displayTipTypes fills the
 * circles in order and hides the unused ones. setListener hands one listener to all three circles,
 * and each circle reports the tip type it shows when tapped.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.ArrayList;
import java.util.List;

public class RfiLiteView extends FrameLayout {
    /**
     * The callback receives the TipType of the tapped circle, and TipCircle calls it only after
     * that circle has a type.
     */
    public interface ClickListener {
        void tipClicked(TipType type);
    }

    public TipCircle one;
    public TipCircle two;
    public TipCircle three;
    public List<TipCircle> circles;

    public void displayTipTypes(@NonNull List<TipType> tipTypes) {
        int size = tipTypes.size();

        // The loop is fixed at three, the number of circles, so list entries after the third are
        // ignored.
        for (int i = 0; i < 3; i++) {
            TipCircle tipCircle = circles.get(i);
            // This test is the same as i >= size. With two types, circles one and two show and
            // circle three is GONE. An empty list hides all three.
            if ((size - 1) < i) {
                tipCircle.setVisibility(View.GONE);
            } else {
                TipType tipType = tipTypes.get(i);
                tipCircle.setVisibility(View.VISIBLE);
                tipCircle.setTipType(tipType);
            }
        }
    }

    public RfiLiteView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RfiLiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RfiLiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_rfi_lite, this, true);
        one = findViewById(R.id.circle_one);
        two = findViewById(R.id.circle_two);
        three = findViewById(R.id.circle_three);

        // The order one, two, three decides which list index each circle displays.
        circles = new ArrayList<>();
        circles.add(one);
        circles.add(two);
        circles.add(three);
    }

    /**
     * The same listener instance is shared by all circles, and a later call replaces it on each of
     * them.
     */
    public void setListener(ClickListener clickListener) {
        for(TipCircle circle : circles) {
            circle.setListener(clickListener);
        }

    }
}
