// Stand-in (stubs/) für die Bukkit-API: Schlüssel "namespace:key".
package org.bukkit;

import org.bukkit.plugin.Plugin;

/**
 * No character check here, unlike Bukkit, which throws on invalid namespaces or keys.
 */
public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(java.util.Locale.ROOT), key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
