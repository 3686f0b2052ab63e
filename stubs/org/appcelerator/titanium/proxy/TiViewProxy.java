// Stand-in for the Titanium SDK's view proxy: the script's handle on a view, which it creates once
// for the activity that the runtime gives it.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollObject;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy {
    private final KrollObject krollObject = new KrollObject();
    private Activity activity;
    private TiUIView view;

    public abstract TiUIView createView(Activity activity);

    public TiUIView getOrCreateView() {
        if (view == null) {
            view = createView(getActivity());
        }
        return view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public KrollObject getKrollObject() {
        return krollObject;
    }
}
