// Stand-in (stubs/) für die Bukkit-API: der Server, wie ein Plugin ihn sieht.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
