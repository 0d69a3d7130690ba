// Stand-in (stubs/) für die Bukkit-API: eine geplante Aufgabe.
package org.bukkit.scheduler;

public interface BukkitTask {
    boolean isCancelled();

    void cancel();
}
