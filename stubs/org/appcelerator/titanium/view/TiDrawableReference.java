// Stand-in for the Titanium SDK's image reference: decodes an image file or a blob's image and
// reads a file's EXIF orientation.
package org.appcelerator.titanium.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.proxy.TiViewProxy;

public class TiDrawableReference {
    private String path;
    private Bitmap image;

    public static TiDrawableReference fromFile(Activity activity, File file) {
        TiDrawableReference ref = new TiDrawableReference();
        ref.path = file.getPath();
        return ref;
    }

    public static TiDrawableReference fromUrl(TiViewProxy proxy, String url) {
        return fromFile(proxy.getActivity(), new File(url.startsWith("file://") ? url.substring(7) : url));
    }

    /**
     * Only a TiBlob gives an image in this stub; any other object leaves a reference whose
     * getBitmap returns null, unlike Titanium, which also accepts a URL string or a file proxy.
     */
    public static TiDrawableReference fromObject(Activity activity, Object object) {
        TiDrawableReference ref = new TiDrawableReference();
        if (object instanceof TiBlob) {
            ref.image = ((TiBlob) object).getImage();
        }
        return ref;
    }

    public Bitmap getBitmap() {
        return path != null ? BitmapFactory.decodeFile(path) : image;
    }

    /** The EXIF rotation in degrees that turns the decoded image upright; 0 without one. */
    public int getOrientation() {
        if (path == null) {
            return 0;
        }
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
