// Stand-in (stubs/) für die Bukkit-API: ein Objekt in der Welt.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();
}
