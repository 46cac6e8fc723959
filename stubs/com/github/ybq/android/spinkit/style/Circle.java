/*
 * Draws twelve white dots round the bounds, each lighter the nearer it trails the lead dot the
 * level picks.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SpinKit's Circle style (not served here): twelve dots round a circle, the
 * brightest one moving on as the progress bar turns the drawable's level.
 */
public class Circle extends Drawable {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f, dot = radius / 6;
        int lead = getLevel() * DOTS / 10001;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            paint.setColor(Color.WHITE);
            paint.setAlpha(255 * ((i - lead + DOTS) % DOTS + 1) / DOTS);
            canvas.drawCircle(b.exactCenterX() + (radius - dot) * (float) Math.sin(angle),
                    b.exactCenterY() - (radius - dot) * (float) Math.cos(angle), dot, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    /**
     * This stub ignores the alpha, while SpinKit's sprites store it and draw with it.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
