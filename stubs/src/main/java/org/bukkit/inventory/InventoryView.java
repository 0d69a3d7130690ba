// Stand-in (stubs/) für die Bukkit-API: ein geöffnetes Inventar.
package org.bukkit.inventory;

public interface InventoryView {
}
