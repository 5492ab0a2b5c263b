// Stand-in for LibsDisguises' DisguiseUtilities: the stand-in keeps no timer, so a reset has nothing to do.
package me.libraryaddict.disguise.utilities;

public class DisguiseUtilities {
    public static void resetPluginTimer() {
    }
}
