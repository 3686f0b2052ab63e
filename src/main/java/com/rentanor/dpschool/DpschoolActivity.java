/*
 * Subclasses TiRootActivity without adding any member, so it behaves exactly as its parent.
 */
package com.rentanor.dpschool;

import org.appcelerator.titanium.TiRootActivity;

public final class DpschoolActivity extends TiRootActivity {
}
