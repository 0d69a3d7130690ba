// Stand-in (stubs/) für die Bukkit-API: ein Spieler benutzt, was er in der Hand hält.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent {
    private final EquipmentSlot hand;

    /**
     * Bukkit has no such constructor; this one assumes the main hand.
     */
    public PlayerInteractEvent(Player player) {
        this(player, EquipmentSlot.HAND);
    }

    public PlayerInteractEvent(Player player, EquipmentSlot hand) {
        super(player);
        this.hand = hand;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
