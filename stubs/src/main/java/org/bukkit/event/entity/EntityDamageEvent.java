// Stand-in (stubs/) für die Bukkit-API: ein Objekt nimmt Schaden.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, this stub carries no damage amount, and its DamageCause lists only three
 * causes.
 */
public class EntityDamageEvent extends Event {
    public enum DamageCause { LAVA, ENTITY_EXPLOSION, BLOCK_EXPLOSION }

    private final Entity entity;
    private final DamageCause cause;
    private boolean cancelled;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() { return entity; }
    public DamageCause getCause() { return cause; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
