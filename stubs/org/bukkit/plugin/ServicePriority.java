// Stand-in for the Bukkit API's ServicePriority: which of several providers of a service is handed out.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
