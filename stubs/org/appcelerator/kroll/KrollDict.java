// Stand-in for the Titanium SDK's dictionary handed to and from scripts.
package org.appcelerator.kroll;

import java.util.HashMap;

public class KrollDict extends HashMap<String, Object> {
}
