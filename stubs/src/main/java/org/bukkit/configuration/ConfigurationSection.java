// Stand-in (stubs/) für die Bukkit-API: ein Abschnitt einer Konfiguration.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
}
