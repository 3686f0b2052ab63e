// Stand-in for the Titanium SDK's view wrapper: holds the native view and its layout wishes.
package org.appcelerator.titanium.view;

import android.view.View;

import org.appcelerator.titanium.proxy.TiViewProxy;

public abstract class TiUIView {
    protected TiViewProxy proxy;
    private final LayoutParams layoutParams = new LayoutParams();
    private View nativeView;

    public static class LayoutParams {
        public boolean autoFillsWidth;
        public boolean autoFillsHeight;
    }

    public TiUIView(TiViewProxy proxy) {
        this.proxy = proxy;
    }

    public TiViewProxy getProxy() {
        return proxy;
    }

    public LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Only stores the view, unlike Titanium, whose setNativeView also registers touch and focus
     * listeners on it.
     */
    public void setNativeView(View view) {
        nativeView = view;
    }

    public View getNativeView() {
        return nativeView;
    }
}
