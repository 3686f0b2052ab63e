// Stand-in for the firebase.cloudmessaging Titanium module: a messaging service that is not run here.
package firebase.cloudmessaging;

import org.appcelerator.titanium.TiApplication;

public class CloudMessagingModule {
    public static void onAppCreate(TiApplication app) {
    }
}
