// Stand-in (stubs/) für die Bukkit-API: ein Plugin.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
