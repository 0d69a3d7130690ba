/*
 * Plugin entry point that wires the managers and listeners together and handles the /revive
 * command. On enable it writes the default config and builds MessageManager and PlayerDataManager
 * first, because the listeners receive them, and keeps HeadMechanic and HeadProtectionListener in
 * fields so a reload can call their loadConfig. The command either prints usage, reloads config,
 * messages and auto-save for admins, or revives a named online spectator directly. On disable the
 * data manager stops auto-saving and saves synchronously.
 */
package de.Dortania.revivesystem;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * ReviveSystem v2.0 - Revive-Plugin.
 * Features: Admin-Revive, Auto-Save, Messages, Reload.
 */
public class ReviveSystem extends JavaPlugin {

    private PlayerDataManager dataManager;
    private MessageManager messageManager;
    private HeadMechanic headMechanic;
    private HeadProtectionListener headProtectionListener;

    @Override
    public void onEnable() {
        // Writes config.yml from the jar only if it does not exist yet, so getConfig calls below
        // see the bundled defaults on first start.
        saveDefaultConfig();

        messageManager = new MessageManager(this);
        dataManager = new PlayerDataManager(this);
        headMechanic = new HeadMechanic(this, messageManager);
        headProtectionListener = new HeadProtectionListener(this);

        // Listener registrieren
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this, dataManager, messageManager), this);
        getServer().getPluginManager().registerEvents(headMechanic, this);
        getServer().getPluginManager().registerEvents(new SpectatorRespawnListener(this, dataManager, messageManager), this);
        getServer().getPluginManager().registerEvents(new RespawnPlatzListener(this, dataManager, messageManager), this);
        getServer().getPluginManager().registerEvents(new RespawnPlatzCraftListener(messageManager), this);
        getServer().getPluginManager().registerEvents(headProtectionListener, this);
        getServer().getPluginManager().registerEvents(new ReviveItem(this, dataManager, messageManager), this);
        // Constructing RespawnPlatzItem also registers the soul sand recipe.
        getServer().getPluginManager().registerEvents(new RespawnPlatzItem(this, messageManager), this);

        getLogger().info("ReviveSystem v2.0 aktiviert! Sprache: " + messageManager.getLanguage());
    }

    @Override
    public void onDisable() {
        // The null check covers a shutdown after onEnable failed before the data manager was
        // created.
        if (dataManager != null) {
            dataManager.stopAutoSave();
            dataManager.saveSync();
        }
        getLogger().info("ReviveSystem v2.0 deaktiviert!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for other command names lets Bukkit show the usage text from plugin.yml.
        if (!command.getName().equalsIgnoreCase("revive")) return false;

        if (args.length == 0) {
            sender.sendMessage("§eReviveSystem v2.0");
            sender.sendMessage("§7/revive <Spieler> §f— Spieler wiederbeleben");
            sender.sendMessage("§7/revive reload §f— Konfiguration neu laden");
            return true;
        }

        // Admin Reload
        if (args[0].equalsIgnoreCase("reload")) {
            // Reload needs revivesystem.admin, while reviving a player needs only
            // revivesystem.use.
            if (!sender.hasPermission("revivesystem.admin")) {
                sender.sendMessage(messageManager.get("no_permission"));
                return true;
            }
            reloadPlugin();
            sender.sendMessage(messageManager.get("config_reloaded"));
            return true;
        }

        // Normales Revive
        if (!sender.hasPermission("revivesystem.use")) {
            sender.sendMessage(messageManager.get("no_permission"));
            return true;
        }

        // Only online players are found, so an offline or misspelled name ends in the
        // player_not_found message with the typed name inserted.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            Map<String, String> params = new HashMap<>();
            params.put("player", args[0]);
            sender.sendMessage(messageManager.format("player_not_found", params));
            return true;
        }

        // Unlike the placement path, this revive does not teleport the target, so they return to
        // survival where they were spectating.
        if (target.getGameMode() == GameMode.SPECTATOR && dataManager.canBeRevived(target.getUniqueId())) {
            double reviveHealth = getConfig().getDouble("revive.revive-health", 20.0);
            target.setGameMode(GameMode.SURVIVAL);
            // Health is capped at 20, e.g. a configured 30 gives 20 and 8 stays 8.
            target.setHealth(Math.min(reviveHealth, 20.0));
            dataManager.incrementRevives(target.getUniqueId());

            target.sendMessage(messageManager.get("revived"));
            // Only player senders get the confirmation; the console gets none.
            if (sender instanceof Player) {
                Map<String, String> params = new HashMap<>();
                params.put("player", target.getName());
                sender.sendMessage(messageManager.format("respawned_other", params));
            }
            return true;
        }

        // Reached when the target is not a spectator or has no revives left.
        sender.sendMessage(messageManager.get("cant_use_revive"));
        return true;
    }

    /**
     * Lädt Config und Nachrichten neu, aktualisiert die Kopf-Einstellungen
     * und startet den Auto-Save neu.
     */
    private void reloadPlugin() {
        reloadConfig();
        messageManager.reload();
        // Config is reloaded first so the head listeners read the new values.
        headMechanic.loadConfig();
        headProtectionListener.loadConfig();
        // Auto-save is restarted last, after the new config is in place.
        dataManager.startAutoSave();
        getLogger().info("Konfiguration und Nachrichten neu geladen.");
    }

    public PlayerDataManager getDataManager() { return dataManager; }
    public MessageManager getMessageManager() { return messageManager; }
}
