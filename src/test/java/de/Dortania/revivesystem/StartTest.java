/*
 * Checks a first start in an empty folder: the plugin writes config.yml, a bare /revive from the
 * console prints a version line and two usage lines, and an unknown name gets the not-found
 * message.
 */
package de.Dortania.revivesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTestBase {

    @Test
    void consoleGetsHelpAndPlayerNotFound() throws Exception {
        start(null);
        assertTrue(new File(dir, "plugins/ReviveSystem/config.yml").isFile());

        server.dispatchCommand(consoleSender, "revive");
        server.dispatchCommand(consoleSender, "revive Nobody");

        assertEquals(List.of("§eReviveSystem v2.0",
                "§7/revive <Spieler> §f— Spieler wiederbeleben",
                "§7/revive reload §f— Konfiguration neu laden",
                "§cSpieler nicht gefunden: Nobody"), console);
    }
}
