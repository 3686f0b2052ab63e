/*
 * Declares the Titanium module that publishes the enhancement constants used by enhanceImage, plus
 * an example method and property that only log.
 */
package ti.docscanner;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module
public class TidocscannerModule extends KrollModule
{
  private static final String LCAT = "TidocscannerModule";

  /**
   * Each constant is an EnhanceKind ordinal, so passing it to enhanceImage selects the matching
   * enum value.
   */
  @Kroll.constant public static final int NO_ENHANCE = ScannerView.EnhanceKind.EnhanceKindNormal.ordinal();
  @Kroll.constant public static final int GRAY_ENHANCE = ScannerView.EnhanceKind.EnhanceKindGray.ordinal();
  @Kroll.constant public static final int COLOR_ENHANCE = ScannerView.EnhanceKind.EnhanceKindColor.ordinal();

  // Called when the app is created
  public static void onAppCreate(TiApplication app) {
    Log.d(LCAT, "inside onAppCreate");
  }

  @Kroll.method
  public String example() {
    Log.d(LCAT, "example called");
    return "hello world";
  }

  @Kroll.getProperty @Kroll.method
  public String getExampleProp() {
    Log.d(LCAT, "get example property");
    return "hello world";
  }

  @Kroll.setProperty @Kroll.method
  public void setExampleProp(String value) {
    // The value is only logged, not stored, so getExampleProp keeps returning the same fixed
    // string.
    Log.d(LCAT, "set example property: " + value);
  }

}
