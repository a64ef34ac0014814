// Stand-in for the Bukkit API's scheduler: runs repeating tasks on the server's tick clock, 20 ticks a second.
package org.bukkit.scheduler;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	/** Each task with the tick it is due next and its period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private final PrintStream log;
	private long tick;

	public BukkitScheduler(PrintStream log) {
		this.log = log;
	}

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + delay, period});
		return tasks.size();
	}

	/** Moves the clock on, running each task as it falls due. */
	public void advance(long ticks) {
		for(long end = tick + ticks; tick < end;) {
			tick++;
			for(Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
				long[] due = task.getValue();
				if(due[0] <= tick) {
					due[0] += due[1];
					try {
						task.getKey().run();
					} catch(RuntimeException e) {
						log.println("[Server] Task failed: " + e);
					}
				}
			}
		}
	}

	/** Drops the tasks of a plug-in that is disabled. */
	public void clear() {
		tasks.clear();
	}
}
