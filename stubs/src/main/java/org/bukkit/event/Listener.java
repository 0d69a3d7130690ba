// Stand-in (stubs/) für die Bukkit-API: Klasse mit @EventHandler-Methoden.
package org.bukkit.event;

public interface Listener {
}
