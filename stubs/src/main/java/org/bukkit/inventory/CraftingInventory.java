// Stand-in (stubs/) für die Bukkit-API: ein Crafting-Feld.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack[] getMatrix();

    ItemStack getResult();

    void setResult(ItemStack result);
}
