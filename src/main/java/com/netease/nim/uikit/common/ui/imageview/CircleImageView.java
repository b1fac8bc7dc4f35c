package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture in a circle (the largest one inside its padding).
 */
public class CircleImageView extends ImageView {
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private final RectF bounds = new RectF();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float innerWidth = width - getPaddingLeft() - getPaddingRight();
        float innerHeight = height - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(innerWidth, innerHeight) / 2f;
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, width, height);
        int save = canvas.saveLayer(bounds, null);
        super.onDraw(canvas);
        outside.reset();
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        outside.addCircle(left + innerWidth / 2f, top + innerHeight / 2f, radius, Path.Direction.CW);
        canvas.drawPath(outside, clearPaint);
        canvas.restoreToCount(save);
    }
}
