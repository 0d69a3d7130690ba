// Stand-in (stubs/) für die Bukkit-API: Statistiken, die das Plugin liest.
package org.bukkit;

public enum Statistic { PLAY_ONE_MINUTE }
