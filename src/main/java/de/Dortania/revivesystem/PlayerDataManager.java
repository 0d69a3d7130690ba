/*
 * Tracks how many times each player has died and been revived, keyed by UUID, and stores both
 * counts in playerdata.yml. The constructor loads the file and then starts a periodic save. Each
 * change sets the dirty flag and triggers an asynchronous save, and every save path returns early
 * when the flag is clear. saveSync writes the live maps on the calling thread, while canBeRevived
 * compares the revive count with the configured limit.
 */
package de.Dortania.revivesystem;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class PlayerDataManager {

    /**
     * Concurrent maps, because asynchronous save tasks read them while the main thread updates
     * them.
     */
    private final ConcurrentHashMap<UUID, Integer> deaths = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<UUID, Integer> revives = new ConcurrentHashMap<>();
    private final File dataFile;
    private final JavaPlugin plugin;

    /**
     * Set by every change and by the legacy-format migration; cleared only after a successful
     * write.
     */
    private final AtomicBoolean dirty = new AtomicBoolean(false);
    private BukkitTask autoSaveTask;

    public PlayerDataManager(JavaPlugin plugin) {
        this.plugin = plugin;

        // Separater Ordner neben dem Plugin-Ordner (im plugins-Verzeichnis)
        File folder = new File(plugin.getDataFolder().getParentFile(), "ReviveSystemData");
        if (!folder.exists()) folder.mkdirs();

        dataFile = new File(folder, "playerdata.yml");
        load();
        startAutoSave();
    }

    public int addDeath(UUID uuid) {
        // merge returns the new count, so a player's first death gives 1.
        int d = deaths.merge(uuid, 1, Integer::sum);
        dirty.set(true);
        saveAsync();
        return d;
    }

    public int getDeaths(UUID uuid) {
        return deaths.getOrDefault(uuid, 0);
    }

    public int getRevives(UUID uuid) {
        return revives.getOrDefault(uuid, 0);
    }

    public void incrementRevives(UUID uuid) {
        revives.merge(uuid, 1, Integer::sum);
        dirty.set(true);
        saveAsync();
    }

    public boolean canBeRevived(UUID uuid) {
        // -1 means unlimited. With the default 1, a player with 0 revives can be revived and one
        // with 1 cannot, and a limit of 0 allows no revives at all.
        int maxRevives = plugin.getConfig().getInt("revive.max-revives", 1);
        if (maxRevives == -1) return true;
        return getRevives(uuid) < maxRevives;
    }

    private void load() {
        // With no file, both maps start empty.
        if (!dataFile.exists()) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);

        if (config.contains("deaths")) {
            for (String key : config.getConfigurationSection("deaths").getKeys(false)) {
                try {
                    // Keys that are not valid UUIDs are logged and skipped, and the rest still
                    // load.
                    deaths.put(UUID.fromString(key), config.getInt("deaths." + key));
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Ungültige UUID in playerdata.yml übersprungen: " + key);
                }
            }
        }

        if (config.contains("revives")) {
            for (String key : config.getConfigurationSection("revives").getKeys(false)) {
                try {
                    revives.put(UUID.fromString(key), config.getInt("revives." + key));
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Ungültige UUID in playerdata.yml übersprungen: " + key);
                }
            }
        } else if (config.contains("revived")) {
            // Migration von altem Boolean-Format (alte Dateien)
            for (String key : config.getConfigurationSection("revived").getKeys(false)) {
                try {
                    // A true flag becomes one revive and false becomes zero; this old section is
                    // read only when no revives section exists.
                    boolean wasRevived = config.getBoolean("revived." + key);
                    revives.put(UUID.fromString(key), wasRevived ? 1 : 0);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Ungültige UUID in playerdata.yml übersprungen: " + key);
                }
            }
            dirty.set(true); // in neues Format schreiben
        }

        plugin.getLogger().info("Spielerdaten geladen: " + deaths.size() + " Spieler");
    }

    /**
     * Asynchrones Speichern via BukkitScheduler.
     */
    public void saveAsync() {
        if (!dirty.get()) return;

        // Snapshot der Daten erstellen, bevor asynchron geschrieben wird
        Map<UUID, Integer> deathsSnapshot = new ConcurrentHashMap<>(deaths);
        Map<UUID, Integer> revivesSnapshot = new ConcurrentHashMap<>(revives);

        // The file is rebuilt from the snapshots each time, so it holds exactly the deaths and
        // revives sections, and a legacy revived section disappears on the first save.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            YamlConfiguration config = new YamlConfiguration();
            for (Map.Entry<UUID, Integer> entry : deathsSnapshot.entrySet()) {
                config.set("deaths." + entry.getKey().toString(), entry.getValue());
            }
            for (Map.Entry<UUID, Integer> entry : revivesSnapshot.entrySet()) {
                config.set("revives." + entry.getKey().toString(), entry.getValue());
            }
            try {
                config.save(dataFile);
                // A failed write leaves dirty set, so the next save attempt writes again.
                dirty.set(false);
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Fehler beim Speichern der PlayerData!", e);
            }
        });
    }

    /**
     * Synchrones Speichern.
     */
    public void saveSync() {
        if (!dirty.get()) return;

        // Reads the live maps directly and blocks the calling thread until the file is written.
        YamlConfiguration config = new YamlConfiguration();
        for (Map.Entry<UUID, Integer> entry : deaths.entrySet()) {
            config.set("deaths." + entry.getKey().toString(), entry.getValue());
        }
        for (Map.Entry<UUID, Integer> entry : revives.entrySet()) {
            config.set("revives." + entry.getKey().toString(), entry.getValue());
        }
        try {
            config.save(dataFile);
            dirty.set(false);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Fehler beim Speichern der PlayerData!", e);
        }
    }

    /**
     * Startet periodisches Auto-Speichern via BukkitScheduler.
     */
    public void startAutoSave() {
        // Cancels any running timer first, so calling this again does not start a second one.
        stopAutoSave(); // Sicherheitshalber alte Task stoppen

        // Seconds are converted to ticks at 20 per second: the default 300 gives 6000 ticks, used
        // as both the first delay and the period. Zero or less disables auto-save.
        int intervalSeconds = plugin.getConfig().getInt("data.auto-save-interval", 300);
        if (intervalSeconds <= 0) return;

        long intervalTicks = intervalSeconds * 20L;

        // Runs off the main thread. saveAsync then takes its snapshot on that thread and schedules
        // a further async task for the write.
        autoSaveTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            if (dirty.get()) {
                saveAsync();
                plugin.getLogger().info("Auto-Save: Spielerdaten gespeichert.");
            }
        }, intervalTicks, intervalTicks);
    }

    public void stopAutoSave() {
        if (autoSaveTask != null && !autoSaveTask.isCancelled()) {
            autoSaveTask.cancel();
            autoSaveTask = null;
        }
    }
}
