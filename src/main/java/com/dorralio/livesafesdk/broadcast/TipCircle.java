/*
 * A single tappable tip badge that shows a tip type's name as text and loads its icon from a URL
 * with Glide. Every constructor calls init, which inflates the layout, finds the text and image
 * views, and attaches a click handler to the container. The handler reads the listener and tip
 * type fields at click time, so setListener and setTipType can be called in either order after
 * construction. A tap does nothing until both are set.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.TipType;

public class TipCircle extends FrameLayout {
    public RfiLiteView.ClickListener clickListener = null;
    public Context context;
    public TipType tipType;

    public TextView text;

    public ImageView circle;

    public void setTipType(TipType tipType) {
        // The type is stored before the views change, so any later tap reports this type.
        this.tipType = tipType;
        setIconText(tipType.getName());
        setImage(tipType.getIcon());
    }

    public TipCircle(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TipCircle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipCircle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context ctx) {
        context = ctx;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_tip_circle, this, true);
        text = findViewById(R.id.tip_text);
        circle = findViewById(R.id.tip_icon);

        // The click is taken on the container view rather than the whole FrameLayout.
        View tipContainer = findViewById(R.id.container);

        tipContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks keep a tap on an unconfigured circle from reaching a null listener
                // or reporting a null type.
                if (clickListener != null && tipType != null) {
                    clickListener.tipClicked(tipType);
                }
            }
        });
    }

    public void setListener(RfiLiteView.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void setImage(String iconUrl) {
        // Uses the context saved in init. dontAnimate makes the loaded icon replace the previous
        // image without a transition.
        Glide.with(context).load(iconUrl).apply(new RequestOptions().dontAnimate()).into(circle);
    }

    private void setIconText(String iconText) {
        text.setText(iconText);
    }
}
