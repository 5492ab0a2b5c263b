package ia.command;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The namespace folders under the plug-in's contents folder.
 */
public class ContentFolders {
    public static File getRoot() {
        return new File(Main.getInstance().getDataFolder(), "contents");
    }

    public static List<File> getFolders() {
        // listFiles returns null when the folder is missing or can't be read, and the file system
        // fixes the order.
        File[] folders = getRoot().listFiles(File::isDirectory);
        return folders == null ? List.of() : Arrays.asList(folders);
    }
}
