/*
 * Builds a craftable nether star tagged with a persistent-data marker, registers its shaped recipe
 * on construction, and lets a player in spectator mode revive themselves by using it from the main
 * hand. The constructor stores its collaborators and then calls registerRecipe, which takes
 * getReviveItem as the recipe result. onPlayerInteract recognizes the item through isReviveItem,
 * then checks the PlayerDataManager counters and config values. If every check passes, it switches
 * the player to survival, sets their health, records the revive and consumes one item.
 */
package de.Dortania.revivesystem;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class ReviveItem implements Listener {

    private final PlayerDataManager dataManager;
    private final JavaPlugin plugin;
    private final MessageManager messageManager;
    /**
     * Creation and detection both build the marker key from this name, so changing it stops older
     * items from matching the tag check.
     */
    public static final String PDC_KEY_NAME = "revive_item";

    public ReviveItem(JavaPlugin plugin, PlayerDataManager dataManager, MessageManager messageManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.messageManager = messageManager;
        // This runs last because getReviveItem needs plugin and messageManager already assigned.
        registerRecipe();
    }

    private void registerRecipe() {
        ItemStack reviveItem = getReviveItem();
        NamespacedKey key = new NamespacedKey(plugin, "revive_item");

        // Removing any recipe under this key first lets registration run again without colliding
        // with an existing recipe of the same key.
        Bukkit.removeRecipe(key);

        ShapedRecipe recipe = new ShapedRecipe(key, reviveItem);
        // The spaces are empty slots: head at top middle, gold on both sides of the emerald, totem
        // at bottom middle.
        recipe.shape(" H ", "GEG", " R ");
        recipe.setIngredient('H', Material.PLAYER_HEAD);
        recipe.setIngredient('G', Material.GOLD_INGOT);
        recipe.setIngredient('E', Material.EMERALD);
        recipe.setIngredient('R', Material.TOTEM_OF_UNDYING);
        Bukkit.addRecipe(recipe);
    }

    public ItemStack getReviveItem() {
        ItemStack item = new ItemStack(Material.NETHER_STAR);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(messageManager.get("revive_item_name"));
        meta.setLore(Arrays.asList(messageManager.get("revive_item_lore")));

        NamespacedKey pdcKey = new NamespacedKey(plugin, PDC_KEY_NAME);
        // Only the key's presence is checked later, so the byte value 1 just marks the item.
        meta.getPersistentDataContainer().set(pdcKey, PersistentDataType.BYTE, (byte) 1);

        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Das Event kommt einmal je Hand; das Item liegt in der Haupthand.
        if (event.getHand() != EquipmentSlot.HAND) return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        // 1. Prüfen, ob das richtige Item in der Hand gehalten wird.
        if (!isReviveItem(item)) {
            return;
        }

        // --- Configs auslesen ---
        boolean allowSelfRevive = plugin.getConfig().getBoolean("revive.allow-self-revive", false);
        // Unset keys fall back to these defaults: self-revive off, one death, 20 health.
        int deathsRequired = plugin.getConfig().getInt("revive.deaths-required", 1);
        double reviveHealth = plugin.getConfig().getDouble("revive.revive-health", 20.0);

        // 2. Voraussetzungen prüfen: Genügend Tode UND nicht bereits wiederbelebt.
        if (dataManager.getDeaths(player.getUniqueId()) < deathsRequired || !dataManager.canBeRevived(player.getUniqueId())) {
            player.sendMessage(messageManager.get("cant_use_revive"));
            return;
        }

        // 3. Prüfen, ob der Spieler tot (Zuschauer) ist und die Selbst-Belebung per Config erlaubt ist.
        if (!allowSelfRevive || player.getGameMode() != GameMode.SPECTATOR) {
            player.sendMessage(messageManager.get("cant_use_revive"));
            return;
        }

        // --- Wenn alle Bedingungen erfüllt sind, Wiederbelebung durchführen ---
        player.setGameMode(GameMode.SURVIVAL);
        // The configured health is capped at 20, so 30 becomes 20 while 10 stays 10.
        player.setHealth(Math.min(reviveHealth, 20.0));
        dataManager.incrementRevives(player.getUniqueId());
        player.sendMessage(messageManager.get("revived"));
        item.setAmount(item.getAmount() - 1);
    }

    private boolean isReviveItem(ItemStack item) {
        // A stack without item meta can carry neither the tag nor a display name, so it is
        // rejected here.
        if (item == null || item.getType() != Material.NETHER_STAR || !item.hasItemMeta()) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        NamespacedKey pdcKey = new NamespacedKey(plugin, PDC_KEY_NAME);

        if (meta.getPersistentDataContainer().has(pdcKey, PersistentDataType.BYTE)) {
            return true;
        }

        // Fallback: Prüft auf den festen Namen
        if (meta.hasDisplayName() && meta.getDisplayName().equals("§bRevive Item")) {
            return true;
        }

        return false;
    }
}
