/*
 * Clips its image to a rounded rectangle before drawing; with no radius set, the corner radius is
 * half the shorter side, so a square view shows a circle.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片；未设圆角时为圆形
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private float radius = -1;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative radius, the initial value, selects that automatic size; a 100 by 60 view gets
        // radius 30.
        float r = radius < 0 ? Math.min(getWidth(), getHeight()) / 2f : radius;
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        // Saving and restoring keep the clip from affecting anything drawn after this view's
        // content.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
