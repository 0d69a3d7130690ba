// Stand-in (stubs/) für die Bukkit-API: ein liegendes Item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
