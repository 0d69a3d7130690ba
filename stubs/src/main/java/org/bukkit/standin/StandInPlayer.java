// Stand-in (stubs/) für den Minecraft-Server: ein Spieler; hält fest, was er gesendet bekommt und was er geöffnet hat.
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer implements Player {
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public final StandInInventory inventory = new StandInInventory(36, "Inventar");
    public boolean op;
    public Inventory openInventory;

    private final String name;
    private final UUID uuid;
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final Map<NamespacedKey, Set<String>> awarded = new HashMap<>();
    private final MaxHealth maxHealth = new MaxHealth();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20.0;
    private int level;

    /** Feste UUID aus dem Namen wie im Offline-Modus, damit Spielerdaten einen Neustart überstehen. */
    public StandInPlayer(String name, World world) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(world, 0, 64, 0);
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public void sendMessage(String message) { messages.add(message); }
    @Override public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public StandInInventory getInventory() { return inventory; }
    @Override public void closeInventory() { openInventory = null; }
    @Override public GameMode getGameMode() { return gameMode; }
    @Override public void setGameMode(GameMode mode) { gameMode = mode; }
    @Override public double getHealth() { return health; }
    /**
     * Every attribute yields the max-health instance in this stub, unlike Bukkit, which returns
     * the matching attribute or null.
     */
    @Override public AttributeInstance getAttribute(Attribute attribute) { return maxHealth; }
    @Override public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    @Override public int getStatistic(Statistic statistic) { return statistics.getOrDefault(statistic, 0); }
    public void setStatistic(Statistic statistic, int value) { statistics.put(statistic, value); }
    @Override public void playSound(Location at, Sound sound, float volume, float pitch) { sounds.add(sound); }

    @Override
    public boolean teleport(Location target) {
        // No teleport event is fired in this stub, unlike Bukkit, which calls PlayerTeleportEvent
        // and lets listeners cancel the move.
        location = target.clone();
        return true;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = inventory;
        // Always null in this stub, unlike Bukkit, which returns the view of the opened inventory.
        return null;
    }

    @Override
    public void setHealth(double value) {
        if (value < 0 || value > maxHealth.base) {
            throw new IllegalArgumentException("Leben muss zwischen 0 und " + maxHealth.base + " liegen: " + value);
        }
        health = value;
    }

    @Override
    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        Set<String> done = awarded.computeIfAbsent(advancement.getKey(), k -> new HashSet<>());
        return new AdvancementProgress() {
            @Override public boolean isDone() { return done.containsAll(advancement.getCriteria()); }
            // Any string is accepted as a criterion in this stub, unlike Bukkit, which returns
            // false for criteria the advancement does not define.
            @Override public boolean awardCriteria(String criteria) { return done.add(criteria); }

            @Override
            public List<String> getRemainingCriteria() {
                List<String> remaining = new ArrayList<>(advancement.getCriteria());
                remaining.removeAll(done);
                return remaining;
            }
        };
    }

    private static final class MaxHealth implements AttributeInstance {
        private double base = 20.0;

        @Override public double getBaseValue() { return base; }
        @Override public void setBaseValue(double value) { base = value; }
    }
}
