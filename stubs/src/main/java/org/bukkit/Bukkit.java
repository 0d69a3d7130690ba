// Stand-in (stubs/) für die Bukkit-API: statischer Zugang zum Server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.StandInInventory;
import org.bukkit.standin.StandInServer;

public final class Bukkit {
    /** Vom Stand-in-Server beim Erstellen gesetzt. */
    public static StandInServer server;

    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Player getPlayer(UUID uuid) { return server.getPlayer(uuid); }
    public static BukkitScheduler getScheduler() { return server; }
    public static Advancement getAdvancement(NamespacedKey key) { return server.advancements.get(key); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is ignored in this stub, unlike Bukkit, whose inventory returns it as
        // its holder.
        return new StandInInventory(size, title);
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.recipes.putIfAbsent(((ShapedRecipe) recipe).getKey(), recipe) == null;
    }

    public static boolean removeRecipe(NamespacedKey key) {
        return server.recipes.remove(key) != null;
    }
}
