/*
 * Image view that draws a document-contour overlay over its image. onDraw paints the image first
 * and then hands the same canvas to a ContourLayer. The layer is created lazily on the first
 * setImageDrawable, and the listener setter forwards to it once it exists. An image must be set
 * before setContour, because the layer does not exist until then.
 */
package com.tt.docscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

public class ContourImageView extends ImageView {
    private static String TAG = "ContourImageView";
    private int mContourColor = 0xFFFF8000;
    private ContourLayer mContourLayer;
    private ContourLayer.ContourPointsListener mContourPointsListener = null;

    public ContourImageView(Context context) {
        this(context, null, 0);
    }

    public ContourImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContourImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mContourLayer != null) {
            this.mContourLayer.draw(canvas);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (this.mContourLayer == null) {
            this.mContourLayer = new ContourLayer();
            this.mContourLayer.setContourPointsListener(this.mContourPointsListener);
        }
        super.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bm, Point size) {
        // super.setImageBitmap goes through setImageDrawable, which creates the layer, so the size
        // call below finds a layer.
        super.setImageBitmap(bm);
        // The size is the source image's pixel size, the space the contour points are given in,
        // not the view size.
        this.mContourLayer.setImageSize(size.x, size.y);
    }

    public void setContourPointsListener(ContourLayer.ContourPointsListener listener) {
        this.mContourPointsListener = listener;
        if (this.mContourLayer != null) {
            this.mContourLayer.setContourPointsListener(listener);
        }
    }

    /**
     * invalidate() makes the next onDraw map and draw the new points.
     */
    public void setContour(ArrayList<PointF> points) {
        this.mContourLayer.setContour(points);
        invalidate();
    }

    public void setContourColor(int color) {
        this.mContourColor = color;
        if (this.mContourLayer != null) {
            this.mContourLayer.setStrokeColor(color);
        }
    }
}
