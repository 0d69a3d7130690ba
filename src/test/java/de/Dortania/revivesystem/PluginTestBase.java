/*
 * Shared setup for the plugin tests: each test writes files into a JUnit temporary folder, start
 * builds a new test server over that folder and enables the plugin, and the AfterEach method
 * disables the server started last. consoleSender holds every permission and collects what it is
 * sent into console. die and data give tests a player's dropped head and the string values stored
 * on items.
 */
package de.Dortania.revivesystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Startet das Plugin über den Stand-in-Server wie Start, in einem leeren Serverordner.
 */
abstract class PluginTestBase {

    /**
     * A new folder for each test, so config and data never carry over between tests.
     */
    @TempDir
    File dir;
    StandInServer server;
    ReviveSystem plugin;

    final List<String> console = new ArrayList<>();
    final CommandSender consoleSender = new CommandSender() {
        @Override public void sendMessage(String message) { console.add(message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    /** Schreibt config (falls angegeben) in den Plugin-Ordner und aktiviert das Plugin. */
    void start(String config) throws Exception {
        // The config is written before the server starts so the plugin reads it on enable; with
        // null the plugin writes its own config.yml, as StartTest checks.
        if (config != null) write("plugins/ReviveSystem/config.yml", config);
        // A second call starts a new server on the same folder, which is how tests simulate a
        // restart.
        server = new StandInServer(dir);
        plugin = (ReviveSystem) server.enablePlugin();
    }

    @AfterEach
    void stop() throws Exception {
        // server stays null only when a test never called start.
        if (server != null) server.disablePlugin();
    }

    void write(String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Der Spieler stirbt; gibt den Kopf zurück, der zuletzt in der Welt liegt. */
    ItemStack die(org.bukkit.entity.Player player) {
        server.callEvent(new PlayerDeathEvent(player));
        // reduce((a, b) -> b) keeps the last Item in the entity list, so after several deaths this
        // returns the newest drop, and with no Item it returns null.
        return server.world.entities.stream().filter(e -> e instanceof Item)
                .map(e -> ((Item) e).getItemStack()).reduce((a, b) -> b).orElse(null);
    }

    static String data(ItemStack item, String key) {
        // The plugin stores player UUIDs as strings under the revivesystem namespace, which is
        // what this reads.
        return item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey("revivesystem", key), PersistentDataType.STRING);
    }
}
