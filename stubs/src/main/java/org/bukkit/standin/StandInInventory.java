// Stand-in (stubs/) für den Minecraft-Server: ein Inventar für alle Arten (Fenster, Spieler, Crafting-Feld).
package org.bukkit.standin;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory, CraftingInventory {
    public final String title;
    private final ItemStack[] contents;
    private ItemStack helmet;
    /**
     * Helmet and main hand are kept apart from contents in this stub, unlike Bukkit, where they
     * occupy slots of the player inventory.
     */
    private ItemStack mainHand;
    private ItemStack result;

    public StandInInventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return contents.length; }
    @Override public ItemStack getItem(int slot) { return contents[slot]; }
    @Override public void setItem(int slot, ItemStack item) { contents[slot] = item; }
    @Override public ItemStack[] getMatrix() { return contents.clone(); }
    @Override public ItemStack getResult() { return result; }
    @Override public void setResult(ItemStack item) { result = item; }
    @Override public ItemStack getHelmet() { return helmet; }
    public void setHelmet(ItemStack item) { helmet = item; }
    @Override public ItemStack getItemInMainHand() { return mainHand; }
    public void setItemInMainHand(ItemStack item) { mainHand = item; }
}
