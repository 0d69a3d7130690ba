// Stand-in (stubs/) für die Bukkit-API: wer einen Befehl sendet.
package org.bukkit.command;

/**
 * Only two methods here; Bukkit's CommandSender also requires getName.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
