// Stand-in (stubs/) für die Bukkit-API: die Hand, mit der ein Spieler etwas benutzt.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
