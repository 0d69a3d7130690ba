// Stand-in (stubs/) für die Bukkit-API: ein Spieler benutzt, was er in der Hand hält.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(Player player) {
        super(player);
    }
}
