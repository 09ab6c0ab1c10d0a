package com.minovik.answerguess.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading HUD's spinner: twelve spokes that fade around the circle, turned one spoke further
 * every frame while the view is attached to a window.
 */
public class SpinView extends View {
    private static final int SPOKES = 12;
    private static final long FRAME_DELAY_MS = 1000 / SPOKES;
    private static final int SIZE_DP = 40;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the brightest spoke; advanced once per frame. */
    public int step;
    public boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % SPOKES;
            invalidate();
            if (running) {
                postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    public SpinView(Context context) {
        this(context, null);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        postDelayed(frame, FRAME_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frames, so a dismissed HUD leaves nothing posted behind.
        running = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = size / 2f;
        float inner = outer / 2f;
        paint.setStrokeWidth(size / 12f);
        canvas.save();
        canvas.rotate(step * 360f / SPOKES, cx, cy);
        for (int i = 0; i < SPOKES; i++) {
            // The leading spoke is opaque and each one behind it fades a little more.
            paint.setAlpha(255 - i * 200 / SPOKES);
            canvas.drawLine(cx, cy - inner, cx, cy - outer + paint.getStrokeWidth(), paint);
            canvas.rotate(-360f / SPOKES, cx, cy);
        }
        canvas.restore();
    }
}
