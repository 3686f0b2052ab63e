/*
 * Drives Scanner directly on bitmaps drawn in the test. A light quadrilateral on a dark background
 * must be found, dewarped to a rectangle and turned to pure black and white, and a blank image
 * must give its own four corners. Steps called before setBitmap or dewarpImage must throw with
 * fixed messages. drawPage and assertCorners serve the first two tests, and assertRefused wraps
 * one call and compares its exception message.
 */
package com.tt.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    // A light page on a dark background, corners in the order top-left, top-right, bottom-right, bottom-left.
    private static final float[][] PAGE = {{30, 20}, {170, 40}, {160, 150}, {20, 130}};

    private static Bitmap drawPage(float[][] corners) {
        // 200x170 is the size whose corners plainImageGivesTheImageCorners expects.
        Bitmap bmp = Bitmap.createBitmap(200, 170, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(40, 40, 50));
        // With null only the dark background is drawn, giving an image with no page in it.
        if (corners != null) {
            Path path = new Path();
            path.moveTo(corners[0][0], corners[0][1]);
            for (int i = 1; i < 4; i++) {
                path.lineTo(corners[i][0], corners[i][1]);
            }
            path.close();
            Paint paint = new Paint();
            paint.setColor(Color.rgb(230, 225, 215));
            canvas.drawPath(path, paint);
        }
        return bmp;
    }

    private static void assertCorners(float[][] expected, ArrayList<PointF> contour) {
        assertEquals(4, contour.size());
        for (int i = 0; i < 4; i++) {
            // Each coordinate may be off by up to 4 pixels, and the corners must come back in the
            // same top-left, top-right, bottom-right, bottom-left order as PAGE.
            assertEquals("x of corner " + i, expected[i][0], contour.get(i).x, 4);
            assertEquals("y of corner " + i, expected[i][1], contour.get(i).y, 4);
        }
    }

    @Test
    public void findsDewarpsAndEnhancesThePage() throws Exception {
        Scanner scanner = new Scanner();
        scanner.setBitmap(drawPage(PAGE));
        ArrayList<PointF> contour = scanner.findContour();
        assertCorners(PAGE, contour);

        // Width is the longer of top (141.4) and bottom (140.4), height the longer of left (110.5) and right (110.5).
        scanner.dewarpImage(contour);
        Bitmap dewarped = scanner.getDewarpedImage();
        assertEquals(141, dewarped.getWidth(), 4);
        assertEquals(110, dewarped.getHeight(), 4);
        // A quarter turn must swap width and height exactly, with no tolerance.
        Bitmap turned = scanner.getDewarpedImage(90);
        assertEquals(dewarped.getHeight(), turned.getWidth());
        assertEquals(dewarped.getWidth(), turned.getHeight());

        scanner.enhanceBW();
        Bitmap bw = scanner.getProcessedImage();
        // Every pixel is checked rather than a sample, so a single grey value left by enhanceBW
        // fails the test.
        for (int y = 0; y < bw.getHeight(); y++) {
            for (int x = 0; x < bw.getWidth(); x++) {
                int c = bw.getPixel(x, y);
                assertTrue("pixel " + x + "," + y, c == Color.BLACK || c == Color.WHITE);
            }
        }
    }

    @Test
    public void plainImageGivesTheImageCorners() throws Exception {
        Scanner scanner = new Scanner();
        scanner.setBitmap(drawPage(null));
        assertCorners(new float[][] {{0, 0}, {200, 0}, {200, 170}, {0, 170}}, scanner.findContour());
    }

    private interface Step {
        void run(Scanner scanner) throws Exception;
    }

    private static void assertRefused(Scanner scanner, Step step, String message) {
        try {
            step.run(scanner);
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below does not swallow it when the step did not throw.
            fail("expected: " + message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void stepsOutOfOrderAreRefused() {
        Scanner scanner = new Scanner();
        assertRefused(scanner, s -> s.findContour(), "you must call setBitmap() before findContour()");
        // Without a bitmap, dewarpImage must give the same message as findContour.
        assertRefused(scanner, s -> s.dewarpImage(new ArrayList<PointF>()), "you must call setBitmap() before findContour()");
        scanner.setBitmap(drawPage(PAGE));
        // Messages are compared exactly, so any change to Scanner's wording has to be copied here.
        String needsDewarp = "you must call setBitmap() and dewarpImage() before findContour()";
        assertRefused(scanner, Scanner::enhanceBW, needsDewarp);
        assertRefused(scanner, Scanner::enhanceColor, needsDewarp);
        assertRefused(scanner, Scanner::resetEnhancement, needsDewarp);
    }
}
