// Stand-in for the Bukkit API's world: its blocks are AIR until set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<Block, Material> types = new HashMap<Block, Material>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(Block block) {
		Material type = types.get(block);
		return type == null ? Material.AIR : type;
	}

	public void setType(Block block, Material type) {
		types.put(block, type);
	}
}
