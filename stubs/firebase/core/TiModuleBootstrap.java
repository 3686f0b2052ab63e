// Stand-in for the firebase.core Titanium module's entry point; its binding belongs to the JavaScript engine.
package firebase.core;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
    @Override
    public void bootstrap() {
    }
}
