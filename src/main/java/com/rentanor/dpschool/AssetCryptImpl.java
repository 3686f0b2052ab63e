package com.rentanor.dpschool;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app's asset crypt. A full build generates it to hold the app's scripts; this code holds
 * none.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {
}
