/*
 * Tests what a dropped player head does outside crafting. Worn as a helmet it changes maximum
 * health, sends messages, plays a sound and awards advancements, and as a dropped item it can be
 * shielded from lava and explosions. Each test sets config through start, gets a head from die in
 * the base class, then fires inventory or interact events so the plugin rechecks the helmet slot.
 */
package de.Dortania.revivesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.Test;

class HeadTest extends PluginTestBase {

    @Test
    void wornHeadGivesBonusHeartsAndAdvancements() throws Exception {
        // The project's datapack folder is copied into the temporary world before start, so the
        // server can find the advancements root and kopf_hoch that the test checks.
        Path pack = Path.of("datapack"), target = dir.toPath().resolve("world/datapacks/revivesystem");
        try (Stream<Path> files = Files.walk(pack)) {
            // Files.walk lists each directory before its contents, the datapack folder itself
            // included, so Files.copy creates each directory empty before files are copied into
            // it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = target.resolve(pack.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                Files.copy(file, copy);
            }
        }
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        ItemStack head = die(steve);
        // Clearing removes the death message, leaving only what the helmet check sends.
        steve.messages.clear();

        steve.getInventory().setHelmet(head);
        // An inventory click is one of the events that makes the plugin check the helmet; the
        // assertions come only after one further tick.
        server.callEvent(new InventoryClickEvent(steve));
        server.tick(1);

        assertEquals(40.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals(List.of("§aSolange du den Kopf trägst, hast du +10 Herzen!"), steve.messages);
        assertEquals(List.of(Sound.ENTITY_PLAYER_LEVELUP), steve.sounds);
        for (String key : new String[] {"root", "kopf_hoch"}) {
            assertTrue(steve.getAdvancementProgress(Bukkit.getAdvancement(new NamespacedKey("revivesystem", key))).isDone());
        }

        steve.getInventory().setHelmet(null);
        // Taking off the helmet is noticed on the next interact event; messages.get(1) skips the
        // message from putting the head on.
        server.callEvent(new PlayerInteractEvent(steve));
        assertEquals(20.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals("§cDu hast den Kopf abgenommen. Deine Herzen sind wieder normal.", steve.messages.get(1));
    }

    @Test
    void disabledHeadChangesNothingAndUnknownSoundFallsBack() throws Exception {
        // The head feature is off, and the sound name matches no Sound constant.
        start("head:\n  enabled: false\n  advancement-sound: KEIN_SOUND\n");
        StandInPlayer steve = server.addPlayer("Steve");
        steve.getInventory().setHelmet(die(steve));
        steve.messages.clear();

        server.callEvent(new PlayerInteractEvent(steve));
        assertEquals(20.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals(List.of(), steve.messages);

        // The new config leaves out enabled: false, so after reload the feature is on while the
        // sound name is still unknown; the level-up sound shows the fallback.
        write("plugins/ReviveSystem/config.yml", "head:\n  advancement-sound: KEIN_SOUND\n");
        server.dispatchCommand(consoleSender, "revive reload");
        server.callEvent(new PlayerInteractEvent(steve));
        assertEquals(List.of(Sound.ENTITY_PLAYER_LEVELUP), steve.sounds);
    }

    @Test
    void protectedHeadSurvivesLavaAndExplosions() throws Exception {
        start("head:\n  kill-at-lava: false\n  kill-at-explosion: false\n");
        StandInPlayer steve = server.addPlayer("Steve");
        die(steve);
        // The head dropped by die is the last entity in the world's list.
        Item item = (Item) server.world.entities.get(server.world.entities.size() - 1);

        // callEvent returns the event, so isCancelled reports whether the plugin blocked the
        // damage.
        assertTrue(server.callEvent(new EntityDamageEvent(item, EntityDamageEvent.DamageCause.LAVA)).isCancelled());
        assertTrue(server.callEvent(new EntityDamageEvent(item, EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)).isCancelled());

        Block near = server.world.getBlockAt(1, 64, 0), far = server.world.getBlockAt(5, 64, 0);
        List<Block> blocks = new ArrayList<>(List.of(near, far));
        // The plugin edits the passed list in place: of the blocks at x = 1 and x = 5, only the
        // one at x = 5, where the explosion is centred, remains.
        server.callEvent(new EntityExplodeEvent(far.getLocation(), blocks));
        assertEquals(List.of(far), blocks);
    }
}
