/*
 * Rewrites the result of a 3x3 crafting grid whose centre holds a player head and whose eight
 * outer slots hold soul sand, turning it into a head item that carries the source head's owner.
 * The owner's name goes into the display name through the message templates. The owner's UUID goes
 * into both the lore and the item's persistent data under the revivesystem:revive_uuid key, which
 * the placement listener reads back to find whom to revive. When the grid is not nine slots, the
 * pattern differs or the head has no metadata, the result the server prepared stays as it is.
 */
package de.Dortania.revivesystem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handhabt das Craften des Respawn-Platzes.
 * Die Spieler-UUID des Kopfes wird im PersistentDataContainer des Ergebnisses gespeichert.
 */
public class RespawnPlatzCraftListener implements Listener {

    private final MessageManager messageManager;

    public RespawnPlatzCraftListener(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inv = event.getInventory();
        ItemStack[] matrix = inv.getMatrix();

        // Only a full 3x3 table grid qualifies; the 2x2 grid of the player inventory has four
        // slots and is skipped here.
        if (matrix.length != 9) return;

        // Slots are indexed row by row, so index 4 is the centre; each slot is null-checked before
        // getType because empty slots can be null.
        if (
            matrix[0] != null && matrix[0].getType() == Material.SOUL_SAND &&
            matrix[1] != null && matrix[1].getType() == Material.SOUL_SAND &&
            matrix[2] != null && matrix[2].getType() == Material.SOUL_SAND &&
            matrix[3] != null && matrix[3].getType() == Material.SOUL_SAND &&
            matrix[4] != null && matrix[4].getType() == Material.PLAYER_HEAD &&
            matrix[5] != null && matrix[5].getType() == Material.SOUL_SAND &&
            matrix[6] != null && matrix[6].getType() == Material.SOUL_SAND &&
            matrix[7] != null && matrix[7].getType() == Material.SOUL_SAND &&
            matrix[8] != null && matrix[8].getType() == Material.SOUL_SAND
        ) {
            ItemStack head = matrix[4];
            // A head without meta has no owner to copy, so the prepared result is left unchanged.
            if (!head.hasItemMeta()) return;

            SkullMeta meta = (SkullMeta) head.getItemMeta();
            ItemStack result = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta resultMeta = (SkullMeta) result.getItemMeta();
            resultMeta.setOwningPlayer(meta.getOwningPlayer());

            // With no owner the name falls back to Unknown and the UUID to an empty string, which
            // later skips the persistent tag.
            String playerName = (meta.getOwningPlayer() != null) ? meta.getOwningPlayer().getName() : "Unknown";
            String uuid = (meta.getOwningPlayer() != null) ? meta.getOwningPlayer().getUniqueId().toString() : "";

            Map<String, String> params = new HashMap<>();
            params.put("player", playerName);
            resultMeta.setDisplayName(messageManager.format("respawn_platz_name", params));
            resultMeta.setLore(Arrays.asList(
                    messageManager.get("respawn_platz_lore"),
                    "UUID:" + uuid
            ));

            // UUID im PersistentDataContainer speichern
            if (!uuid.isEmpty()) {
                // The key uses the fixed namespace revivesystem, not the plugin instance, and must
                // match the key built in RespawnPlatzListener exactly or placing the item will not
                // find the UUID.
                NamespacedKey key = new NamespacedKey("revivesystem", "revive_uuid");
                resultMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, uuid);
            }

            result.setItemMeta(resultMeta);
            // Setting the result only changes what the grid offers; taking the ingredients is left
            // to normal crafting.
            inv.setResult(result);
        }
    }
}
