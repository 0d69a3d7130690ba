/*
 * Can keep dropped revive heads from being destroyed by lava or explosions, depending on
 * head.kill-at-lava and head.kill-at-explosion. onItemDamage cancels direct damage to a head item.
 * onItemExplode also removes blocks near a head from an explosion's block list. Heads are
 * recognised by the same persistent key and display-name fallback as the head bonus.
 */
package de.Dortania.revivesystem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * HeadProtectionListener — Schützt den Spieler-Kopf vor Schaden.
 * Ob der Kopf durch Lava oder Explosionen zerstört wird,
 * ist über den "head"-Abschnitt konfigurierbar.
 *
 * Erkennung: PersistentData, Fallback auf Displayname.
 */
public class HeadProtectionListener implements Listener {

    private final JavaPlugin plugin;
    /**
     * True means the head may be destroyed. Both default to true, so without config entries no
     * head is protected.
     */
    private boolean killAtLava;
    private boolean killAtExplosion;

    public HeadProtectionListener(JavaPlugin plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        FileConfiguration config = plugin.getConfig();
        killAtLava = config.getBoolean("head.kill-at-lava", true);
        killAtExplosion = config.getBoolean("head.kill-at-explosion", true);
    }

    @EventHandler
    public void onItemDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Item)) return;
        Item item = (Item) event.getEntity();
        ItemStack stack = item.getItemStack();

        if (!isReviveHead(stack)) return;

        // Only the lava and explosion causes are cancelled; every other damage cause is left
        // untouched.
        if (event.getCause() == EntityDamageEvent.DamageCause.LAVA && !killAtLava) {
            event.setCancelled(true);
        }

        // Both explosion cause values are covered, whether the explosion comes from an entity or a
        // block.
        if ((event.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION ||
                event.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) && !killAtExplosion) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemExplode(EntityExplodeEvent event) {
        if (!killAtExplosion) {
            // Nur nahegelegene Items prüfen, nicht alle Entities weltweit
            double radius = 8.0;
            Location explosionLoc = event.getLocation();
            for (Entity entity : explosionLoc.getWorld().getNearbyEntities(explosionLoc, radius, radius, radius)) {
                if (entity instanceof Item) {
                    Item itemEntity = (Item) entity;
                    if (isReviveHead(itemEntity.getItemStack())) {
                        // A squared distance below 4.0 keeps blocks less than 2 blocks from the
                        // item, measured from the block's corner location, so the ground around
                        // the head stays in place.
                        event.blockList().removeIf(block -> block.getLocation().distanceSquared(itemEntity.getLocation()) < 4.0);
                    }
                }
            }
        }
    }

    /**
     * Prüft ob ein ItemStack ein Revive-Kopf ist.
     * Nutzt primär PersistentData, Fallback auf Displayname.
     */
    private boolean isReviveHead(ItemStack stack) {
        // Unlike the check in HeadMechanic, this one also requires the PLAYER_HEAD material and a
        // non-null meta.
        if (stack == null || stack.getType() != Material.PLAYER_HEAD || !stack.hasItemMeta()) return false;
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return false;

        // Primär: PersistentData prüfen
        NamespacedKey headKey = new NamespacedKey("revivesystem", "player_head");
        if (meta.getPersistentDataContainer().has(headKey, PersistentDataType.STRING)) {
            return true;
        }

        // Fallback: Displayname-Prüfung (Köpfe ohne PersistentData)
        if (meta.hasDisplayName() && meta.getDisplayName().endsWith("'s Head")) {
            return true;
        }

        return false;
    }
}
