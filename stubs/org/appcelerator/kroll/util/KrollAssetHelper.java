// Stand-in for the Titanium SDK's asset helper: takes the app's asset crypt and reads no asset.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {
    public interface AssetCrypt {
    }

    /**
     * The crypt is dropped here; the SDK keeps it for reading assets.
     */
    public static void setAssetCrypt(AssetCrypt crypt) {
    }
}
