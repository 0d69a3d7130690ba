// Stand-in (stubs/) für den Minecraft-Server: Item-Daten (Name, Beschreibung, gespeicherte Daten; bei Köpfen der Besitzer).
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;

/** Die Item-Daten sind zugleich ihr eigener PersistentDataContainer. */
public class StandInMeta implements ItemMeta, PersistentDataContainer, Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<NamespacedKey, Object> data = new HashMap<>();

    public static ItemMeta create(Material type) {
        return type == Material.PLAYER_HEAD ? new Skull() : new StandInMeta();
    }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    /**
     * Returns the stored list itself, unlike Bukkit, which returns a copy, so edits to it change
     * the meta here.
     */
    @Override public List<String> getLore() { return lore; }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public PersistentDataContainer getPersistentDataContainer() { return this; }
    @Override public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }

    @Override
    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return has(key, type) ? (C) data.get(key) : null;
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(data.get(key));
    }

    @Override
    public StandInMeta clone() {
        try {
            StandInMeta copy = (StandInMeta) super.clone();
            copy.setLore(lore);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Skull extends StandInMeta implements SkullMeta {
        private OfflinePlayer owner;

        @Override public OfflinePlayer getOwningPlayer() { return owner; }
        /**
         * The profile is discarded in this stub, unlike Bukkit, where getOwningPlayer afterwards
         * reflects the profile's player.
         */
        @Override public void setOwnerProfile(PlayerProfile profile) { owner = null; }

        @Override
        public boolean setOwningPlayer(OfflinePlayer player) {
            owner = player;
            return true;
        }
    }
}
