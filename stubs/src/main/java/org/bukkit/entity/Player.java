// Stand-in (stubs/) für die Bukkit-API: ein angemeldeter Spieler.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    World getWorld();

    boolean teleport(Location location);

    double getHealth();

    void setHealth(double health);

    AttributeInstance getAttribute(Attribute attribute);

    int getLevel();

    int getStatistic(Statistic statistic);

    AdvancementProgress getAdvancementProgress(Advancement advancement);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
