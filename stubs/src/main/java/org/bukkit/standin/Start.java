// Stand-in (stubs/) für den Minecraft-Server: startet ihn in server/ mit dem Plugin, 20 Ticks pro Sekunde;
// jede Zeile der Konsole ist ein Befehl, "stop" oder Ende der Eingabe deaktiviert das Plugin und beendet ihn.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.command.CommandSender;

public final class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        for (Handler handler : Logger.getLogger("").getHandlers()) handler.setFormatter(new SimpleFormatter());

        CommandSender console = new CommandSender() {
            @Override public void sendMessage(String message) { System.out.println(message); }
            @Override public boolean hasPermission(String permission) { return true; }
        };
        ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
        StandInServer server = main.submit(() -> {
            StandInServer s = new StandInServer(new File("server"));
            s.enablePlugin();
            return s;
        }).get();
        main.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim().replaceFirst("^/", "");
            if (!command.isEmpty()) main.submit(() -> server.dispatchCommand(console, command)).get();
        }
        main.submit(() -> {
            server.disablePlugin();
            return null;
        }).get();
        main.shutdownNow();
    }
}
