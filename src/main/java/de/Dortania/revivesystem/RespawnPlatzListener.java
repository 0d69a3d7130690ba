/*
 * Revives a player when a player-head item tagged with their UUID is placed as a block. It reads
 * the UUID stored by the craft listener, checks that the target is online, in spectator mode and
 * still allowed revives by PlayerDataManager, then teleports them onto the placed block, switches
 * them to survival, sets their health, counts the revive and messages both players. The placed
 * head block is cleared two ticks later; when any check fails the placement goes on as a normal
 * head.
 */
package de.Dortania.revivesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Erkennt das Platzieren des Respawn-Platzes und belebt den Spieler wieder.
 * UUID wird via PersistentDataContainer gelesen.
 */
public class RespawnPlatzListener implements Listener {

    private final PlayerDataManager dataManager;
    private final JavaPlugin plugin;
    private final MessageManager messageManager;

    public RespawnPlatzListener(JavaPlugin plugin, PlayerDataManager dataManager, MessageManager messageManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.messageManager = messageManager;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        // Cheap type and meta checks come first so ordinary blocks leave before any data lookup.
        if (item.getType() != Material.PLAYER_HEAD || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();

        // UUID aus PersistentDataContainer lesen
        NamespacedKey key = new NamespacedKey("revivesystem", "revive_uuid");
        String uuidStr = meta.getPersistentDataContainer().get(key, PersistentDataType.STRING);
        // Heads without the tag, including plain player heads, are placed normally.
        if (uuidStr == null || uuidStr.isEmpty()) return;

        try {
            UUID uuid = UUID.fromString(uuidStr);

            // Only online players can be revived; an offline target comes back as null and the
            // item is simply placed.
            Player reviveTarget = Bukkit.getPlayer(uuid);
            if (reviveTarget == null || reviveTarget.getGameMode() != GameMode.SPECTATOR) return;
            if (!dataManager.canBeRevived(uuid)) return;

            Block block = event.getBlockPlaced();
            // Adding 0.5, 1.0, 0.5 to the block corner puts the target centred on top of the head,
            // e.g. block 10,64,-3 gives 10.5,65.0,-2.5.
            Location loc = block.getLocation().add(0.5, 1.0, 0.5);
            double reviveHealth = plugin.getConfig().getDouble("revive.revive-health", 20.0);

            reviveTarget.teleport(loc);
            reviveTarget.setGameMode(GameMode.SURVIVAL);
            // Health is capped at 20, so a configured 40.0 becomes 20.0 and 12.0 stays 12.0.
            reviveTarget.setHealth(Math.min(reviveHealth, 20.0));
            dataManager.incrementRevives(uuid);

            reviveTarget.sendMessage(messageManager.get("revived"));

            Map<String, String> params = new HashMap<>();
            params.put("player", reviveTarget.getName());
            event.getPlayer().sendMessage(messageManager.format("respawned_other", params));

            // The block is turned to air two ticks later, after the placement event has finished
            // and the block exists in the world.
            Bukkit.getScheduler().runTaskLater(plugin, () -> block.setType(Material.AIR), 2L);
        } catch (IllegalArgumentException e) {
            // ungültige UUID oder ungültiger Lebenswert: ignorieren
        }
    }
}
