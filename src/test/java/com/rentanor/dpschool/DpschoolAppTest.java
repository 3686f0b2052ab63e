/*
 * Starts the launcher activity under Robolectric and checks three things in turn: the package's
 * launch intent names DpschoolActivity, the started activity runs in a DpschoolApplication, and
 * the custom module infos were registered in the order listed.
 */
package com.rentanor.dpschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DpschoolAppTest {
    @Test
    public void launcherStartsTheApplication() {
        // The launch intent comes from the package manager, so this also checks the manifest's
        // launcher entry rather than naming the activity directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(DpschoolActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(DpschoolActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof DpschoolApplication);
        // The last module info is registered after both onAppCreate hooks, so onCreate ran to its end.
        List<String> ids = new ArrayList<String>();
        for (KrollModuleInfo info : KrollModule.getCustomModuleInfoList()) {
            ids.add(info.getId());
        }
        // The stub KrollModule keeps infos in a LinkedHashMap keyed by id, so this list is in
        // first-registration order and a repeated id appears once.
        assertEquals(List.of("ti.imagefactory", "ti.docscanner", "firebase.core", "firebase.cloudmessaging",
                "ti.playservices"), ids);
    }
}
