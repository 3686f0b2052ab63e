// Stand-in for the Titanium SDK's native module entry point, bound by the JavaScript engine.
package org.appcelerator.kroll;

public interface KrollExternalModule {
    void bootstrap();
}
