// Stand-in (stubs/) für die Bukkit-API: Profil (Skin) eines Spielers.
package org.bukkit.profile;

public interface PlayerProfile {
}
