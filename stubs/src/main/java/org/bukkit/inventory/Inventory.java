// Stand-in (stubs/) für die Bukkit-API: ein Inventar.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);
}
