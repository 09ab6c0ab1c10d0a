package com.minovik.answerguess.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The loading HUD's card: a LinearLayout whose background is a rounded rectangle of one colour.
 */
public class BackgroundLayout extends LinearLayout {

    public int baseColor = Color.BLACK;
    /** Corner radius in pixels. */
    public float cornerRadius;

    public BackgroundLayout(Context context) {
        super(context);
        updateBackground();
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setBaseColor(int color) {
        baseColor = color;
        updateBackground();
    }

    /**
     * @param radius the corner radius in dp
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        updateBackground();
    }

    private void updateBackground() {
        // A fresh drawable each time, so no other view sharing a drawable state changes with it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(baseColor);
        drawable.setCornerRadius(cornerRadius);
        setBackground(drawable);
    }
}
