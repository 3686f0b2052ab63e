// Stand-in for the Titanium SDK's asset helper: keeps the app's asset crypt; reads no asset.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {
    private static AssetCrypt assetCrypt;

    public interface AssetCrypt {
    }

    public static void setAssetCrypt(AssetCrypt crypt) {
        assetCrypt = crypt;
    }
}
