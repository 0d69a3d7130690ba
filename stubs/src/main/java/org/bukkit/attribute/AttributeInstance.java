// Stand-in (stubs/) für die Bukkit-API: Wert eines Attributs.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getBaseValue();

    void setBaseValue(double value);
}
