// Stand-in (stubs/) für den Minecraft-Server: eine Welt mit Blöcken und liegenden Items.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    public final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    @Override
    public Item dropItemNaturally(Location location, ItemStack stack) {
        // The item lands exactly at the location in this stub, unlike Bukkit, which adds a small
        // random offset.
        Item item = new DroppedItem(location.clone(), stack);
        entities.add(item);
        return item;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location c, double x, double y, double z) {
        return entities.stream().filter(e -> {
            Location l = e.getLocation();
            return Math.abs(l.getX() - c.getX()) <= x && Math.abs(l.getY() - c.getY()) <= y && Math.abs(l.getZ() - c.getZ()) <= z;
        }).toList();
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new BlockAt(this, x, y, z);
    }

    private record DroppedItem(Location getLocation, ItemStack getItemStack) implements Item { }

    private record BlockAt(StandInWorld world, int x, int y, int z) implements Block {
        @Override public Location getLocation() { return new Location(world, x, y, z); }
        @Override public Material getType() { return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR); }
        @Override public void setType(Material type) { world.blocks.put(List.of(x, y, z), type); }
    }
}
