// Stand-in (stubs/) für die Bukkit-API: eine Aufgabe, die sich selbst plant.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * No already-scheduled check here; Bukkit throws IllegalStateException on reuse.
     */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
    }
}
