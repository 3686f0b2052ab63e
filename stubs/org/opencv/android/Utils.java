// Stand-in for OpenCV's Android-only helper: copies pixels between an ARGB_8888 Bitmap and an
// 8-bit Mat, with OpenCV's own conversions.
package org.opencv.android;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {
    /** Fills mat with the bitmap's pixels as RGBA; a Bitmap stores them premultiplied. */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        // Assumes 4 bytes a pixel, so only ARGB_8888 works here; OpenCV's helper also reads
        // RGB_565.
        ByteBuffer pixels = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
        bmp.copyPixelsToBuffer(pixels);
        mat.create(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, pixels.array());
        if (unPremultiplyAlpha) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_mRGBA2RGBA);
        }
    }

    /** Writes a 1-channel (grey), 3-channel (RGB) or 4-channel (RGBA) mat into a bitmap of its size. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        Mat rgba = new Mat();
        if (mat.channels() == 1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGBA2mRGBA);
        }
        byte[] pixels = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, pixels);
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }
}
