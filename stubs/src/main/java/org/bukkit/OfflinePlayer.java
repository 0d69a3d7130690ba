// Stand-in (stubs/) für die Bukkit-API: ein (auch abgemeldeter) Spieler.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
