// Stand-in (stubs/) für die Bukkit-API: Materialien, die das Plugin nennt.
package org.bukkit;

/**
 * Only these constants exist here, unlike Bukkit's full Material list.
 */
public enum Material { AIR, PLAYER_HEAD, SOUL_SAND, PAPER, NETHER_STAR, GOLD_INGOT, EMERALD, TOTEM_OF_UNDYING }
