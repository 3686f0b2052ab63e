/*
 * Supplies the app's fixed metadata to the Titanium runtime through the ITiAppInfo interface.
 * Every getter returns a constant, and nothing is read from the TiApplication passed to the
 * constructor, so instances hold no state.
 */
package com.rentanor.dpschool;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class DpschoolAppInfo implements ITiAppInfo {
    private static final String LCAT = "AppInfo";

    /**
     * The application argument is neither stored nor used.
     */
    public DpschoolAppInfo(TiApplication tiApplication) {
    }

    @Override
    public String getBuildType() {
        return "";
    }

    @Override
    public String getCopyright() {
        return "2017 by Sample Studio Inc";
    }

    @Override
    public String getDeployType() {
        return "production";
    }

    @Override
    public String getDescription() {
        return "not specified";
    }

    @Override
    public String getGUID() {
        return "00000000-0000-0000-0000-000000000000";
    }

    @Override
    public String getIcon() {
        return "appicon.png";
    }

    @Override
    public String getId() {
        return "com.rentanor.dpschool";
    }

    @Override
    public String getName() {
        return "Campus Portal";
    }

    @Override
    public String getPublisher() {
        return "sampleuser";
    }

    @Override
    public String getUrl() {
        return "http://www.sample-app.example";
    }

    /**
     * Same string as BuildConfig.VERSION_NAME; changing one without the other makes the two
     * disagree.
     */
    @Override
    public String getVersion() {
        return "4.8.24";
    }

    /**
     * Hard-coded false, so this metadata never turns analytics on.
     */
    @Override
    public boolean isAnalyticsEnabled() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }
}
