/*
 * Shows an image with an editable four-corner outline. A ContourImageView draws the picture and
 * contour, four CircleView anchors sit on the contour's corners, and dragging an anchor moves the
 * matching contour vertex. Drag positions are clamped to the image's on-screen rectangle and
 * converted back to image pixels before the vertex changes. During a drag, a MagnifyingGlassView
 * is shown in the quadrant opposite the finger. setImageBitmap must run before any drag, because
 * the image size it records drives both the clamping and the coordinate mapping.
 */
package com.tt.docscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ScannerView extends RelativeLayout {
    private static String TAG = "ScannerView";

    private MagnifyingGlassView mMagGlassView = null;
    /**
     * Vertices in image pixel coordinates; the list and its points belong to the caller and are
     * edited in place.
     */
    private ArrayList<PointF> mContour = null;
    private ContourImageView mImageView = null;
    private CircleView mAnchorViews[];
    private int mContourColor = 0xFFFF8000;
    private Point mImageSize;
    /**
     * Image-to-view mapping, recomputed on each touch event; updateContourVertex relies on it
     * having been set there.
     */
    private ImageRectMapping.MappedImageRect mImageRect = null;
    private int mAnchorSize = 0;

    private int convertDpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Uses the horizontal physical dpi against the 160-dpi baseline, so 100 dp at 320 xdpi
        // gives 200 px.
        float px = dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAnchorSize = convertDpToPx(100);
        initView(context);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Clamps to the image bounds, width and height included, changing the caller's point in place.
     */
    private void clampContourVertex(PointF p) {
        float x = p.x;
        float y = p.y;

        x = Math.max(x, 0);
        y = Math.max(y, 0);
        x = Math.min(x, mImageSize.x);
        y = Math.min(y, mImageSize.y);
        p.set(x, y);
    }

    private void updateContourVertex(int index, float x, float y) {
        if (mContour == null) {
            return;
        }

        x = Math.max(x, 0);
        y = Math.max(y, 0);
        x = Math.min(x, getWidth());
        y = Math.min(y, getHeight());

        PointF vertex = mContour.get(index);
        // Converts view to image coordinates by subtracting the rect origin and dividing by scale;
        // for example, x 250 with left 50 and scale 0.5 gives 400.
        vertex.x = (x - mImageRect.rect.left) / mImageRect.scale;
        vertex.y = (y - mImageRect.rect.top) / mImageRect.scale;

        // The image view redraws the moved vertex. The magnifier centres on it in image pixels,
        // which are the bitmap coordinates its shader uses.
        mImageView.setContour(mContour);
        mMagGlassView.magnifyPoint(vertex);
    }

    private void positionAnchor(View view, int x, int y) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The margins put the anchor's centre, not its corner, at (x, y).
        lParams.leftMargin = x - mAnchorSize / 2;
        lParams.topMargin = y - mAnchorSize / 2;
        view.setLayoutParams(lParams);
    }

    private void layoutAnchors(PointF[] contour) {
        int x, y;
        View view;

        // With no contour, the anchors are hidden and placed at the origin; with one, the first
        // four points are used.
        x = y = 0;
        for (int i = 0; i < 4; i++) {
            view = mAnchorViews[i];
            if (contour != null) {
                x = (int) contour[i].x;
                y = (int) contour[i].y;
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

            positionAnchor(view, x, y);
        }
    }

    protected void initView(Context context) {
        mImageView = new ContourImageView(context);
        mImageView.setContourColor(mContourColor);
        addView(mImageView);

        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        rParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mImageView.setLayoutParams(rParams);

        final int anchorSize = mAnchorSize;
        mAnchorViews = new CircleView[4];
        for (int i = 0; i < 4; i++) {
            CircleView view = new CircleView(context);
            view.setOnTouchListener(new AnchorTouchListener());
            view.setVisibility(View.GONE);
            // The tag holds the anchor's index, which the touch listener uses to pick the contour
            // vertex to move.
            view.setTag(i);
            view.setRadius(anchorSize / 2);
            addView(view);

            rParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rParams.leftMargin = 0;
            rParams.rightMargin = 0;
            view.setLayoutParams(rParams);

            mAnchorViews[i] = view;
        }

        // Anchors are repositioned each time the image view reports contour points, which are used
        // as anchor centres in this layout.
        mImageView.setContourPointsListener(new ContourLayer.ContourPointsListener() {
            @Override
            public void didComputeContourPoints(PointF[] contour) {
                layoutAnchors(contour);
            }
        });

        // Created here, but added to the layout only while an anchor is being dragged.
        mMagGlassView = new MagnifyingGlassView(context);
    }

    private void attachMagnifyingGlassForTouchAtPoint(PointF p) {
        final int width = getWidth();
        final int height = getHeight();
        // The magnifier is a third of the shorter side, centred in the quadrant opposite the
        // touch. For a 900x1200 view and a touch at (100,100), size is 300 and the position is
        // (450+75, 600+150) = (525,750).
        final int size = (int) (Math.min(width, height) / 3.0);
        final int left = (p.x < (width / 2)) ? width / 2 : 0;
        final int top = (p.y < (height / 2)) ? height / 2 : 0;
        final int leftOffset = (width / 2 - size) / 2;
        final int topOffset = (height / 2 - size) / 2;

        PointF pos = new PointF(left + leftOffset, top + topOffset);
        positionMagnifyingGlass(pos, size);
    }

    private void positionMagnifyingGlass(PointF pos, int size) {
        // The magnifier is removed on each release, so it is added again only when detached.
        if (mMagGlassView.getParent() == null) {
            addView(mMagGlassView);
        }
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mMagGlassView.getLayoutParams();
        lParams.width = size;
        lParams.height = size;
        lParams.leftMargin = (int)pos.x;
        lParams.topMargin = (int)pos.y;
        mMagGlassView.setLayoutParams(lParams);
    }

    public void setImageBitmap(Bitmap bmp) {
        mImageSize = new Point(bmp.getWidth(), bmp.getHeight());
        mImageView.setImageBitmap(bmp, mImageSize);
        mMagGlassView.setImage(bmp);
        // Any old contour belonged to the previous image, so it is cleared.
        setContour(null);
        invalidate();
    }

    public Drawable getImageDrawable() {
        return mImageView.getDrawable();
    }

    public void setContour(ArrayList<PointF> contour) {
        mContour = contour;
        if (mContour != null) {
            for (PointF p: mContour) {
                clampContourVertex(p);
            }
        }
        mImageView.setContour(contour);
    }

    public void setContourColor(int color) {
        mImageView.setContourColor(color);
    }

    /**
     * ACTION_DOWN records the offset between the raw finger position and the anchor's centre, and
     * ACTION_MOVE reapplies it so the anchor does not jump to the finger.
     */
    private class AnchorTouchListener implements OnTouchListener {
        private int _xDelta;
        private int _yDelta;

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();

            // Recomputed on every event so the mapping follows the current view size.
            mImageRect = ImageRectMapping.mapImageRect(mImageSize.x, mImageSize.y, getWidth(), getHeight());

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    _xDelta = X - (lParams.leftMargin + mAnchorSize / 2);
                    _yDelta = Y - (lParams.topMargin + mAnchorSize / 2);
                    // Adding the event's view-local coordinates to the anchor's position gives the
                    // touch point in this layout.
                    attachMagnifyingGlassForTouchAtPoint(new PointF(view.getLeft() + event.getX(), view.getTop() + event.getY()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Detach MagnifyingGlassView when the touch is released or cancelled
                    removeView(mMagGlassView);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = X - _xDelta;
                    int y = Y - _yDelta;
                    // Keeps the anchor centre inside the displayed image rectangle before it is
                    // converted to image pixels.
                    x = (int) Math.max(x, mImageRect.rect.left);
                    y = (int) Math.max(y, mImageRect.rect.top);
                    x = (int) Math.min(x, mImageRect.rect.left + mImageRect.rect.width());
                    y = (int) Math.min(y, mImageRect.rect.top + mImageRect.rect.height());
                    positionAnchor(view, x, y);
                    updateContourVertex((int)view.getTag(), x, y);
                    break;
            }
            return true;
        }
    };
}
