// Stand-in for the game server: one world, its players and one plug-in, loaded from plugin.yml and driven by console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import telnevan.InTime.InTimeAPI;

/**
 * Unlike Bukkit, where Server is an interface that the server software implements, this is a
 * concrete class with a single world and plug-in, and a console of its own lines that stand for
 * players' actions.
 */
public class Server {
	private static final String USAGE = "[Server] Lines: block X Y Z [MATERIAL] | NAME goto X Y Z | NAME look X Y Z"
			+ " | NAME /COMMAND ARGS... | NAME click | NAME break X Y Z | NAME place X Y Z MATERIAL"
			+ " | time NAME [SECONDS] | wait SECONDS | reload | stop";
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler;
	private JavaPlugin plugin;

	/** Starts InTime, then loads and enables the plug-in, with plugins/ under the folder. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		pluginManager = new PluginManager(out);
		scheduler = new BukkitScheduler(out);
		InTimeAPI.enable();
		load();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && server.run(line)) {
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	private void load() {
		Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		String name = description.get("name").toString();
		try {
			plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
		} catch(ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		plugin.init(this, new File(folder, "plugins/" + name), ((Map<?, ?>) description.get("commands")).keySet());
		plugin.onEnable();
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if(words[0].equals("stop")) {
				plugin.onDisable();
				return false;
			} else if(words[0].equals("reload")) {
				plugin.onDisable();
				pluginManager.clear();
				scheduler.clear();
				load();
			} else if(words[0].equals("block")) {
				Block block = block(words, 1);
				if(words.length > 4) {
					block.setType(Material.valueOf(words[4]));
				}
				out.println("[Server] " + words[1] + " " + words[2] + " " + words[3] + " is " + block.getType());
			} else if(words[0].equals("time")) {
				if(words.length > 2) {
					InTimeAPI.getInstance().addTime(words[1], Long.parseLong(words[2]));
				}
				out.println("[Server] " + words[1] + " has " + InTimeAPI.getInstance().getTime(words[1]) + " seconds");
			} else if(words[0].equals("wait")) {
				scheduler.advance(20L * Integer.parseInt(words[1]));
			} else {
				act(player(words[0]), words);
			}
		} catch(IllegalArgumentException | IndexOutOfBoundsException e) {
			out.println(USAGE);
		}
		return true;
	}

	private void act(Player player, String[] words) {
		String action = words[1];
		if(action.startsWith("/")) {
			PluginCommand command = plugin.getCommand(action.substring(1));
			if(command == null) {
				out.println("[Server] Unknown command " + action);
				return;
			}
			try {
				command.execute(player, Arrays.copyOfRange(words, 2, words.length));
			} catch(RuntimeException e) {
				out.println("[Server] Command failed: " + e);
			}
		} else if(action.equals("goto")) {
			Block block = block(words, 2);
			player.teleport(new Location(world, block.getX() + 0.5, block.getY(), block.getZ() + 0.5));
			pluginManager.callEvent(new PlayerMoveEvent(player));
		} else if(action.equals("look")) {
			player.lookAt(block(words, 2));
			pluginManager.callEvent(new PlayerMoveEvent(player));
		} else if(action.equals("click")) {
			Block block = player.getTargetBlock(null, 5);
			if(block.getType() != Material.AIR) {
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
			}
		} else if(action.equals("break")) {
			Block block = block(words, 2);
			if(!call(new BlockBreakEvent(block, player))) {
				block.setType(Material.AIR);
			}
		} else if(action.equals("place")) {
			Block block = block(words, 2);
			Material type = Material.valueOf(words[5]);
			if(!call(new BlockPlaceEvent(block, player))) {
				block.setType(type);
			}
		} else {
			throw new IllegalArgumentException(action);
		}
	}

	/** Fires the event; true when a listener cancelled it. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	private Block block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]),
				Integer.parseInt(words[first + 2]));
	}

	/** The player of that name, who joins at 0 0 0 the first time. */
	private Player player(String name) {
		if(!players.containsKey(name)) {
			// A player joins as soon as a line names them, with no join event fired, unlike
			// Bukkit.
			players.put(name, new Player(name, new Location(world, 0.5, 0, 0.5), out));
		}
		return players.get(name);
	}
}
