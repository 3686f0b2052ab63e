/*
 * Boots the Titanium application. It installs app metadata and asset handling, runs the base
 * setup, registers five native extension modules with a V8 runtime, and starts the Kroll runtime.
 * It then publishes module metadata and runs two modules' static onAppCreate hooks. Every step
 * runs once inside onCreate in a fixed order. A failure to load a module class or run a hook is
 * logged and rethrown as an unchecked exception, so startup stops rather than continuing without
 * that module.
 */
package com.rentanor.dpschool;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetCache;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class DpschoolApplication extends TiApplication {
    private static final String TAG = "DpschoolApplication";

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so the metadata object is already in place when the
        // base setup runs.
        this.appInfo = new DpschoolAppInfo(this);
        // Asset decryption is installed and the asset cache initialized ahead of the base setup,
        // so both are ready before any later step reads assets.
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
        KrollAssetCache.init(this);
        super.onCreate();
        postAppInfo();
        V8Runtime v8runtime = new V8Runtime();
        // Each bootstrap class is looked up by name at run time. A missing class surfaces as
        // ClassNotFoundException, is logged, and is rethrown wrapped, while RuntimeExceptions pass
        // through unwrapped.
        try {
            v8runtime.addExternalModule("ti.imagefactory", (Class) Class.forName("ti.imagefactory.TiModuleBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "ti.imagefactory.TiModuleBootstrap");
            throw (t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t));
        }
        try {
            v8runtime.addExternalModule("ti.docscanner", (Class) Class.forName("ti.docscanner.TidocscannerBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "ti.docscanner.TidocscannerBootstrap");
            throw (t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t));
        }
        try {
            v8runtime.addExternalModule("firebase.core", (Class) Class.forName("firebase.core.TiModuleBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "firebase.core.TiModuleBootstrap");
            throw (t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t));
        }
        try {
            v8runtime.addExternalModule("firebase.cloudmessaging", (Class) Class.forName("firebase.cloudmessaging.TiModuleBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "firebase.cloudmessaging.TiModuleBootstrap");
            throw (t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t));
        }
        try {
            v8runtime.addExternalModule("ti.playservices", (Class) Class.forName("ti.playservices.TiModuleBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "ti.playservices.TiModuleBootstrap");
            throw (t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t));
        }
        // The runtime is initialized only after all five modules have been added, so it receives
        // the fully populated module list.
        KrollRuntime.init(this, v8runtime);
        // postOnCreate follows runtime initialization, and the module metadata and hooks below run
        // only after both.
        postOnCreate();
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("imagefactory", "ti.imagefactory", "0aab25d7-0486-40ab-94a3-ed4f9a293414", "5.0.0", "Image Factory", "Sam Placeholder", "Apache License, Version 2.0", "Copyright (c) 2013-2017 by Appcelerator,  Inc."));
        // onAppCreate is a static method taking the application, so invoke(null, this) runs it
        // without an instance.
        try {
            Method onAppCreate = Class.forName("ti.docscanner.TidocscannerModule").getMethod("onAppCreate", TiApplication.class);
            onAppCreate.invoke(null, this);
        } catch (Throwable t) {
            Throwable cause = t;
            Log.e(TAG, "Error invoking: " + "ti.docscanner.TidocscannerModule" + ".onAppCreate()");
            // Reflection wraps anything the hook throws in InvocationTargetException. Unwrapping
            // rethrows the hook's own exception, so the real cause propagates.
            if ((cause instanceof InvocationTargetException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw (cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause));
        }
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("tidocscanner", "ti.docscanner", "8863c9ae-75af-47bf-8922-dd26cfb32e68", "3.0.0", "tidocscanner", "Chris Demo", "Specify your license", "Copyright (c) 2014 by Your Company"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-firebase-core", "firebase.core", "ab3474fc-9923-4cda-a651-0dfc2ba3ad4c", "6.1.1", "titanium-firebase-core", "Alex Sample", "Apache 2", "Copyright (c) 2017-present by Alex Sample"));
        try {
            // Same hook pattern for the messaging module, run after the core module's metadata has
            // been registered.
            Method onAppCreate = Class.forName("firebase.cloudmessaging.CloudMessagingModule").getMethod("onAppCreate", TiApplication.class);
            onAppCreate.invoke(null, this);
        } catch (Throwable t) {
            Throwable cause = t;
            Log.e(TAG, "Error invoking: " + "firebase.cloudmessaging.CloudMessagingModule" + ".onAppCreate()");
            if ((cause instanceof InvocationTargetException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            throw new RuntimeException(cause);
        }
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-firebase-cloud-messaging", "firebase.cloudmessaging", "61e63a26-50eb-4ec9-9199-aff987a96a67", "3.1.1", "titanium-firebase-cloud-messaging", "Jordan Example", "Apache 2", "Copyright (c) 2018-present by Jordan Example"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("playservices", "ti.playservices", "32184149-411f-436b-92a8-c6ddb98a5fb6", "17.5.0", "Titanium Google Play Services module.", "", "Apache Public License v2", "Copyright (c) 2017-2020 by Axway Appcelerator"));
    }

    /**
     * Left empty, so no check is made on the custom modules.
     */
    @Override
    public void verifyCustomModules(TiRootActivity tiRootActivity) {
    }
}
