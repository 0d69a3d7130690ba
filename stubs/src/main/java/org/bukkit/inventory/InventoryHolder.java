// Stand-in (stubs/) für die Bukkit-API: Besitzer eines Inventars.
package org.bukkit.inventory;

public interface InventoryHolder {
}
