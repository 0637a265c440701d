/*
 * Turns a sender name into at most two upper-case initials and shows them centred on an oval. The
 * oval's fill comes from a fixed six-colour palette, picked by the name's hash. populateView does
 * both steps and can be called again to rebind the view.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Round badge with a chat sender's initials, e.g. "Ann Lee" shows "AL" and "ops" shows "O"; its
 * colour follows the name, so one sender keeps one colour.
 */
public final class ContactInitialView extends AppCompatTextView {
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B};

    public ContactInitialView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ContactInitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Takes the first letter of the first two whitespace-separated words, so "  mary  jo ann "
     * gives "MJ"; null, empty or blank names give an empty string.
     */
    static String initials(String name) {
        StringBuilder initials = new StringBuilder();
        if (name != null) {
            for (String part : name.trim().split("\\s+")) {
                if (!part.isEmpty() && initials.length() < 2) {
                    initials.append(part.charAt(0));
                }
            }
        }
        return initials.toString().toUpperCase(Locale.getDefault());
    }

    public void populateView(String name) {
        setText(initials(name));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // hashCode % 6 lies in -5..5, so Math.abs keeps the index in range; a null name hashes as
        // "" and so always gets the first colour.
        circle.setColor(COLORS[Math.abs((name == null ? "" : name).hashCode() % COLORS.length)]);
        setBackground(circle);
    }
}
