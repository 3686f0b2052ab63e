/*
 * Draws a four-point document outline with a dashed grid inside it. The contour is given in image
 * pixel coordinates and mapped to canvas coordinates through ImageRectMapping, using the image
 * size set beforehand. The mapped corners are reported to a listener, then stroked as a thick
 * solid quadrilateral. Thin dashed lines join matching division points of opposite edges. Without
 * a contour, draw does nothing.
 */
package com.tt.docscanner;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ContourLayer {
    /**
     * Four reused corner points in canvas coordinates, ordered top-left, top-right, bottom-right,
     * bottom-left. They are refilled on each draw and passed as-is to the listener, so the
     * listener sees later changes too.
     */
    private PointF[] mContourPoints = null;
    private ArrayList<PointF> mContour = null;
    private Paint mContourPaint = null;
    private ContourPointsListener mContourPointsListener = null;
    private DashPathEffect mDashedLineStroke = null;
    private Point mImageSize = null;
    /**
     * Each edge is cut into this many equal steps, giving mNDivisions - 1 inner lines each way; 4
     * gives three plus three.
     */
    private int mNDivisions = 4;
    private int mStrokeColor = 0xFFFF8000;
    private int mThickStrokeWidth = 10;
    private int mThinStrokeWidth = 5;

    interface ContourPointsListener {
        void didComputeContourPoints(PointF[] contourPoints);
    }

    public ContourLayer() {
        this.mContourPaint = new Paint();
        this.mContourPaint.setAntiAlias(true);
        this.mContourPaint.setStyle(Paint.Style.STROKE);
        this.mContourPaint.setColor(mStrokeColor);
        // Dashes of 20 px drawn and 20 px skipped, starting at phase 0.
        this.mDashedLineStroke = new DashPathEffect(new float[]{20.0f, 20.0f}, 0.0f);
        this.mContourPoints = new PointF[4];
        for (int i = 0; i < 4; i++) {
            this.mContourPoints[i] = new PointF();
        }
    }

    private class SegmentParams {
        public double angle;
        public double incr;

        public SegmentParams(double angle, double incr) {
            this.angle = angle;
            this.incr = incr;
        }
    }

    /**
     * Angle and step length for walking from firstPoint to secondPoint in mNDivisions equal steps.
     * For (0,0) to (400,0) this gives angle 0 and incr 400 / 4 = 100, so the steps land at x =
     * 100, 200, 300.
     */
    private SegmentParams computeSegmentParams(PointF firstPoint, PointF secondPoint) {
        PointF dist = new PointF(secondPoint.x - firstPoint.x, secondPoint.y - firstPoint.y);
        double angle = Math.atan2(dist.y, dist.x);
        return new SegmentParams(angle, Math.sqrt(Math.pow(dist.x, 2) + Math.pow(dist.y, 2)) / this.mNDivisions);
    }

    /**
     * Reads the first four points of contour, so it needs at least four points and mImageSize
     * already set. Example: a 1000x500 image on an 800x800 canvas gives scale 0.8 and rect top
     * 200, so point (500,250) maps to (400,400).
     */
    private void mapContourVertexesToLayerPoints(List<PointF> contour, float layerSizeX, float layerSizeY) {
        ImageRectMapping.MappedImageRect mappedImageRect = ImageRectMapping.mapImageRect(this.mImageSize.x, this.mImageSize.y, layerSizeX, layerSizeY);
        float scale = mappedImageRect.scale;
        for (int i = 0; i < 4; i++) {
            PointF point = contour.get(i);
            PointF vertex = this.mContourPoints[i];
            vertex.x = mappedImageRect.rect.left + (point.x * scale);
            vertex.y = mappedImageRect.rect.top + (point.y * scale);
        }
    }

    private void drawGrid(Canvas canvas) {
        if (this.mContour != null) {
            mapContourVertexesToLayerPoints(this.mContour, canvas.getWidth(), canvas.getHeight());
            // The listener fires on every draw, not only when the contour changes.
            if (this.mContourPointsListener != null) {
                this.mContourPointsListener.didComputeContourPoints(this.mContourPoints);
            }
            PointF tl = this.mContourPoints[0];
            PointF tr = this.mContourPoints[1];
            PointF br = this.mContourPoints[2];
            PointF bl = this.mContourPoints[3];
            SegmentParams topSeg = computeSegmentParams(tl, tr);
            SegmentParams bottomSeg = computeSegmentParams(bl, br);
            SegmentParams leftSeg = computeSegmentParams(tl, bl);
            SegmentParams rightSeg = computeSegmentParams(tr, br);
            Path outlinePath = new Path();
            outlinePath.moveTo(tl.x, tl.y);
            outlinePath.lineTo(tr.x, tr.y);
            outlinePath.lineTo(br.x, br.y);
            outlinePath.lineTo(bl.x, bl.y);
            outlinePath.lineTo(tl.x, tl.y);
            // Width and path effect are reset for each pass because a single Paint serves both the
            // outline and the grid.
            this.mContourPaint.setStrokeWidth(this.mThickStrokeWidth);
            this.mContourPaint.setPathEffect(null);
            canvas.drawPath(outlinePath, this.mContourPaint);
            Path gridPath = new Path();
            // Inner grid: lines joining matching division points on opposite edges
            for (int i = 1; i <= this.mNDivisions - 1; i++) {
                // Each endpoint is its edge's start corner plus i steps along that edge's angle,
                // so on a skewed quadrilateral the lines follow both opposite edges.
                gridPath.moveTo((float) (tl.x + Math.cos(topSeg.angle) * topSeg.incr * i), (float) (tl.y + Math.sin(topSeg.angle) * topSeg.incr * i));
                gridPath.lineTo((float) (bl.x + Math.cos(bottomSeg.angle) * bottomSeg.incr * i), (float) (bl.y + Math.sin(bottomSeg.angle) * bottomSeg.incr * i));
                gridPath.moveTo((float) (tl.x + Math.cos(leftSeg.angle) * leftSeg.incr * i), (float) (tl.y + Math.sin(leftSeg.angle) * leftSeg.incr * i));
                gridPath.lineTo((float) (tr.x + Math.cos(rightSeg.angle) * rightSeg.incr * i), (float) (tr.y + Math.sin(rightSeg.angle) * rightSeg.incr * i));
            }
            this.mContourPaint.setStrokeWidth(this.mThinStrokeWidth);
            this.mContourPaint.setPathEffect(this.mDashedLineStroke);
            canvas.drawPath(gridPath, this.mContourPaint);
        }
    }

    public void draw(Canvas canvas) {
        drawGrid(canvas);
    }

    public void setContourPointsListener(ContourPointsListener listener) {
        this.mContourPointsListener = listener;
    }

    public void setContour(ArrayList<PointF> contour) {
        this.mContour = contour;
        // Clearing the contour tells the listener at once with null, because draw will no longer
        // report points.
        if (contour == null && this.mContourPointsListener != null) {
            this.mContourPointsListener.didComputeContourPoints(null);
        }
    }

    public void setImageSize(int width, int height) {
        this.mImageSize = new Point(width, height);
    }

    public void setStrokeColor(int color) {
        this.mStrokeColor = color;
        this.mContourPaint.setColor(color);
    }
}
