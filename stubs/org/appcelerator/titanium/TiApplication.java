// Stand-in for the Titanium SDK's application class: only the members that the app calls.
package org.appcelerator.titanium;

import android.app.Application;

public class TiApplication extends Application {
    protected ITiAppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void postAppInfo() {
    }

    public void postOnCreate() {
    }

    public void verifyCustomModules(TiRootActivity rootActivity) {
    }
}
