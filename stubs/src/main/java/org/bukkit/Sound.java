// Stand-in (stubs/) für die Bukkit-API: Sounds, die das Plugin nennt.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP }
