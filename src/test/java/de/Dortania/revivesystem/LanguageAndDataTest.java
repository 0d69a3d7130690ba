/*
 * Tests how the message language is chosen and how player data lasts across restarts. Files are
 * written into the temporary server folder before start so the plugin finds them on enable.
 * Calling server.disablePlugin and then start again rebuilds the server over the same folder, so
 * what was saved on disable is what the second start reads.
 */
package de.Dortania.revivesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.Test;

class LanguageAndDataTest extends PluginTestBase {

    @Test
    void englishWithOverrideFile() throws Exception {
        // The override file sets only player_not_found, yet the reload message still comes out in
        // English, so keys missing from the override keep their English text.
        write("plugins/ReviveSystem/messages_en.yml", "player_not_found: 'Wer ist %player%?'\n");
        start("language: en\n");

        server.dispatchCommand(consoleSender, "revive Nobody");
        server.dispatchCommand(consoleSender, "revive reload");

        assertEquals(List.of("Wer ist Nobody?", "§aReviveSystem configuration reloaded!"), console);
    }

    @Test
    void unknownLanguageFallsBackToGerman() throws Exception {
        // xx names no known language, so the German texts are used.
        start("language: xx\n");
        server.dispatchCommand(consoleSender, "revive Nobody");
        assertEquals(List.of("§cSpieler nicht gefunden: Nobody"), console);
    }

    @Test
    void deathsAndRevivesSurviveRestart() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        die(steve);
        server.dispatchCommand(consoleSender, "revive Steve");
        server.disablePlugin();

        start(null);
        assertEquals(1, plugin.getDataManager().getDeaths(steve.getUniqueId()));
        assertEquals(1, plugin.getDataManager().getRevives(steve.getUniqueId()));
    }

    @Test
    void oldRevivedFormatIsReadAndRewritten() throws Exception {
        UUID steve = UUID.randomUUID(), alex = UUID.randomUUID();
        // An older layout: revived holds booleans instead of counts, and deaths contains a key
        // that is not a UUID.
        write("plugins/ReviveSystemData/playerdata.yml", "deaths:\n  " + steve + ": 2\n  kaputt: 1\n"
                + "revived:\n  " + steve + ": true\n  " + alex + ": false\n");
        start(null);

        assertEquals(2, plugin.getDataManager().getDeaths(steve));
        // true is read as one revive and false as none; the bad key does not stop Steve's deaths
        // from loading.
        assertEquals(1, plugin.getDataManager().getRevives(steve));
        assertEquals(0, plugin.getDataManager().getRevives(alex));
        server.disablePlugin();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dir, "plugins/ReviveSystemData/playerdata.yml"));
        // The default of -1 tells a missing key apart from a stored 0; after saving, the count
        // sits under revives and the revived section is gone.
        assertEquals(1, saved.getInt("revives." + steve, -1));
        assertFalse(saved.contains("revived"));
    }
}
