/*
 * Tests death and revival: what a death leaves behind, the statistics window after respawn, the
 * /revive command with its limits and permissions, and reloading the config. Tests set player
 * stats or config first and let die fire the death. They then fire respawn events, dispatch
 * commands or advance the clock with tick, and check game mode, health, counters, messages and the
 * open inventory.
 */
package de.Dortania.revivesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.attribute.Attribute;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInInventory;
import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.Test;

class ReviveTest extends PluginTestBase {

    @Test
    void deathDropsHeadAndMakesSpectator() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        steve.setLevel(7);
        // PLAY_ONE_MINUTE counts ticks, so 108000 / 20 / 3600 gives the 1.50 hours shown in the
        // death message.
        steve.setStatistic(Statistic.PLAY_ONE_MINUTE, 108000);

        ItemStack head = die(steve);

        assertEquals(1, plugin.getDataManager().getDeaths(steve.getUniqueId()));
        assertEquals(Material.PLAYER_HEAD, head.getType());
        assertEquals("Steve's Head", head.getItemMeta().getDisplayName());
        assertEquals(steve.getUniqueId().toString(), data(head, "player_head"));
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertEquals(List.of("§cDu bist gestorben. Level: 7 Spielzeit: 1.50 Stunden"), steve.messages);
    }

    @Test
    void respawnShowsStatisticsWindowForConfiguredTicks() throws Exception {
        start("revive:\n  spectator-gui-duration: 10\n");
        StandInPlayer steve = server.addPlayer("Steve");
        steve.setLevel(3);
        die(steve);
        // Game mode is set back by hand so the test can see the plugin switch Steve to spectator
        // again when it opens the window.
        steve.setGameMode(GameMode.SURVIVAL);

        server.callEvent(new PlayerRespawnEvent(steve));
        // The window opens only on the second tick after respawn, not on the first.
        server.tick(1);
        assertNull(steve.openInventory);
        server.tick(1);

        StandInInventory gui = (StandInInventory) steve.openInventory;
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertEquals("§cDu bist gestorben!", gui.title);
        // 27 slots are three rows of nine, and slot 13 is the middle of the middle row.
        assertEquals(27, gui.getSize());
        assertEquals("§eDeine Statistik", gui.getItem(13).getItemMeta().getDisplayName());
        // No play time was set, so the lore shows 0.00 hours.
        assertEquals(List.of("§7Level: 3", "§7Spielzeit: 0.00 Stunden"), gui.getItem(13).getItemMeta().getLore());
        // Ticks are counted from the opening: nine later the window is still open, and at ten, the
        // configured duration, it closes.
        server.tick(9);
        assertNotNull(steve.openInventory);
        server.tick(1);
        assertNull(steve.openInventory);
    }

    @Test
    void reviveCommandRevivesSpectator() throws Exception {
        // revive-health 8 sets the health after a revive, in place of the 20.0 seen in
        // CraftingTest.
        start("revive:\n  revive-health: 8\n");
        StandInPlayer steve = server.addPlayer("Steve");
        StandInPlayer alex = server.addPlayer("Alex");
        alex.permissions.add("revivesystem.use");
        die(steve);

        // The lower-case name still finds Steve, so player lookup ignores case.
        server.dispatchCommand(alex, "revive steve");

        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals(8.0, steve.getHealth());
        assertEquals(1, plugin.getDataManager().getRevives(steve.getUniqueId()));
        // Index 0 is Steve's death message.
        assertEquals("§aDu wurdest wiederbelebt! Du hast jetzt eine zweite Chance.", steve.messages.get(1));
        assertEquals(List.of("§aSteve wurde wiederbelebt!"), alex.messages);
    }

    @Test
    void reloadPicksUpChangedConfig() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        ItemStack head = die(steve);
        // The whole file is replaced, so only language and bonus-hearts differ from the defaults.
        write("plugins/ReviveSystem/config.yml", "language: en\nhead:\n  bonus-hearts: 4\n");

        server.dispatchCommand(consoleSender, "revive reload");
        steve.getInventory().setHelmet(head);
        server.callEvent(new PlayerInteractEvent(steve));

        assertEquals(List.of("§aReviveSystem configuration reloaded!"), console);
        // 24.0 is the base 20 plus the configured 4, where the default config gives 40.0.
        assertEquals(24.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
    }

    @Test
    void secondDeathRequiredBeforeSpectator() throws Exception {
        start("revive:\n  deaths-required: 2\n");
        StandInPlayer steve = server.addPlayer("Steve");
        die(steve);
        // After the first of two required deaths Steve respawns normally: still in survival and
        // with no window after two ticks.
        server.callEvent(new PlayerRespawnEvent(steve));
        server.tick(2);
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertNull(steve.openInventory);

        die(steve);
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
    }

    @Test
    void maxRevivesLimitsCommandUnlessUnlimited() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        die(steve);
        // With the default config one revive succeeds and the second is refused, and the refusal
        // text goes to the console that sent the command.
        server.dispatchCommand(consoleSender, "revive Steve");
        die(steve);
        server.dispatchCommand(consoleSender, "revive Steve");
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertEquals(List.of("§cDu kannst das Revive-Item nicht verwenden."), console);

        // -1 removes the limit; after reload the same command revives Steve again, bringing his
        // count to 2.
        write("plugins/ReviveSystem/config.yml", "revive:\n  max-revives: -1\n");
        server.dispatchCommand(consoleSender, "revive reload");
        server.dispatchCommand(consoleSender, "revive Steve");
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals(2, plugin.getDataManager().getRevives(steve.getUniqueId()));
    }

    @Test
    void commandsNeedPermission() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        die(steve);
        StandInPlayer alex = server.addPlayer("Alex");
        alex.permissions.add("revivesystem.use");

        // revivesystem.use lets Alex revive but not reload, so reload needs a permission Alex
        // lacks; Bob has none at all.
        server.dispatchCommand(alex, "revive reload");
        StandInPlayer bob = server.addPlayer("Bob");
        server.dispatchCommand(bob, "revive Steve");

        assertEquals(List.of("§cDazu hast du keine Berechtigung."), alex.messages);
        assertEquals(List.of("§cDazu hast du keine Berechtigung."), bob.messages);
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
    }
}
