// Stand-in for Realistic World Generator's ServerVersion: the server version it hands to block placers.
package net.sourcewriters.spigot.rwg.legacy.api.version.util;

public class ServerVersion {
}
