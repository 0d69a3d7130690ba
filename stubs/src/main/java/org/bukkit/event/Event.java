// Stand-in (stubs/) für die Bukkit-API: Basisklasse aller Events.
package org.bukkit.event;

/**
 * No getHandlers here, unlike Bukkit's Event, which requires one.
 */
public abstract class Event {
}
