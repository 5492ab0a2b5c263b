package ia.command;

import java.io.File;

/**
 * Reads where a content file lies.
 */
public class PathHelper {
    /**
     * The namespace folder (the one right under "contents") that holds the file.
     */
    public static String getNamespace(File file) {
        // Walks up from the file's folder. contents/foo/items/a.yml gives foo. Gives null if no
        // ancestor sits right under a folder named contents.
        for (File folder = file.getParentFile(); folder != null && folder.getParentFile() != null; folder = folder.getParentFile()) {
            if (folder.getParentFile().getName().equals("contents")) {
                return folder.getName();
            }
        }
        return null;
    }
}
