// Stand-in for the Titanium SDK's script-side object of a proxy.
package org.appcelerator.kroll;

public class KrollObject {
}
