package com.obdera.baseui.indicator.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Solid bar drawn under the selected tab.
 */
public class ColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int height;
    private int width;
    private int radius;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /**
     * 0, the default, makes the bar as wide as the tab.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Draws the bar centred between left and right, resting on bottom.
     */
    public void draw(Canvas canvas, float left, float right, float bottom) {
        float barWidth = width > 0 ? width : right - left;
        float center = (left + right) / 2;
        rect.set(center - barWidth / 2, bottom - height, center + barWidth / 2, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
