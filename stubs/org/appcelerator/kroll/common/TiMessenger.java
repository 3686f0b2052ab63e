// Stand-in for the Titanium SDK's messenger: runs work on the main thread.
package org.appcelerator.kroll.common;

import android.os.Handler;
import android.os.Looper;

public class TiMessenger {
    public static void postOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
