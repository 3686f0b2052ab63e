// Stand-in for the Titanium SDK's binding annotations, read by its build tools.
package org.appcelerator.kroll.annotations;

public @interface Kroll {
    @interface module {}
    @interface method {}
    @interface getProperty {}
    @interface setProperty {}
    @interface constant {}
}
