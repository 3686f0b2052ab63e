/*
 * Draws a circular magnifier: the bitmap passed to setImage is painted through a shader at twice
 * its size, with the point from magnifyPoint at the circle's centre, and then a border ring and a
 * cross are drawn over it. Each setter stores its value and calls invalidate, so a change appears
 * on the next onDraw. setImage must run before the first draw, because onDraw uses the shader,
 * matrix and paints that setImage creates.
 */
package com.tt.docscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MagnifyingGlassView extends View {
    /**
     * Point in bitmap pixel coordinates to centre on; magnifyPoint stores the caller's object
     * itself.
     */
    PointF zoomPos = new PointF(0, 0);
    int borderColor = Color.BLACK;
    int crossColor = Color.RED;
    int crossRadius = 20;
    int borderWidth = 4;
    int crossWidth = 2;

    BitmapShader shader;
	Paint shaderPaint;
	Matrix matrix;
    Paint drawPaint;

    public MagnifyingGlassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MagnifyingGlassView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MagnifyingGlassView(Context context) {
		super(context);
	}
	
	public void setImage(Bitmap image) {
		shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix = new Matrix();
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
        drawPaint = new Paint();
	}

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setCrossColor(int color) {
        crossColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setCrossWidth(int width) {
        crossWidth = width;
        invalidate();
    }

    public void setCrossRadius(int radius) {
        crossRadius = radius;
        invalidate();
    }

    public void magnifyPoint(PointF p) {
        zoomPos = p;
        invalidate();
    }

    @Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		// The circle fills the shorter side and is anchored at the top-left corner, so a 200x300
		// view gets radius 100 and centre (100,100).
		final int radius = Math.min(viewWidth, viewHeight) / 2;

        // Zoom 2x so that zoomPos lands in the center of the view
        matrix.reset();
        // Scaling by 2 about pivot c maps q to 2q - c. With zoomPos.x 100 and radius 60, the pivot
        // is 140 and 2*100-140 = 60, which is the centre.
        matrix.postScale(2.0F, 2.0F, 2 * zoomPos.x - radius, 2 * zoomPos.y - radius);
        shaderPaint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(radius, radius, radius, shaderPaint);

        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeWidth(borderWidth);
        drawPaint.setColor(borderColor);
        // The stroke is centred on the path, so the radius is reduced to keep the ring inside the
        // view.
        canvas.drawCircle(radius, radius, radius - borderWidth, drawPaint);

        drawPaint.setStrokeWidth(crossWidth);
        drawPaint.setColor(crossColor);
        canvas.drawLine(radius - crossRadius, radius,
                        radius + crossRadius, radius, drawPaint);
        canvas.drawLine(radius, radius - crossRadius,
                        radius, radius + crossRadius, drawPaint);
	}
}
