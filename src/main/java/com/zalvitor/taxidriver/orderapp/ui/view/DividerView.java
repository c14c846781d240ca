package com.zalvitor.taxidriver.orderapp.ui.view;

import res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View drawing a dashed line through its center.
 */
public class DividerView extends View {
    /**
     * onDraw compares the orientation attribute with this value; any other integer is drawn as a
     * vertical line.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    private int orientation;
    private Paint paint;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Placeholders only; the try block overwrites them, using its own defaults where an
        // attribute is absent.
        int dashWidth = 0;
        int dashGap = 0;
        int strokeWidth = 0;
        int strokeColor = Color.BLACK;

        // Recycling in finally returns the attribute array even if reading an attribute throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.divider, 0, 0);
        try {
            // Attributes are set in a pair of dimensions values used as line / gap pair.
            dashWidth = a.getDimensionPixelSize(StyleableIds.dividerDashWidth, 5);
            dashGap = a.getDimensionPixelSize(StyleableIds.dividerDashGap, 5);
            // Defaults are raw pixel counts (5, 5 and 3 px), not scaled by density.
            strokeWidth = a.getDimensionPixelSize(StyleableIds.dividerStrokeWidth, 3);
            strokeColor = a.getColor(StyleableIds.dividerColor, Color.BLACK);
            orientation = a.getInt(StyleableIds.dividerOrientation, ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The interval pair gives alternating dash and gap lengths; with phase 0 the line begins
        // with a dash, for example 5 px on and 5 px off by default.
        paint.setPathEffect(new DashPathEffect(new float[] {dashWidth, dashGap}, 0));
    }

    @Override protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // A view 10 px high draws at y = 5. The stroke is centered on that line, so a 3 px
            // stroke covers roughly y 3.5 to 6.5.
            float v = getHeight() * 0.5f;
            canvas.drawLine(0, v, getWidth(), v, paint);
        } else {
            float v = getWidth() * 0.5f;
            canvas.drawLine(v, 0, v, getHeight(), paint);
        }
    }
}
