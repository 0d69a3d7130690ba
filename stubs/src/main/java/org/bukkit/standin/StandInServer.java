// Stand-in (stubs/) für den Minecraft-Server: lädt das Plugin, feuert Events, führt Befehle und Ticks aus, kennt Rezepte und Advancements.
package org.bukkit.standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private static final Logger LOG = Logger.getLogger("Server");
    private static final Pattern ADVANCEMENT = Pattern.compile("[^/]+/data/([^/]+)/advancement/(.+)\\.json");

    public final StandInWorld world = new StandInWorld();
    public final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    public final Map<NamespacedKey, Advancement> advancements = new HashMap<>();
    private final File folder;
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Async");
        thread.setDaemon(true);
        return thread;
    });
    private JavaPlugin plugin;
    private Set<String> commands = Set.of();
    private long currentTick;

    private record Handler(Listener listener, Method method) { }

    private record Adv(NamespacedKey getKey, Collection<String> getCriteria) implements Advancement { }

    /** Server im Ordner folder; lädt die Advancements der Datapacks in world/datapacks/. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        Bukkit.server = this;
        Path packs = new File(folder, "world/datapacks").toPath();
        if (!Files.isDirectory(packs)) return;
        try (Stream<Path> files = Files.walk(packs)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Matcher m = ADVANCEMENT.matcher(packs.relativize(file).toString());
                if (!m.matches()) continue;
                Map<String, Object> json = new Yaml().load(Files.readString(file));
                NamespacedKey key = new NamespacedKey(m.group(1), m.group(2));
                advancements.put(key, new Adv(key, ((Map<String, Object>) json.get("criteria")).keySet()));
            }
        }
        LOG.info(advancements.size() + " Advancements aus Datapacks geladen: " + advancements.keySet());
    }

    /** Lädt plugin.yml aus dem Klassenpfad, erstellt das Plugin und aktiviert es. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enablePlugin() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        commands = ((Map<String, Object>) yml.get("commands")).keySet();
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        LOG.info("Aktiviere " + name + " v" + yml.get("version"));
        plugin.onEnable();
        return plugin;
    }

    /** Deaktiviert das Plugin, verwirft seine Aufgaben und Listener und wartet auf laufende asynchrone Aufgaben. */
    public void disablePlugin() throws Exception {
        plugin.onDisable();
        tasks.clear();
        handlers.clear();
        async.submit(() -> { }).get();
    }

    public StandInPlayer addPlayer(String name) {
        StandInPlayer player = new StandInPlayer(name, world);
        players.put(player.getUniqueId(), player);
        world.entities.add(player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, matches in this stub; Bukkit's getPlayer also falls
        // back to a player whose name starts with the given text.
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found in this stub, unlike Bukkit, which also registers declared
        // non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    /** Ruft jeden Handler auf, dessen Parameter das Event annimmt. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            // Handlers run in registration order in this stub; Bukkit sorts them by EventPriority
            // and skips ignoreCancelled handlers for cancelled events, which happens nowhere here.
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                LOG.log(Level.SEVERE, "Fehler beim Verarbeiten von " + event.getClass().getSimpleName(), e.getCause());
            }
        }
        return event;
    }

    /** Führt eine Befehlszeile ("revive Steve") aus, wenn plugin.yml den Befehl nennt. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split("\\s+");
        String label = parts[0].toLowerCase(Locale.ROOT);
        if (!commands.contains(label)) {
            sender.sendMessage("Unbekannter Befehl: " + label);
            return;
        }
        // The boolean result is dropped in this stub, unlike Bukkit, which sends the usage text
        // from plugin.yml when onCommand returns false; aliases and command permissions are not
        // handled either.
        plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Lässt count Ticks vergehen und führt dabei fällige Aufgaben aus. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.due > currentTick) continue;
                if (task.period > 0) task.due += task.period; else tasks.remove(task);
                if (task.async) {
                    async.execute(task.run);
                } else {
                    try {
                        task.run.run();
                    } catch (RuntimeException e) {
                        LOG.log(Level.SEVERE, "Fehler in einer Aufgabe", e);
                    }
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable run, long delay) {
        return schedule(run, delay, 0, false);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable run) {
        // Async work shares one thread in this stub, so tasks run one after another in submission
        // order, unlike Bukkit's pool; cancelling the returned task has no effect on it.
        async.execute(run);
        return new Task(run, 0, 0, true);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin owner, Runnable run, long delay, long period) {
        return schedule(run, delay, period, true);
    }

    private BukkitTask schedule(Runnable run, long delay, long period, boolean async) {
        Task task = new Task(run, delay, period, async);
        tasks.add(task);
        return task;
    }

    private final class Task implements BukkitTask {
        private final Runnable run;
        private final long period;
        private final boolean async;
        private long due;
        private volatile boolean cancelled;

        Task(Runnable run, long delay, long period, boolean async) {
            this.run = run;
            this.period = period;
            this.async = async;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelled = true; }
    }
}
