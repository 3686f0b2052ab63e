// Stand-in for the Titanium SDK's script function, handed in by the runtime.
package org.appcelerator.kroll;

import java.util.HashMap;

public interface KrollFunction {
    Object call(KrollObject thisObject, HashMap args);
}
