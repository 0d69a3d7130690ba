// Stand-in (stubs/) für die Bukkit-API: ein Advancement.
package org.bukkit.advancement;

import java.util.Collection;

import org.bukkit.NamespacedKey;

public interface Advancement {
    NamespacedKey getKey();

    Collection<String> getCriteria();
}
