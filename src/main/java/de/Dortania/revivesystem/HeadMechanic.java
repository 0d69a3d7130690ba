/*
 * Gives a player extra maximum health while their helmet slot holds a revive head, and sets it
 * back to the normal 20 health points when it does not. Join, inventory-click and interact events
 * all lead into updateHearts, which reads the helmet, sets the max-health attribute's base value
 * and clamps current health. The playersWithHead set records who already has the bonus. As a
 * result, the on-message, advancements and sound fire only on the change from no head to head, and
 * the off-message only on the reverse. Settings are read in the constructor and again whenever
 * loadConfig is called.
 */
package de.Dortania.revivesystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * HeadMechanic — Bonus-Herzen-Mechanik.
 *
 * Logik:
 * - Trägt ein Spieler den Revive-Kopf, bekommt er +X Leben (konfigurierbar).
 * - Ohne Kopf hat er 10 Herzen (Standard).
 *
 * Erkennung: PersistentData, Fallback auf Displayname.
 *
 * Config-Pfad: head
 */
public class HeadMechanic implements Listener {

    private final JavaPlugin plugin;
    private final MessageManager messageManager;
    /**
     * Kept only in memory. After a restart nobody is in it, so a player who joins wearing the head
     * gets the on-message, the advancement awards and the sound again.
     */
    private final Set<UUID> playersWithHead = new HashSet<>();

    /**
     * When false, all three event handlers return at once and the attribute keeps whatever value
     * was last set.
     */
    private boolean enabled;
    /**
     * Bonus in health points on top of 20.0, where 2 points make one heart; the default 20 gives a
     * maximum of 40.0.
     */
    private int bonusHealth;
    private Sound advancementSound;
    private float soundVolume;
    private float soundPitch;

    public HeadMechanic(JavaPlugin plugin, MessageManager messageManager) {
        this.plugin = plugin;
        this.messageManager = messageManager;
        loadConfig();
    }

    public void loadConfig() {
        FileConfiguration config = plugin.getConfig();
        enabled = config.getBoolean("head.enabled", true);
        bonusHealth = config.getInt("head.bonus-hearts", 20);
        soundVolume = (float) config.getDouble("head.advancement-sound-volume", 1.0);
        soundPitch = (float) config.getDouble("head.advancement-sound-pitch", 1.0);

        // The name must match a Sound enum constant exactly, because valueOf is case-sensitive. An
        // unknown name falls back to the level-up sound with a warning instead of making
        // loadConfig fail.
        String soundName = config.getString("head.advancement-sound", "ENTITY_PLAYER_LEVELUP");
        try {
            advancementSound = Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Unbekannter Sound in config: " + soundName + " — verwende ENTITY_PLAYER_LEVELUP");
            advancementSound = Sound.ENTITY_PLAYER_LEVELUP;
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!enabled) return;
        // A player who left while wearing the head is still in the set. If they rejoin without it,
        // passing true removes them silently instead of sending the head-off message.
        updateHearts(event.getPlayer(), true);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!enabled) return;
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // The click event fires before the inventory change is applied, so the helmet is read
            // one tick later to see the slot's new contents.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                updateHearts(player, false);
            }, 1L);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (!enabled) return;
        // Checked immediately, without the one-tick delay used for clicks, so it sees the helmet
        // as it is when the event fires.
        updateHearts(event.getPlayer(), false);
    }

    /**
     * The onJoin flag only decides whether the head-off message is sent; the attribute and the set
     * are updated the same way in both cases.
     */
    private void updateHearts(Player player, boolean onJoin) {
        ItemStack helmet = player.getInventory().getHelmet();
        UUID uuid = player.getUniqueId();

        boolean hasHead = isReviveHead(helmet);

        AttributeInstance healthAttr = player.getAttribute(VersionCompat.getMaxHealthAttribute());
        // If the player has no max-health attribute, nothing changes and the set is not updated.
        if (healthAttr == null) return;

        if (hasHead) {
            // 20.0 Basis-Leben + bonusHealth
            double maxHealth = 20.0 + bonusHealth;
            healthAttr.setBaseValue(maxHealth);
            // Clamps current health in case the new maximum is lower than it, for example after
            // bonus-hearts was reduced in the config.
            if (player.getHealth() > maxHealth) {
                player.setHealth(maxHealth);
            }

            // Only the first update after the head is put on reaches this block; later events with
            // the head still worn just reapply the attribute.
            if (!playersWithHead.contains(uuid)) {
                playersWithHead.add(uuid);
                Map<String, String> params = new HashMap<>();
                // bonusHealth sind Lebenspunkte (2 = 1 Herz), die Nachricht nennt Herzen
                params.put("hearts", String.valueOf(bonusHealth / 2.0).replace(".0", ""));
                player.sendMessage(messageManager.format("head_on", params));

                // Root-Advancement abschließen falls noch nicht erledigt
                NamespacedKey rootKey = new NamespacedKey("revivesystem", "root");
                Advancement rootAdv = Bukkit.getAdvancement(rootKey);
                if (rootAdv != null) {
                    AdvancementProgress rootProgress = player.getAdvancementProgress(rootAdv);
                    // Awarding every remaining criterion completes the advancement; if it is
                    // already done, the list is empty and nothing is awarded. A missing
                    // advancement is skipped.
                    for (String criteria : rootProgress.getRemainingCriteria()) {
                        rootProgress.awardCriteria(criteria);
                    }
                }

                // Advancement mit allen offenen Kriterien abschließen
                NamespacedKey advKey = new NamespacedKey("revivesystem", "kopf_hoch");
                Advancement advancement = Bukkit.getAdvancement(advKey);
                if (advancement != null) {
                    AdvancementProgress progress = player.getAdvancementProgress(advancement);
                    for (String criteria : progress.getRemainingCriteria()) {
                        progress.awardCriteria(criteria);
                    }
                }

                // Played on each change into the set, including the first update after a restart.
                player.playSound(player.getLocation(), advancementSound, soundVolume, soundPitch);
            }

        } else {
            // 10 Herzen normal (20.0 Basis-Leben)
            healthAttr.setBaseValue(20.0);
            // Without the head, health above 20 left over from the bonus is cut back to the normal
            // maximum.
            if (player.getHealth() > 20.0) {
                player.setHealth(20.0);
            }

            if (playersWithHead.contains(uuid)) {
                playersWithHead.remove(uuid);
                if (!onJoin) {
                    player.sendMessage(messageManager.get("head_off"));
                }
            }
        }
    }

    /**
     * Prüft ob ein ItemStack ein Revive-Kopf ist.
     * Nutzt PersistentData (nicht nur Displayname, da dieser verändert werden kann).
     */
    private boolean isReviveHead(ItemStack helmet) {
        // Any item whose meta is a SkullMeta can match, whatever its material.
        if (helmet == null || !helmet.hasItemMeta()) return false;
        if (!(helmet.getItemMeta() instanceof SkullMeta)) return false;

        ItemMeta meta = helmet.getItemMeta();

        // Primär: PersistentData prüfen
        NamespacedKey headKey = new NamespacedKey("revivesystem", "player_head");
        // The key and string type match what PlayerDeathListener writes on dropped heads; the
        // stored value itself is not checked.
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
