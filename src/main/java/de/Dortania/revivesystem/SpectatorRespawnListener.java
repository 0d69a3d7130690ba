/*
 * Makes a player a spectator after respawning once their recorded deaths reach the configured
 * threshold and they can still be revived, then shows a chest view with one item listing their
 * level and playtime. The mode switch and view are delayed two ticks after the respawn event, and
 * the view is closed again after a configurable number of ticks.
 */
package de.Dortania.revivesystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Setzt Spieler nach dem Respawn in den Spectator-Modus und zeigt ein GUI mit ihren Statistiken.
 */
public class SpectatorRespawnListener implements Listener {

    private final PlayerDataManager dataManager;
    private final JavaPlugin plugin;
    private final MessageManager messageManager;

    public SpectatorRespawnListener(JavaPlugin plugin, PlayerDataManager dataManager, MessageManager messageManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.messageManager = messageManager;
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // With the default of 1, a player with 0 recorded deaths respawns normally and one with 1
        // or more becomes a spectator.
        int deathsRequired = plugin.getConfig().getInt("revive.deaths-required", 1);
        if (dataManager.getDeaths(player.getUniqueId()) < deathsRequired) return;
        if (!dataManager.canBeRevived(player.getUniqueId())) return;

        // Delayed by two ticks so the change happens after the respawn itself has been applied.
        new BukkitRunnable() {
            @Override
            public void run() {
                player.setGameMode(GameMode.SPECTATOR);
                showDeathInfoGUI(player);
            }
        }.runTaskLater(plugin, 2L);
    }

    private void showDeathInfoGUI(Player player) {
        int level = player.getLevel();
        // PLAY_ONE_MINUTE counts ticks despite its name; dividing by 20, 60 and 60 gives hours, so
        // 72000 ticks becomes 1.00.
        double playtimeHours = player.getStatistic(Statistic.PLAY_ONE_MINUTE) / 20.0 / 60.0 / 60.0;

        Map<String, String> params = new HashMap<>();
        params.put("level", String.valueOf(level));
        // Formatted with two decimals in the default locale, so the decimal separator may be a
        // comma.
        params.put("playtime", String.format("%.2f", playtimeHours));

        // 27 slots are three rows of nine; slot 13 below is the centre of the middle row.
        Inventory gui = Bukkit.createInventory(null, 27, messageManager.get("gui_title"));

        ItemStack info = new ItemStack(Material.PAPER);
        ItemMeta meta = info.getItemMeta();
        meta.setDisplayName(messageManager.get("stat_title"));
        List<String> lore = new ArrayList<>();
        lore.add(messageManager.format("stat_level", params));
        lore.add(messageManager.format("stat_playtime", params));
        meta.setLore(lore);
        info.setItemMeta(meta);
        gui.setItem(13, info);

        player.openInventory(gui);

        // The default of 100 ticks is about five seconds at 20 ticks per second; the task closes
        // whatever inventory the player has open by then.
        int guiDuration = plugin.getConfig().getInt("revive.spectator-gui-duration", 100);
        new BukkitRunnable() {
            @Override
            public void run() {
                player.closeInventory();
            }
        }.runTaskLater(plugin, guiDuration);
    }
}
