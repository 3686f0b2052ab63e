// Stand-in for the firebase.cloudmessaging Titanium module's entry point; its binding belongs to the JavaScript engine.
package firebase.cloudmessaging;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
    @Override
    public void bootstrap() {
    }
}
