// Stand-in (stubs/) für die Bukkit-API: Attribute, die das Plugin nennt.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH }
