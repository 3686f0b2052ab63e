// Stand-in for the Titanium SDK's script asset cache; this code holds no scripts to cache.
package org.appcelerator.kroll.util;

import android.content.Context;

public class KrollAssetCache {
    public static void init(Context context) {
    }
}
