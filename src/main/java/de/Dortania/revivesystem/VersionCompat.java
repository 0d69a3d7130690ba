package de.Dortania.revivesystem;

import org.bukkit.attribute.Attribute;

/**
 * Utility for version-compatible API access.
 * Resolves the max health attribute under its new name MAX_HEALTH
 * or its old name GENERIC_MAX_HEALTH.
 */
public class VersionCompat {

    private static final Attribute MAX_HEALTH_ATTR;

    static {
        Attribute resolved = null;
        // Try new name first
        try {
            // valueOf throws IllegalArgumentException for a name the running server does not know.
            resolved = Attribute.valueOf("MAX_HEALTH");
        } catch (IllegalArgumentException ignored) {
        }
        // Fallback to old name
        if (resolved == null) {
            try {
                resolved = Attribute.valueOf("GENERIC_MAX_HEALTH");
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Stays null if neither name exists, so callers of getMaxHealthAttribute must handle null.
        MAX_HEALTH_ATTR = resolved;
    }

    /**
     * Returns the MAX_HEALTH attribute for the current server version.
     */
    public static Attribute getMaxHealthAttribute() {
        return MAX_HEALTH_ATTR;
    }
}
