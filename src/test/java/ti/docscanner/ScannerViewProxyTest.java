/*
 * Exercises ScannerViewProxy inside the launcher activity that ScanExample.openScanner sets up.
 * Tasks started by the proxy wait in a paused executor until ScanExample.settle drains them and
 * the main looper, so each test calls settle before it checks anything. Every proxy call given
 * callback appends its event to results, and resultImage reads the image from the newest one. The
 * tests cover a full scan, EXIF rotation of the shown image, calls refused before an image is set,
 * an unreadable file, and dragging one corner anchor.
 */
package ti.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tt.docscanner.MagnifyingGlassView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiBlob;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ScannerViewProxyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept paused so that background work runs only inside ScanExample.settle; openScanner
     * installs it as the AsyncTask executor.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final List<HashMap> results = new ArrayList<HashMap>();
    /**
     * Ignores self and keeps each event, so the size of results counts the callbacks made so far.
     */
    private final KrollFunction callback = (self, event) -> results.add(event);
    private ScannerViewProxy proxy;

    @Before
    public void open() {
        // Each test gets a new activity and proxy, because openScanner builds both.
        proxy = ScanExample.openScanner(background);
    }

    /** A 200x160 photo of a light 120x100 page at (40, 30) on a dark background. */
    private String writePhoto(Bitmap.CompressFormat format) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(40, 40, 50));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 225, 215));
        canvas.drawRect(40, 30, 160, 130, paint);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument; the JPEG used for the EXIF test is lossy, so that
            // test checks only the shown size.
            bmp.compress(format, 100, out);
        }
        return file.getPath();
    }

    private Bitmap resultImage() throws Exception {
        proxy.getImage(callback);
        ScanExample.settle(background);
        // Only the newest event is read, so the earlier events from findContours and dewarpImage
        // in the same test do not matter.
        return ((TiBlob) results.get(results.size() - 1).get("image")).getImage();
    }

    @Test
    public void scansAPage() throws Exception {
        proxy.setImage(writePhoto(Bitmap.CompressFormat.PNG));
        proxy.findContours(callback);
        ScanExample.settle(background);
        // Exactly one event per findContours call.
        assertEquals(1, results.size());
        assertTrue(proxy.getContourFound());

        proxy.dewarpImage(callback);
        ScanExample.settle(background);
        assertEquals(2, results.size());
        proxy.enhanceImage(TidocscannerModule.GRAY_ENHANCE);
        proxy.rotateRight();
        ScanExample.settle(background);

        Bitmap image = resultImage();
        // The 120x100 page comes back 100 wide and 120 tall after one right turn, each within 4
        // pixels.
        assertEquals(100, image.getWidth(), 4);
        assertEquals(120, image.getHeight(), 4);
        // (50, 60) lies inside the page, and after GRAY_ENHANCE the test requires it to be pure
        // black or pure white.
        int c = image.getPixel(50, 60);
        assertTrue(c == Color.BLACK || c == Color.WHITE);
    }

    @Test
    public void imageIsTurnedUprightByItsExifOrientation() throws Exception {
        String photo = writePhoto(Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(photo);
        // ROTATE_90 asks for a quarter turn, so the 200x160 photo must be shown 160 wide and 200
        // tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        proxy.setImage(photo);
        // Lets any work that setImage posted finish before the shown drawable is read.
        ScanExample.settle(background);
        Drawable shown = ((com.tt.docscanner.ScannerView) proxy.getOrCreateView().getNativeView()).getImageDrawable();
        assertEquals(160, shown.getIntrinsicWidth());
        assertEquals(200, shown.getIntrinsicHeight());
    }

    @Test
    public void callsOutOfPlaceAreRefused() {
        assertEquals("The image property must be set before calling findContours()",
                assertThrows(Exception.class, () -> proxy.findContours(callback)).getMessage());
        assertEquals("The image property must be set before calling dewarpImage()",
                assertThrows(Exception.class, () -> proxy.dewarpImage(callback)).getMessage());
        assertEquals("The image property must be set before calling getImage()",
                assertThrows(Exception.class, () -> proxy.getImage(callback)).getMessage());
        // Mode 3 must be rejected with IllegalArgumentException rather than ignored.
        assertThrows(IllegalArgumentException.class, () -> proxy.enhanceImage(3));
    }

    @Test
    public void anUnreadableImageFindsNoContour() throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A file no decoder can read; findContours must still call back once and report that
            // no contour was found.
            out.write("not an image".getBytes());
        }
        proxy.setImage(file.getPath());
        proxy.findContours(callback);
        ScanExample.settle(background);
        assertEquals(1, results.size());
        assertFalse(proxy.getContourFound());
    }

    private static void touch(View anchor, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; the last argument is the meta state, here none.
        anchor.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingAnAnchorMovesThatCorner() throws Exception {
        proxy.setImage(writePhoto(Bitmap.CompressFormat.PNG));
        proxy.findContours(callback);
        ScanExample.settle(background);
        RelativeLayout widget = (RelativeLayout) proxy.getOrCreateView().getNativeView();
        // The test relies on child 2 being the top-right anchor.
        View topRight = widget.getChildAt(2);
        // Robolectric lays windows out but draws none: draw one frame, where the outline places the anchors.
        widget.draw(new Canvas(Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888)));
        ScanExample.settle(background);
        assertEquals(View.VISIBLE, topRight.getVisibility());

        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) topRight.getLayoutParams();
        // Centre of the anchor in the widget's coordinates, taken from its margins because the
        // anchors are placed by margin.
        float x = at.leftMargin + topRight.getWidth() / 2f;
        float y = at.topMargin + topRight.getHeight() / 2f;
        touch(topRight, MotionEvent.ACTION_DOWN, x, y);
        // While the anchor is pressed, a MagnifyingGlassView must be the last child of the widget.
        assertTrue(widget.getChildAt(widget.getChildCount() - 1) instanceof MagnifyingGlassView);
        // Far to the right: the corner stops at the image's right edge, x = 200 in image pixels.
        touch(topRight, MotionEvent.ACTION_MOVE, x + 1000, y);
        touch(topRight, MotionEvent.ACTION_UP, x + 1000, y);
        // The child count must be five again once the finger lifts, which the test takes as the
        // magnifier being removed.
        assertEquals(5, widget.getChildCount());

        // The top edge now runs from x = 40 to x = 200, so the page is 160 wide.
        proxy.dewarpImage(callback);
        ScanExample.settle(background);
        // Only the width is checked, within 4 pixels of 160.
        assertEquals(160, resultImage().getWidth(), 4);
    }
}
