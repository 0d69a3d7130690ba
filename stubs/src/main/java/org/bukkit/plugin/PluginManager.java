// Stand-in (stubs/) für die Bukkit-API: meldet Listener an.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
}
