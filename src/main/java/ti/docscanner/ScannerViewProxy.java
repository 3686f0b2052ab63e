/*
 * Exposes the scanner view to JavaScript. Each method posts its work to the main thread with
 * TiMessenger, because the view touches Android widgets and starts AsyncTasks there; results come
 * back through script callbacks. The isImageSet flag gates findContours, dewarpImage and getImage,
 * which throw when no image has been assigned, while rotation and enhancement run without that
 * check.
 */
package ti.docscanner;

import android.app.Activity;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class ScannerViewProxy extends TiViewProxy
{
    private static final String LCAT = "ScannerViewProxy";
    /**
     * Set on the first image assignment and never reset.
     */
    private boolean isImageSet = false;

    @Override
    public TiUIView createView(Activity activity) {

      // The view is made to fill its parent in both directions.
      TiUIView scannerView = new ScannerView(this);
      scannerView.getLayoutParams().autoFillsHeight = true;
      scannerView.getLayoutParams().autoFillsWidth = true;
      return scannerView;
    }

    private ScannerView getScannerView() {
      // The view is created on demand, so a method called before the view is shown still has a
      // target.
      return (ScannerView) getOrCreateView();
    }

    @Kroll.method
    public void findContours(final KrollFunction callback) throws Exception {
      final ScannerView view = getScannerView();
      if (!isImageSet) throw new Exception(
          "The image property must be set before calling findContours()");
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          view.findContours(callback);
        };
      });
    }

    @Kroll.getProperty @Kroll.method
    public boolean getContourFound() {
      return getScannerView().isContourFound();
    }

    @Kroll.method
    public void dewarpImage(final KrollFunction callback) throws Exception {
      getScannerView();
      if (!isImageSet) throw new Exception(
          "The image property must be set before calling dewarpImage()");
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          getScannerView().dewarpImage(callback);
        };
      });
    }

    @Kroll.method
    public void getImage(final KrollFunction callback) throws Exception {
      getScannerView();
      if (!isImageSet) throw new Exception(
          "The image property must be set before calling getImage()");
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          getScannerView().getImage(callback);
        }
      });
    }

    @Kroll.setProperty @Kroll.method
    public void setImage(final Object imageThing) {
      // The flag is set before decoding runs on the main thread, so later calls pass the check
      // even when the image fails to decode.
      isImageSet = true;
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          getScannerView().setImage(imageThing);
        }
      });
    }
    
    @Kroll.method 
    public void rotateLeft() {
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          getScannerView().rotateLeft();
        }
      });
    }

    @Kroll.method 
    public void rotateRight() {
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          getScannerView().rotateRight();
        }
      });
    }
    
    @Kroll.method
    public void enhanceImage(int kind) {
      ScannerView.EnhanceKind[] kinds = ScannerView.EnhanceKind.values();
      // Example: kind 1 selects EnhanceKindGray, while 3 or -1 throws before anything is posted.
      if (kind >= kinds.length || kind < 0) 
        throw new IllegalArgumentException("bad value for enhance kind argument");
      final ScannerView.EnhanceKind fkind = kinds[kind];
      TiMessenger.postOnMain(new Runnable() {
        public void run() {
          getScannerView().enhanceImage(fkind);
        };
      }); 
    }
}
