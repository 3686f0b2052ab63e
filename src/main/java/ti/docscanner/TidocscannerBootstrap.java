/*
 * Titanium calls bootstrap when loading this module, and it delegates straight to native code.
 */
package ti.docscanner;

import org.appcelerator.kroll.KrollExternalModule;

public class TidocscannerBootstrap implements KrollExternalModule {
  @Override
  public void bootstrap() {
    nativeBootstrap();
  }

  private native void nativeBootstrap();
}
