// Stand-in (stubs/) für die Bukkit-API: ein Rezept.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
