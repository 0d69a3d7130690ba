/*
 * Loads player-facing texts for the configured language from messages_<language>.yml in the plugin
 * folder and fills any gaps from built-in German, English or Spanish tables. reload rebuilds the
 * map from scratch and also reloads config.yml, so it must run before other components reread
 * their settings. get looks up a key, and format then substitutes %name% placeholders from a
 * parameter map. Values loaded from the file take precedence over the built-in ones.
 */
package de.Dortania.revivesystem;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * MessageManager — lädt Sprachdateien (messages_de.yml, messages_en.yml, etc.)
 * und liefert übersetzte Nachrichten.
 * <p>
 * Sprache wird über config.yml "language"-Option gesetzt.
 * Fehlende Keys werden mit eingebauten Defaults aufgefüllt; für unbekannte Sprachen mit den deutschen.
 */
public class MessageManager {

    private final JavaPlugin plugin;
    /**
     * Lookup table filled by reload: file entries first, then built-in defaults for keys still
     * absent.
     */
    private final Map<String, String> messages = new HashMap<>();
    private String language;

    // ── Standard-Nachrichten (eingebaut als Fallback) ───────
    private static final Map<String, Map<String, String>> DEFAULTS = new HashMap<>();

    static {
        // Deutsch
        Map<String, String> de = new HashMap<>();
        de.put("death_message", "§cDu bist gestorben. Level: %level% Spielzeit: %playtime% Stunden");
        de.put("revived", "§aDu wurdest wiederbelebt! Du hast jetzt eine zweite Chance.");
        de.put("cant_use_revive", "§cDu kannst das Revive-Item nicht verwenden.");
        de.put("respawned_other", "§a%player% wurde wiederbelebt!");
        de.put("stat_title", "§eDeine Statistik");
        de.put("stat_level", "§7Level: %level%");
        de.put("stat_playtime", "§7Spielzeit: %playtime% Stunden");
        de.put("gui_title", "§cDu bist gestorben!");
        de.put("head_on", "§aSolange du den Kopf trägst, hast du +%hearts% Herzen!");
        de.put("head_off", "§cDu hast den Kopf abgenommen. Deine Herzen sind wieder normal.");
        de.put("config_reloaded", "§aReviveSystem-Konfiguration wurde neu geladen!");
        de.put("no_permission", "§cDazu hast du keine Berechtigung.");
        de.put("player_not_found", "§cSpieler nicht gefunden: %player%");
        de.put("respawn_platz_name", "§bRespawn-Platz von %player%");
        de.put("respawn_platz_lore", "§7Platziere diesen Kopf, um den Spieler zu reviven!");
        de.put("revive_item_name", "§bRevive Item");
        de.put("revive_item_lore", "§7Rechtsklick, um dich wiederzubeleben!");
        DEFAULTS.put("de", de);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("death_message", "§cYou have died. Level: %level% Playtime: %playtime% hours");
        en.put("revived", "§aYou have been revived! You have a second chance.");
        en.put("cant_use_revive", "§cYou can't use the revive item.");
        en.put("respawned_other", "§a%player% has been revived!");
        en.put("stat_title", "§eYour Statistics");
        en.put("stat_level", "§7Level: %level%");
        en.put("stat_playtime", "§7Playtime: %playtime% hours");
        en.put("gui_title", "§cYou died!");
        en.put("head_on", "§aWhile wearing this head, you have +%hearts% bonus hearts!");
        en.put("head_off", "§cYou removed the head. Your hearts are back to normal.");
        en.put("config_reloaded", "§aReviveSystem configuration reloaded!");
        en.put("no_permission", "§cYou don't have permission to do that.");
        en.put("player_not_found", "§cPlayer not found: %player%");
        en.put("respawn_platz_name", "§bRespawn Point of %player%");
        en.put("respawn_platz_lore", "§7Place this head to revive the player!");
        en.put("revive_item_name", "§bRevive Item");
        en.put("revive_item_lore", "§7Right-click to revive yourself!");
        DEFAULTS.put("en", en);

        // Español
        Map<String, String> es = new HashMap<>();
        es.put("death_message", "§cHas muerto. Nivel: %level% Tiempo de juego: %playtime% horas");
        es.put("revived", "§a¡Has sido revivido! Tienes una segunda oportunidad.");
        es.put("cant_use_revive", "§cNo puedes usar el objeto de revivir.");
        es.put("respawned_other", "§a¡%player% ha sido revivido!");
        es.put("stat_title", "§eTus estadísticas");
        es.put("stat_level", "§7Nivel: %level%");
        es.put("stat_playtime", "§7Tiempo de juego: %playtime% horas");
        es.put("gui_title", "§c¡Has muerto!");
        es.put("head_on", "§aMientras llevas esta cabeza, ¡tienes +%hearts% corazones extra!");
        es.put("head_off", "§cTe quitaste la cabeza. Tus corazones han vuelto a la normalidad.");
        es.put("config_reloaded", "§a¡Configuración de ReviveSystem recargada!");
        es.put("no_permission", "§cNo tienes permiso para hacer eso.");
        es.put("player_not_found", "§cJugador no encontrado: %player%");
        es.put("respawn_platz_name", "§bPunto de Reaparición de %player%");
        es.put("respawn_platz_lore", "§7¡Coloca esta cabeza para revivir al jugador!");
        es.put("revive_item_name", "§bRevive Item");
        es.put("revive_item_lore", "§7¡Haz clic derecho para revivirte!");
        DEFAULTS.put("es", es);
    }

    public MessageManager(JavaPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Lädt config.yml und die Sprachdatei neu.
     */
    public void reload() {
        messages.clear();
        // Other classes read plugin.getConfig() in their own loadConfig, so they only see new
        // values if this has run first.
        plugin.reloadConfig(); // WICHTIG: Laedt config.yml neu BEVOR language gelesen wird!

        FileConfiguration config = plugin.getConfig();
        // Lower-cased so that "EN" and "en" select the same file and defaults table.
        language = config.getString("language", "de").toLowerCase(Locale.ROOT);

        // Sprachdatei laden
        String fileName = "messages_" + language + ".yml";
        File messagesFile = new File(plugin.getDataFolder(), fileName);

        // Erstelle Standard-Datei aus Ressourcen falls nicht vorhanden
        if (!messagesFile.exists()) {
            // A bundled resource is copied only when the file is missing, so an existing file is
            // never overwritten. A language with no bundled file relies on the defaults alone.
            InputStream resource = plugin.getResource(fileName);
            if (resource != null) {
                plugin.saveResource(fileName, false);
            }
            // Falls keine Ressource vorhanden → Nutze eingebaute Defaults
        }

        // Datei laden
        if (messagesFile.exists()) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(messagesFile);
            // Only top-level keys are read, so messages must sit at the root of the file; entries
            // for which getString returns null are skipped.
            for (String key : yaml.getKeys(false)) {
                String value = yaml.getString(key);
                if (value != null) {
                    messages.put(key, value);
                }
            }
        }

        // Fehlende Keys mit Defaults auffüllen
        Map<String, String> defaults = DEFAULTS.getOrDefault(language, DEFAULTS.get("de"));
        if (defaults != null) {
            for (Map.Entry<String, String> entry : defaults.entrySet()) {
                // putIfAbsent keeps file values. For example, a file defining only head_on still
                // gets the other sixteen keys from the defaults.
                messages.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }

        plugin.getLogger().info("Nachrichten geladen: Sprache=" + language + ", Keys=" + messages.size());
    }

    /**
     * Gibt eine übersetzte Nachricht zurück, oder den Key selbst falls unbekannt.
     */
    public String get(String key) {
        // Returning the key itself makes a missing text show up in chat instead of producing null.
        return messages.getOrDefault(key, key);
    }

    /**
     * Gibt eine Nachricht mit Platzhaltern ersetzten Werten zurück.
     * Format: %platzhalter% → Wert
     */
    public String format(String key, Map<String, String> params) {
        String msg = get(key);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each %key% is replaced literally everywhere; for example, head_on with hearts=10
            // gives "+10 Herzen". Placeholders without a matching parameter stay as written.
            msg = msg.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        return msg;
    }

    /**
     * Gibt die aktuelle Sprache zurück (z.B. "de", "en", "es").
     */
    public String getLanguage() {
        return language;
    }
}
