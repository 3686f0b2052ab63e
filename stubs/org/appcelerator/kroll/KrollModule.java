// Stand-in for the Titanium SDK's module base class: keeps the module infos that the app registers.
package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KrollModule {
    private static final Map<String, KrollModuleInfo> customModuleInfos = new LinkedHashMap<String, KrollModuleInfo>();

    public static void addCustomModuleInfo(KrollModuleInfo info) {
        customModuleInfos.put(info.getId(), info);
    }

    public static List<KrollModuleInfo> getCustomModuleInfoList() {
        return new ArrayList<KrollModuleInfo>(customModuleInfos.values());
    }
}
