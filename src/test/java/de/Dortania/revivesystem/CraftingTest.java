/*
 * Checks the two crafting recipes and the items they make, driving the plugin only through events
 * fired on the test server. Each test starts the plugin, sometimes with config text, adds players
 * and uses die from the base class to get a dropped head. craftRespawnPlatz and reviveItems then
 * turn such a head, or the registered recipe, into items the way a crafting table would. The tests
 * place or use those items and assert on game mode, position, revive counts, messages and block
 * state, advancing the clock with tick where the plugin acts later.
 */
package de.Dortania.revivesystem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.standin.StandInInventory;
import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.Test;

class CraftingTest extends PluginTestBase {

    /** Legt den Kopf in die Mitte, Seelensand drumherum, und gibt das Ergebnis zurück. */
    ItemStack craftRespawnPlatz(ItemStack head) {
        StandInInventory grid = new StandInInventory(9, "Werkbank");
        // Slots run 0 to 8 row by row, so slot 4 is the centre where the head goes, and the other
        // eight get soul sand to match the SSS/SPS/SSS shape.
        for (int slot = 0; slot < 9; slot++) grid.setItem(slot, slot == 4 ? head : new ItemStack(Material.SOUL_SAND));
        // callEvent returns the fired event, so the result read here is whatever the plugin's
        // craft handling put into the grid's result slot.
        return server.callEvent(new PrepareItemCraftEvent(grid)).getInventory().getResult();
    }

    @Test
    void bothRecipesAreRegistered() throws Exception {
        start(null);
        ShapedRecipe item = (ShapedRecipe) server.recipes.get(new NamespacedKey("revivesystem", "revive_item"));
        ShapedRecipe platz = (ShapedRecipe) server.recipes.get(new NamespacedKey("revivesystem", "respawn_platz"));

        assertArrayEquals(new String[] {" H ", "GEG", " R "}, item.getShape());
        assertEquals(Material.TOTEM_OF_UNDYING, item.getIngredientMap().get('R'));
        assertEquals(Material.NETHER_STAR, item.getResult().getType());
        assertEquals("§bRevive Item", item.getResult().getItemMeta().getDisplayName());
        assertArrayEquals(new String[] {"SSS", "SPS", "SSS"}, platz.getShape());
        // The registered result keeps the placeholder <Spieler>; the item crafted in the next test
        // carries the real player name instead.
        assertEquals("§bRespawn-Platz von <Spieler>", platz.getResult().getItemMeta().getDisplayName());
    }

    @Test
    void respawnPlatzIsCraftedAndPlacedToRevive() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        StandInPlayer alex = server.addPlayer("Alex");
        ItemStack platz = craftRespawnPlatz(die(steve));

        // The crafted item records the dead player three ways: in its name, in a lore line with
        // his UUID and under the revive_uuid data key.
        assertEquals("§bRespawn-Platz von Steve", platz.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Platziere diesen Kopf, um den Spieler zu reviven!", "UUID:" + steve.getUniqueId()),
                platz.getItemMeta().getLore());
        assertEquals(steve.getUniqueId().toString(), data(platz, "revive_uuid"));

        Block block = server.world.getBlockAt(10, 70, -3);
        block.setType(Material.PLAYER_HEAD);
        // Alex places the item, so Alex gets the success message while Steve is the one revived.
        server.callEvent(new BlockPlaceEvent(block, platz, alex));

        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        // Steve is expected exactly on the centre top of the block: (10, 70, -3) plus (0.5, 1,
        // 0.5) gives (10.5, 71, -2.5).
        assertEquals(0.0, steve.getLocation().distanceSquared(block.getLocation().add(0.5, 1, 0.5)));
        assertEquals(1, plugin.getDataManager().getRevives(steve.getUniqueId()));
        assertEquals(List.of("§aSteve wurde wiederbelebt!"), alex.messages);
        // The head block is removed later rather than at once: it is still a head after one tick
        // and air after the second.
        server.tick(1);
        assertEquals(Material.PLAYER_HEAD, block.getType());
        server.tick(1);
        assertEquals(Material.AIR, block.getType());
    }

    @Test
    void respawnPlatzForLivingPlayerDoesNothing() throws Exception {
        start(null);
        StandInPlayer steve = server.addPlayer("Steve");
        ItemStack platz = craftRespawnPlatz(die(steve));
        // Setting survival by hand makes Steve a living player while the item made from his head
        // still names him.
        steve.setGameMode(GameMode.SURVIVAL);
        Block block = server.world.getBlockAt(0, 70, 0);
        block.setType(Material.PLAYER_HEAD);

        server.callEvent(new BlockPlaceEvent(block, platz, steve));
        // Two ticks cover the delay after which the previous test sees the block removed, so the
        // unchanged head shows no removal was scheduled.
        server.tick(2);

        assertEquals(0, plugin.getDataManager().getRevives(steve.getUniqueId()));
        assertEquals(Material.PLAYER_HEAD, block.getType());
    }

    @Test
    void reviveItemRevivesAfterDeath() throws Exception {
        // Self-revive has to be on because Steve uses the item on himself.
        start("revive:\n  allow-self-revive: true\n");
        StandInPlayer steve = server.addPlayer("Steve");
        // stars is the same object put into the hand, so its amount below shows how many were used
        // up.
        ItemStack stars = reviveItems(2);
        steve.getInventory().setItemInMainHand(stars);
        die(steve);
        steve.setHealth(3);

        // One event per hand, as the game reports a right-click for both hands; only one star may
        // be used, so the count ends at one revive and the stack goes from 2 to 1.
        server.callEvent(new PlayerInteractEvent(steve, EquipmentSlot.HAND));
        server.callEvent(new PlayerInteractEvent(steve, EquipmentSlot.OFF_HAND));

        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals(20.0, steve.getHealth());
        assertEquals(1, plugin.getDataManager().getRevives(steve.getUniqueId()));
        // Index 0 is the death message from die, index 1 the revive message.
        assertEquals(2, steve.messages.size());
        assertEquals("§aDu wurdest wiederbelebt! Du hast jetzt eine zweite Chance.", steve.messages.get(1));
        assertEquals(1, stars.getAmount());
    }

    @Test
    void reviveItemNeedsDeathSpectatorAndSelfRevive() throws Exception {
        // max-revives 2 keeps the revive limit from causing the refusal that follows the command's
        // revive, so each refusal comes from the state being tested.
        start("revive:\n  max-revives: 2\n");
        StandInPlayer steve = server.addPlayer("Steve");
        ItemStack star = reviveItems(1);
        steve.getInventory().setItemInMainHand(star);
        // Three uses follow: while alive, while dead without self-revive allowed, and after the
        // console revived Steve.
        server.callEvent(new PlayerInteractEvent(steve));
        die(steve);
        server.callEvent(new PlayerInteractEvent(steve));
        server.dispatchCommand(consoleSender, "revive Steve");
        server.callEvent(new PlayerInteractEvent(steve));

        // Messages 1 and 3 are the death and revive messages, so the refusals land at 0, 2 and 4.
        for (int i : new int[] {0, 2, 4}) {
            assertEquals("§cDu kannst das Revive-Item nicht verwenden.", steve.messages.get(i));
        }
        // The single revive comes from the command, and the star is never consumed.
        assertEquals(1, plugin.getDataManager().getRevives(steve.getUniqueId()));
        assertEquals(1, star.getAmount());
    }

    /** Das Ergebnis des registrierten Rezepts, wie es aus der Werkbank kommt. */
    ItemStack reviveItems(int amount) {
        ItemStack result = server.recipes.get(new NamespacedKey("revivesystem", "revive_item")).getResult();
        // A fresh stack of the result's type with the requested amount; copying the meta gives it
        // the same name and data as the crafted item.
        ItemStack stack = new ItemStack(result.getType(), amount);
        stack.setItemMeta(result.getItemMeta());
        return stack;
    }
}
