// Stand-in for the Titanium SDK's file object handed to a script.
package ti.modules.titanium.filesystem;

import java.io.File;

public class FileProxy {
    private final File file;

    public FileProxy(File file) {
        this.file = file;
    }

    public File getBaseFile() {
        return file;
    }
}
