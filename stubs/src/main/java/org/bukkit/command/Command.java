// Stand-in (stubs/) für die Bukkit-API: ein Befehl aus plugin.yml.
package org.bukkit.command;

/**
 * Concrete, with no execute method, unlike Bukkit's abstract Command.
 */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
