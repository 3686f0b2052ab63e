package ti.docscanner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.rentanor.dpschool.DpschoolActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: opens the app under Robolectric and scans one page as the app's script would.
 * Run: mvn -q test -Dtest=ScanExample -Dimage=PHOTO -Dout=PNG [-Denhance=GRAY_ENHANCE|COLOR_ENHANCE|NO_ENHANCE]
 * [-Drotate=N] (N quarter turns right, or left where N is negative)
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
    /** Opens the launcher activity and puts a scanner view, made as the runtime makes it, in its window. */
    static ScannerViewProxy openScanner(PausedExecutorService background) {
        // AsyncTasks go to this paused executor, so they run only when settle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Activity activity = Robolectric.buildActivity(DpschoolActivity.class).setup().get();
        ScannerViewProxy proxy = new ScannerViewProxy();
        proxy.setActivity(activity);
        TiUIView view = proxy.getOrCreateView();
        // The view's autofill wishes become MATCH_PARENT; otherwise it wraps its content.
        activity.setContentView(view.getNativeView(), new ViewGroup.LayoutParams(
                view.getLayoutParams().autoFillsWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                view.getLayoutParams().autoFillsHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return proxy;
    }

    /** Runs what was posted to the main thread and the background tasks that it started, until none is left. */
    static void settle(PausedExecutorService background) {
        // Main-thread work can start background tasks whose results post back to the main thread,
        // so repeat until a pass runs no background task.
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    @Test
    public void scan() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ScannerViewProxy proxy = openScanner(background);
        final List<HashMap> results = new ArrayList<HashMap>();
        KrollFunction callback = (self, event) -> results.add(event);

        proxy.setImage(System.getProperty("image"));
        proxy.findContours(callback);
        settle(background);
        System.out.println("contourFound: " + proxy.getContourFound());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Scanner")) {
            System.out.println(item.msg);
        }

        proxy.dewarpImage(callback);
        settle(background);
        // The enhance property names a static int field of the module, read by reflection; an
        // unknown name throws NoSuchFieldException.
        proxy.enhanceImage(TidocscannerModule.class.getField(System.getProperty("enhance", "COLOR_ENHANCE")).getInt(null));
        // Unset or not a number gives 0 turns.
        int turns = Integer.getInteger("rotate", 0);
        for (int i = 0; i < Math.abs(turns); i++) {
            if (turns > 0) {
                proxy.rotateRight();
            } else {
                proxy.rotateLeft();
            }
        }
        settle(background);

        proxy.getImage(callback);
        settle(background);
        // Each callback adds an event, so the last one is the getImage result.
        Bitmap image = ((TiBlob) results.get(results.size() - 1).get("image")).getImage();
        try (FileOutputStream out = new FileOutputStream(System.getProperty("out"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + System.getProperty("out") + ": " + image.getWidth() + "x" + image.getHeight());
    }
}
