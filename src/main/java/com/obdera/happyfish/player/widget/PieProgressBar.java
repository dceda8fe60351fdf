/*
 * Draws a round progress indicator: a filled background disc, a ring in the progress color around
 * it, and a filled wedge that grows clockwise from the top as progress nears maxProgress. The two
 * colors are read from XML attributes once, in the constructor. setProgress clamps the value
 * against the current maximum and calls invalidate, and onDraw then rebuilds all geometry from the
 * view's width. Set the maximum before the progress, because a later setMaxProgress does not
 * re-clamp a progress value already stored.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.happyfish.R;

/**
 * <br>description 圆形进度条
 *
 */

public class PieProgressBar extends View {

    // 进度条为圆形
    // 进度条含有背景色
    // 影响进度条的因素
    private int progress = 0;// 当前进度
    private int maxProgress = 100;// 最大进度
    /**
     * One Paint is shared by all three draw calls, so each step in onDraw sets style and color
     * again before drawing; reordering those setters changes the colors.
     */
    private Paint paint = new Paint();

    /**
     * 中心颜色
     */
    private int backgroundColor;
    /**
     * 进度颜色
     */
    private int progressColor;

    public PieProgressBar(Context context) {
        this(context, null);
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int white = getResources().getColor(R.color.white);
        int blue = getResources().getColor(R.color.blue);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar);
        // The background is pie_roundColor and the progress pie_progressColor, defaulting to white
        // and blue.
        backgroundColor = a.getColor(R.styleable.PieProgressBar_pie_roundColor, white);
        progressColor = a.getColor(R.styleable.PieProgressBar_pie_progressColor, blue);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the circle sits in the top-left square of the view. For
        // example, a width of 120 gives center 60, stroke width 10 and radius 50.
        int center = getWidth() / 2;// 中间点
        // 测量半径值
        float strokeRadius = center / 6.0f;
        // A stroke is centered on its path, so the ring spans radius ± stroke/2. For width 120
        // that is 45 to 55, which stays inside the 60-pixel half width.
        float radius = center - strokeRadius;
        paint.setStyle(Paint.Style.FILL);// 设置为实体填充
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
        // 画圆

        paint.setColor(progressColor);
        // The same radius is used as for the fill, so the ring sits over the disc's outer edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeRadius);// 笔刷大小
        canvas.drawCircle(center, center, radius, paint);
        // 实现扇形的绘制
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);

        float left = center - radius;// 左上方x
        float top = left;// 左上方y
        float right = center + radius;// 右下方x
        float bottom = right;
        // The oval is the bounding square of the disc, so the wedge has the same radius as the
        // fill.
        RectF oval = new RectF(left, top, right, bottom);

        // drawArc puts 0° at three o'clock and sweeps clockwise, so -90 starts the wedge at twelve
        // o'clock.
        float startAngle = 0 - 90;// 从正上方开始画
        // The math is done in int before widening to float, so the fraction is truncated. For
        // example, 33 of 100 gives 11880 / 100 = 118, not 118.8.
        float sweepAngle = progress * 360 / maxProgress;// 随进度变化的角度
        // useCenter true joins the arc ends to the center, which draws a pie slice instead of a
        // bare arc.
        canvas.drawArc(oval, startAngle, sweepAngle, true, paint);

    }

    /**
     * 设置最大进度，只接受大于0的值
     */
    public void setMaxProgress(int maxProgress) {
        // Values of zero or less are ignored, which keeps the divisor in onDraw above zero.
        if (maxProgress > 0) {
            this.maxProgress = maxProgress;
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置进度，限制在0到最大进度之间
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, not rejected. With max 100, a value of 150 becomes 100
        // and -5 becomes 0.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        // Triggers onDraw so the new sweep angle is painted.
        this.invalidate();// 刷新
    }

    public int getProgress() {
        return progress;
    }

}
