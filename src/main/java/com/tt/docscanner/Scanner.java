/*
 * Wraps a native document-scanning pipeline over OpenCV Mats. setBitmap loads the source,
 * findContour asks native code for an outline, dewarpImage straightens the source from corner
 * points, and enhanceBW or enhanceColor derive a processed image from the dewarped one. Each stage
 * clears results that came from an earlier input. The getters convert the stored Mats to ARGB_8888
 * bitmaps, optionally rotated.
 */
package com.tt.docscanner;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Scanner {
    private static final String TAG = "Scanner";

    private Mat source = null;
    private Mat dewarped = null;
    private Mat processed = null;

    static {
        // Both libraries must be loaded before any native method here runs, so the class
        // initializer loads them once.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("docscanner");
    }

    private static Bitmap cvMatToBitmap(Mat mat) {
        Bitmap bmp = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bmp);
        return bmp;
    }

    private static void addContourPoint(ArrayList<PointF> contour, float x, float y) {
        PointF p = new PointF(x, y);
        Log.d(TAG, "addContourPoint: (" + x + ", " + y + ")");
        contour.add(p);
    }

    private static native void processNative(long inPtr, ArrayList<PointF> contour, long outPtr);
    private static native void dewarpImageNative(long inPtr, float[] corners_x, float[] corners_y, long outPtr);
    private static native void enhanceBW(long inPtr, long outPtr);
    private static native void enhanceColor(long inPtr, long outPtr);

    public void setBitmap(Bitmap srcImage) {
        source = new Mat(srcImage.getHeight(), srcImage.getWidth(), CvType.CV_8UC4);
        // The true flag unpremultiplies alpha during the copy. Clearing dewarped and processed
        // stops results from the previous image being returned.
        Utils.bitmapToMat(srcImage, source, true);
        dewarped = null;
        processed = null;
    }

    public Mat rotateMat(Mat mat, int degrees) {
        // Normalises first: -90 % 360 is -90, and adding 360 gives 270. Any other angle, such as 0
        // or 45, returns the input Mat itself, so callers must not release the result when it is
        // the same object.
        int deg = degrees % 360;
        if (deg < 0) {
            deg = deg + 360;
        }

        Mat outputMat = new Mat();
        if (deg == 90) {
            Mat transposed = mat.t();
            // Transposing and then flipping around the vertical axis gives a 90-degree clockwise
            // turn. The temporary transpose is released straight away.
            Core.flip(transposed, outputMat, 1);
            transposed.release();
        }
        else if (deg == 180) {
            Core.flip(mat, outputMat, -1);
        }
        else if (deg == 270) {
            Mat transposed = mat.t();
            // Flipping the transpose around the horizontal axis instead gives a counter-clockwise
            // quarter turn.
            Core.flip(transposed, outputMat, 0);
            transposed.release();
        }
        else {
            return mat;
        }
        return outputMat;
    }

    public Bitmap getDewarpedImage(int rotation) {
        if (dewarped == null) {
            return null;
        }

        Mat out = rotateMat(dewarped, rotation);
        Bitmap bmp = cvMatToBitmap(out);
        // Only a freshly rotated copy is released; when rotateMat returned dewarped itself,
        // releasing it would destroy the stored result.
        if (out != dewarped) out.release();
        return bmp;
    }

    public Bitmap getDewarpedImage() {
        return getDewarpedImage(0);
    }

    public Bitmap getProcessedImage(int rotation) {
        if (processed == null) {
            return null;
        }

        Mat out = rotateMat(processed, rotation);
        Bitmap bmp = cvMatToBitmap(out);
        if (out != processed) out.release();
        return bmp;
    }

    public Bitmap getProcessedImage() {
        return getProcessedImage(0);
    }

    public ArrayList<PointF> findContour() throws Exception {
        if (source == null) {
            throw new Exception("you must call setBitmap() before findContour()");
        }

        Mat out = new Mat();
        ArrayList<PointF> contour = new ArrayList<PointF>();

        // Both Mats go to native code by address. The returned list holds whatever points that
        // code adds, and the out Mat is not kept.
        processNative(source.getNativeObjAddr(), contour, out.getNativeObjAddr());
        return contour;
    }

    public void dewarpImage(ArrayList<PointF> contour) throws Exception {
        if (source == null) {
            throw new Exception("you must call setBitmap() before findContour()");
        }

        dewarped = new Mat();
        // Corners are passed as two parallel float arrays, with x and y of one corner at the same
        // index.
        float[] corners_x = new float[contour.size()];
        float[] corners_y = new float[contour.size()];
        for (int i = 0; i < contour.size(); i++) {
            corners_x[i] = contour.get(i).x;
            corners_y[i] = contour.get(i).y;
        }

        dewarpImageNative(source.getNativeObjAddr(), corners_x, corners_y, dewarped.getNativeObjAddr());
        // Any enhancement was made from the previous dewarped image, so it is cleared.
        processed = null;
    }

    public void enhanceBW() throws Exception {
        if (dewarped == null) {
            throw new Exception("you must call setBitmap() and dewarpImage() before findContour()");
        }

        processed = new Mat();
        enhanceBW(dewarped.getNativeObjAddr(), processed.getNativeObjAddr());
    }

    public void enhanceColor() throws Exception {
        if (dewarped == null) {
            throw new Exception("you must call setBitmap() and dewarpImage() before findContour()");
        }

        processed = new Mat();
        enhanceColor(dewarped.getNativeObjAddr(), processed.getNativeObjAddr());
    }

    public void resetEnhancement() throws Exception {
        if (dewarped == null) {
            throw new Exception("you must call setBitmap() and dewarpImage() before findContour()");
        }

        // processed now shares the dewarped Mat, so getProcessedImage returns the unenhanced image
        // and does not release it.
        processed = dewarped;
    }
}
