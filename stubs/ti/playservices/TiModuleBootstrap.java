// Stand-in for the ti.playservices Titanium module's entry point; its binding belongs to the JavaScript engine.
package ti.playservices;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
    @Override
    public void bootstrap() {
    }
}
