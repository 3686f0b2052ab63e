package com.tt.docscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a stroked circle outline whose size follows mRadius.
 */
public class CircleView extends View {
    /**
     * Opaque orange. Static, so all instances share it.
     */
    private static int mColor = 0xFFFF8000;
    private Paint mPaint = new Paint();
    private int mRadius = 100;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * defStyle is ignored; only attributeSet reaches the super constructor.
     */
    public CircleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(5.0f);
        this.mPaint.setColor(mColor);
        this.mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = this.mRadius * 2;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        // EXACTLY takes the parent size; AT_MOST caps the diameter; UNSPECIFIED uses the diameter.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(diameter, widthSize);
            } else {
                width = diameter;
            }
        }
        int height = diameter;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(diameter, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centred at (radius, radius). The drawn radius is shrunk by twice the stroke width, e.g.
        // 100 - 10 = 90, so the stroke stays inside the view.
        canvas.drawCircle(this.mRadius, this.mRadius, this.mRadius - (this.mPaint.getStrokeWidth() * 2.0f), this.mPaint);
    }

    /**
     * Changes the drawing and asks for a new layout, so the measured size follows the new diameter.
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
        requestLayout();
        invalidate();
    }
}
