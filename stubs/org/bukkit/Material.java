// Stand-in for the Bukkit API's block materials, with the game's block ids.
package org.bukkit;

public enum Material {
	AIR(0), FENCE(85), EMERALD_BLOCK(133);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
