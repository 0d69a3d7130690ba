// Stand-in (stubs/) für die Bukkit-API: ein Spieler setzt einen Block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit, where BlockPlaceEvent extends BlockEvent and can be cancelled, this stub extends
 * PlayerEvent and has no cancel flag.
 */
public class BlockPlaceEvent extends PlayerEvent {
    private final Block placed;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) {
        super(player);
        this.placed = placed;
        this.itemInHand = itemInHand;
    }

    public Block getBlockPlaced() { return placed; }
    public ItemStack getItemInHand() { return itemInHand; }
}
