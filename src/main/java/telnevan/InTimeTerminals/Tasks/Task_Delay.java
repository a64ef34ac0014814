/*
 * On each run, counts down the timer of every temporarily opened terminal block and turns the
 * block back into a fence once it reaches zero.
 */
package telnevan.InTimeTerminals.Tasks;

import telnevan.InTimeTerminals.InTimeTerminals;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class Task_Delay implements Runnable {
	private InTimeTerminals plugin;
	public Task_Delay(InTimeTerminals plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		if(plugin.openterms.size() > 0) {
			// The keys are copied so entries can be removed while iterating.
			Set<Block> blocks = new HashSet<Block>(plugin.openterms.keySet());
			for(Block b : blocks) {
				plugin.openterms.put(b, plugin.openterms.get(b) - 1);
				if(plugin.openterms.get(b) <= 0) {
					plugin.openterms.remove(b);
					b.setType(Material.FENCE);
				}
			}
		}
	}

}
