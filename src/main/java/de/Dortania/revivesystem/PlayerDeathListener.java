/*
 * On every player death, counts the death and can drop a tagged head of the player. It switches
 * the player to spectator once the death count reaches the configured threshold, then sends a
 * death message with level and playtime. The dropped head carries the persistent key and "'s Head"
 * display name that HeadMechanic and HeadProtectionListener check for.
 */
package de.Dortania.revivesystem;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerDeathListener implements Listener {

    private final PlayerDataManager dataManager;
    private final MessageManager messageManager;
    private final JavaPlugin plugin;

    public PlayerDeathListener(JavaPlugin plugin, PlayerDataManager dataManager, MessageManager messageManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.messageManager = messageManager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // addDeath also schedules an asynchronous save and returns the updated count used below.
        int deaths = dataManager.addDeath(player.getUniqueId());

        if (plugin.getConfig().getBoolean("revive.drop-head-on-death", true)) {
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(player);
            meta.setDisplayName(player.getName() + "'s Head");
            // PersistentData für zuverlässige Erkennung (Displayname kann verändert werden)
            NamespacedKey headKey = new NamespacedKey("revivesystem", "player_head");
            // The stored value is the dead player's UUID string, while the detection code only
            // checks that the key exists.
            meta.getPersistentDataContainer().set(headKey, PersistentDataType.STRING, player.getUniqueId().toString());
            head.setItemMeta(meta);
            player.getWorld().dropItemNaturally(player.getLocation(), head);
        }

        int deathsRequired = plugin.getConfig().getInt("revive.deaths-required", 1);
        // With the default 1, the first death already makes the player a spectator; with 3, the
        // first two deaths do not.
        if (deaths >= deathsRequired) {
            player.setGameMode(GameMode.SPECTATOR);
        }

        int level = player.getLevel();
        long playtimeTicks = player.getStatistic(Statistic.PLAY_ONE_MINUTE);
        // PLAY_ONE_MINUTE counts ticks, so dividing by 72000 gives hours; 144000 ticks becomes
        // 2.00.
        double playtimeHours = playtimeTicks / 20.0 / 60.0 / 60.0;

        Map<String, String> params = new HashMap<>();
        params.put("level", String.valueOf(level));
        // String.format uses the JVM default locale, so the decimal separator may be a comma.
        params.put("playtime", String.format("%.2f", playtimeHours));
        // The built-in death_message texts have no %deaths% placeholder, so this value only
        // appears if a message file adds one.
        params.put("deaths", String.valueOf(deaths));
        player.sendMessage(messageManager.format("death_message", params));
    }
}
