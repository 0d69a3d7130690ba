// Stand-in (stubs/) für die Bukkit-API: Spielmodi.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
