// Stand-in for the Bukkit API's RayTraceResult (type only).
package org.bukkit.util;

public class RayTraceResult {
}
