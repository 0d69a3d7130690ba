/*
 * Builds a plain player-head item and registers a shaped recipe of soul sand around a centre
 * player head, using that item with the placeholder name <Spieler> as its result. The recipe is
 * registered as soon as the object is constructed, and the per-player name and UUID are filled in
 * later by the craft preparation listener.
 */
package de.Dortania.revivesystem;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Erstellt das Respawn-Platz Item und das Crafting-Rezept.
 * Rezept: S S S / S P S / S S S (S=Soulsand, P=PLAYER_HEAD)
 */
public class RespawnPlatzItem implements Listener {

    private final JavaPlugin plugin;
    private final MessageManager messageManager;

    public RespawnPlatzItem(JavaPlugin plugin, MessageManager messageManager) {
        this.plugin = plugin;
        this.messageManager = messageManager;
        // Registration runs in the constructor, so every new instance registers the recipe again
        // under the same key.
        registerRecipe();
    }

    public ItemStack getRespawnPlatz(String playerName) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();

        Map<String, String> params = new HashMap<>();
        params.put("player", playerName);

        meta.setDisplayName(messageManager.format("respawn_platz_name", params));
        // The head gets no owner profile, so this item itself carries no player identity.
        meta.setOwnerProfile(null);
        head.setItemMeta(meta);
        return head;
    }

    private void registerRecipe() {
        ItemStack result = getRespawnPlatz("<Spieler>");
        NamespacedKey key = new NamespacedKey(plugin, "respawn_platz");

        // Removing the key first means registering again, as a second instance would, does not
        // clash with an earlier recipe of the same key.
        Bukkit.removeRecipe(key);

        ShapedRecipe recipe = new ShapedRecipe(key, result);
        recipe.shape("SSS", "SPS", "SSS");
        recipe.setIngredient('S', Material.SOUL_SAND);
        recipe.setIngredient('P', Material.PLAYER_HEAD);

        Bukkit.addRecipe(recipe);
    }
}
