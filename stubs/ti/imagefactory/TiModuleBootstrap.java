// Stand-in for the ti.imagefactory Titanium module's entry point; its binding belongs to the JavaScript engine.
package ti.imagefactory;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
    @Override
    public void bootstrap() {
    }
}
