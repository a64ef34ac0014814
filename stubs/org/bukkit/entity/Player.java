// Stand-in for the Bukkit API's player: a name, where it stands and where it looks; what it is told is printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private static final double EYE_HEIGHT = 1.62;
	private final String name;
	private final PrintStream out;
	private Location location;
	private double lookX = 1, lookY = 0, lookZ = 0;

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	/** Turns the player's eyes to the middle of the block. */
	public void lookAt(Block block) {
		double x = block.getX() + 0.5 - location.getX();
		double y = block.getY() + 0.5 - location.getY() - EYE_HEIGHT;
		double z = block.getZ() + 0.5 - location.getZ();
		double length = Math.sqrt(x * x + y * y + z * z);
		lookX = x / length;
		lookY = y / length;
		lookZ = z / length;
	}

	/** The first block along the line of sight that is not air within max blocks, else the last one reached. */
	public Block getTargetBlock(HashSet<Byte> transparent, int max) {
		Block block = null;
		for(double step = 0; step <= max; step += 0.01) {
			block = new Location(getWorld(), location.getX() + lookX * step,
					location.getY() + EYE_HEIGHT + lookY * step, location.getZ() + lookZ * step).getBlock();
			if(block.getType() != Material.AIR) {
				break;
			}
		}
		return block;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}
}
