// Stand-in (stubs/) für die Bukkit-API: das Inventar eines Spielers.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getHelmet();

    ItemStack getItemInMainHand();
}
