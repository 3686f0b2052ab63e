/*
 * Wraps a native document-scanner widget as a Titanium view: a loaded image is decoded, turned
 * upright, then given both to a Scanner for processing and to the native widget for display.
 * Contour detection, dewarping and enhancement run in AsyncTask background work; the widget is
 * updated in onPostExecute on the UI thread, and the first two then fire a script callback.
 * mContour is the shared state that ties the steps together: setImage clears it, findContours
 * fills it, and dewarpImage does nothing without it. Rotation only changes mRotationAngle and
 * animates the image view, and getImage passes that angle to the Scanner when it fetches the
 * result.
 */
package ti.docscanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.tt.docscanner.Scanner;

import java.util.ArrayList;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiDrawableReference;
import org.appcelerator.titanium.view.TiUIView;

import ti.modules.titanium.filesystem.FileProxy;

class ScannerView extends TiUIView {
  protected static final String TAG = "ScannerView";

  /**
   * Native widget that shows the image and the contour overlay; it is installed as this view's
   * native view.
   */
  private com.tt.docscanner.ScannerView mScannerView;
  /**
   * Corner points from the last successful findContour; null after setImage or when nothing has
   * been found.
   */
  private ArrayList<PointF> mContour = null;
  private Scanner mScanner = null;
  /**
   * Accumulated rotation in degrees, always a multiple of 90 but never wrapped, so it can be
   * negative or exceed 360.
   */
  private int mRotationAngle = 0;
  private boolean mSourceImageSet = false;


  public ScannerView(TiViewProxy proxy) {
    super(proxy);
    mScanner = new Scanner();
    mScannerView = new com.tt.docscanner.ScannerView(proxy.getActivity());
    setNativeView(mScannerView);
  }

  /**
   * Picks the TiDrawableReference factory by argument type: a FileProxy is read from its base
   * file, a String is resolved as a URL against the proxy, and anything else goes to fromObject.
   */
  private TiDrawableReference makeImageSource(Object file) {
    TiDrawableReference ref;

    if (file instanceof FileProxy) {
      ref = TiDrawableReference.fromFile(proxy.getActivity(),
              ((FileProxy) file).getBaseFile());
    }
    else if (file instanceof String) {
      ref = TiDrawableReference.fromUrl(proxy, (String) file);
    }
    else {
      ref = TiDrawableReference.fromObject(proxy.getActivity(), file);
    }

    return ref;
  }

  /**
   * Builds a new bitmap rotated around the origin; createBitmap sizes the output to the rotated
   * bounds, so a 400x300 source turned 90 degrees comes out 300x400.
   */
  private Bitmap getRotatedBitmap(Bitmap src, int degrees) {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
            src.getHeight(), matrix, false);
  }

  public void setImage(Object file) {
    // Cleared before decoding so that an old contour can never drive a dewarp of the new image,
    // even when decoding fails.
    mContour = null;

    TiDrawableReference imageSource = makeImageSource(file);
    int orientation = imageSource.getOrientation();
    Log.d(TAG, "image orientation: " + orientation);
    Bitmap bitmap = imageSource.getBitmap();
    if (bitmap == null) {
      Log.e(TAG, "image could not be decoded");
      return;
    }
    // Rotating here gives the Scanner and the display the same upright pixels, so detected contour
    // points line up with what is shown.
    if (orientation != 0) {
      bitmap = getRotatedBitmap(bitmap, orientation);
    }
    Log.d(TAG, "loaded image size: " + bitmap.getWidth() + ", " + bitmap.getHeight());
    mScanner.setBitmap(bitmap);
    mScannerView.setImageBitmap(bitmap);
  }

  public boolean isContourFound() {
    return mContour != null;
  }

  /**
   * Invokes the script function with the proxy's Kroll object as its receiver.
   */
  private void fireCallback(KrollFunction callback, KrollDict evt) {
    callback.call(getProxy().getKrollObject(), evt);
    return;
  }

  private void fireCallback(KrollFunction callback) {
    fireCallback(callback, new KrollDict());
    return;
  }

  /**
   * The callback fires whether or not a contour was found or an exception occurred, so callers
   * must check contourFound afterwards.
   */
  public void findContours(final KrollFunction callback) {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        try {
          // On an exception mContour keeps its previous value, which is null after a fresh
          // setImage.
          mContour = mScanner.findContour();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        if (mContour != null) mScannerView.setContour(mContour);
        fireCallback(callback);
      }
    };

    task.execute();
  }

  public void dewarpImage(final KrollFunction callback) {
    // Returns without firing the callback, so a script waiting on it gets no reply when no contour
    // exists.
    if (mContour == null) return;

    AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
      @Override
      protected Bitmap doInBackground(Void... params) {

        try {
          // Dewarping comes before color enhancement; an exception in either step skips the
          // display update but still fires the callback.
          mScanner.dewarpImage(mContour);
          mScanner.enhanceColor();
        }
        catch (Exception e) {
          e.printStackTrace();
          return null;
        }

        return mScanner.getProcessedImage();
      }

      protected void onPostExecute(Bitmap result) {
        if (result != null) mScannerView.setImageBitmap(result);
        // The overlay is cleared because the old contour points no longer match the dewarped
        // image.
        mScannerView.setContour(null);
        fireCallback(callback);
      };
    };

    task.execute();
    return;
  }

  /**
   * Runs synchronously and prefers the processed image, falling back to the dewarped one, both
   * rotated by mRotationAngle; when neither exists the event carries no image key.
   */
  public void getImage(KrollFunction callback) {
    Bitmap bm = mScanner.getProcessedImage(mRotationAngle);
    if (bm == null) {
      bm = mScanner.getDewarpedImage(mRotationAngle);
    }
    KrollDict evt = new KrollDict();
    if (bm != null) evt.put("image", TiBlob.blobFromImage(bm));
    fireCallback(callback, evt);
  }

  public boolean isImageSet() {
    return mSourceImageSet;
  }

  private enum RotateDirection {
    RotateLeft,
    RotateRight,
  }

  /**
   * Rotates the image view by 90 degrees and scales it so the turned drawable fits. For a portrait
   * drawable in a 1080x1920 view, nscale is 1080/1920 = 0.5625: going from 0 to 90 scales from 1
   * to 0.5625, and going back from 90 to 0 scales from 0.5625 to 1.
   */
  private void rotateViewAnimated(RotateDirection direction) {
    int startingAngle = mRotationAngle;
    ImageView view = mScannerView.getImageView();
    Drawable drawable = view.getDrawable();
    if (drawable == null) return;
    // Only the angle is changed here; the bitmap itself is untouched until getImage applies the
    // angle.
    mRotationAngle += direction == RotateDirection.RotateRight ? 90 : -90;
    Rect bounds = drawable.getBounds();
    float dwidth = bounds.width();
    float dheight = bounds.height();
    float width = view.getWidth();
    float height = view.getHeight();
    float nscale = 1.0f;
    if (dheight > dwidth) {
      nscale = width / height;
    }
    else {
      nscale = height / width;
    }
    float desiredWidth = nscale;
    float desiredHeight = nscale;

    // Turning sideways scales from full size down to fit; turning back scales up again
    boolean isPortrait = (Math.abs(mRotationAngle) / 90) % 2 == 1;
    if (!isPortrait) {
      desiredWidth = 1.0f;
      desiredHeight = 1.0f;
    }
    else {
      nscale = 1.0f;
    }

    Animation r = new RotateAnimation(startingAngle, mRotationAngle,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    r.setDuration(500);
    // Fill-after keeps the final transform on screen; it is visual only and does not change the
    // view's layout.
    r.setFillAfter(true);
    Animation s = new ScaleAnimation(nscale, desiredWidth, nscale,
            desiredHeight, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    s.setDuration(500);
    s.setFillAfter(true);
    // True shares the set's accelerate-decelerate interpolator, so rotation and scaling ease in
    // step.
    AnimationSet set = new AnimationSet(true);
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.setFillAfter(true);
    set.addAnimation(r);
    set.addAnimation(s);
    view.startAnimation(set);
  }

  public void rotateLeft() {
    rotateViewAnimated(RotateDirection.RotateLeft);
  }
  public void rotateRight() {
    rotateViewAnimated(RotateDirection.RotateRight);
  }

  /**
   * The enum ordinals are published as module constants and used as indices by the proxy, so
   * reordering these values changes the script-facing numbers.
   */
  public enum EnhanceKind {
    EnhanceKindNormal,
    EnhanceKindGray,
    EnhanceKindColor,
  };

  /**
   * Unlike the other tasks, this fires no callback; on an exception the displayed image stays as
   * it was, but the overlay is still cleared.
   */
  public void enhanceImage(final EnhanceKind kind) {
    AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
      @Override
      protected Bitmap doInBackground(Void... params) {

        try {
          if (kind == EnhanceKind.EnhanceKindColor) {
            mScanner.enhanceColor();
          }
          else if (kind == EnhanceKind.EnhanceKindGray) {
            mScanner.enhanceBW();
          }
          else {
            mScanner.resetEnhancement();
          }
          return mScanner.getProcessedImage();
        }
        catch (Exception e) {
          e.printStackTrace();
          return null;
        }
      }

      protected void onPostExecute(Bitmap result) {
        if (result != null) mScannerView.setImageBitmap(result);
        mScannerView.setContour(null);
      };
    };

    task.execute();
  }

}
