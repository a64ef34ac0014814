/*
 * Runs a Bukkit plugin that turns configured blocks into paid gates called terminals.
 * Right-clicking one charges the clicker time through InTimeAPI, credits the owner in a saved
 * bank, and replaces the block with air. Each terminal is a config string "x,y,z;owner;price" that
 * every handler re-parses, scanning the whole list on each event. Placing or breaking blocks
 * within Protection_Radius of a terminal is cancelled for anyone but its owner, and breaking a
 * terminal itself is always cancelled. Opened terminals go into openterms, which onEnable sets up
 * along with a repeating task that is handed this plugin.
 */
package telnevan.InTimeTerminals;

import telnevan.InTime.InTimeAPI;
import telnevan.InTimeTerminals.Commands.CommandExecutor_Terminal;
import telnevan.InTimeTerminals.Tasks.Task_Delay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.kierrow.io.Save;
import net.kierrow.io.SaveManager;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener, so every handler reads the config and the
 * maps below directly.
 */
public class InTimeTerminals extends JavaPlugin implements Listener {
	
	/**
	 * Serves only as the empty default for the Terminals config key; the handlers read the list
	 * from config, not from this array.
	 */
	public String[] terminals = {};
	/**
	 * Holds blocks that were opened and set to air, each mapped to the number 3 when it was
	 * opened.
	 */
	public HashMap<Block, Integer> openterms;
	/**
	 * Keeps, per player, the last block that onLookAtTerminal saw, so terminal info is sent once
	 * per new target.
	 */
	public HashMap<Player, Block> lastLookedAt;
	/**
	 * Only key presence is tested in this class. A player in the map pays to open their own
	 * terminals and is blocked inside their own protected area like anyone else.
	 */
	public HashMap<Player, Boolean> debug;
	/**
	 * Holds time credited to each owner name from paid openings; it is loaded in onEnable and
	 * written back in onDisable.
	 */
	public Save<Long> terminalbanks;
	
	
	
	public void onEnable(){
		this.getCommand("itterminal").setExecutor(new CommandExecutor_Terminal(this));
		// Loaded before events are registered, since paid openings add to it.
		terminalbanks = SaveManager.load(this,"terminalbanks");
		this.getServer().getPluginManager().registerEvents(this, this);
		// Repeats every 20 ticks after a first wait of 20 ticks, about once a second at the normal
		// tick rate, off the main server thread.
		this.getServer().getScheduler().scheduleAsyncRepeatingTask(this, new Task_Delay(this), 20, 20);
		
		Configuration config = this.getConfig();
		
		config.addDefault("Protection_Radius", 3);
		config.addDefault("Key_Block.enabled", false);
		config.addDefault("Key_Block.BlockID", Material.EMERALD_BLOCK.getId() );
		config.addDefault("Terminals", terminals);
		// Writes any missing keys into the saved config, and reads it back, so a fresh install
		// starts with an empty terminal list.
		config.options().copyDefaults(true);
			
		this.saveConfig();
		this.reloadConfig();
		
		openterms = new HashMap<Block, Integer>();
		lastLookedAt = new HashMap<Player, Block>();
		debug = new HashMap<Player, Boolean>();
		
		
	}
	
	/**
	 * Persists owner balances; anything credited since the last save exists only in memory until
	 * this runs.
	 */
	public void onDisable(){
		SaveManager.save(this, terminalbanks);
	}

	@EventHandler
	private void onRightClick(PlayerInteractEvent event){
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			Player player = event.getPlayer();
			Block block = event.getClickedBlock();
			Block term = null;
			String owner = "";
			long price = 0;
			boolean exists = false;
			// There is no break, so if two entries name the same block, the last entry's owner and
			// price win.
			for(Object data : this.getConfig().getList("Terminals") ){
				
				String[] termdata = data.toString().split(";");
				String[] loc = termdata[0].split(",");
				// Coordinates are parsed as decimals and then cast, which truncates toward zero:
				// "10.9" gives 10 and "-3.7" gives -3.
				double locXd = Double.parseDouble(loc[0]);
				double locYd = Double.parseDouble(loc[1]);
				double locZd = Double.parseDouble(loc[2]);
				int locX = (int) locXd;
				int locY = (int) locYd;
				int locZ = (int) locZd;
				// Looked up in the clicker's world, since entries carry no world name.
				Block terminal = player.getWorld().getBlockAt(locX, locY, locZ);
				String maker = termdata[1];
				long amount = Long.parseLong(termdata[2]);
				if(terminal.equals(block)){
					exists = true;
					term = terminal;
					owner = maker;
					price = amount;
				}
			}
			if(exists)
			{
				// Names are compared ignoring case, so a stored owner name still matches when only
				// its letter case differs.
				if(player.getName().equalsIgnoreCase(owner)){
					if(debug.containsKey(player))
					{
						InTimeAPI itapi = InTimeAPI.getInstance();
						if(itapi.getTime(player.getName()) >= price)
						{
							if(this.getConfig().getBoolean("Key_Block.enabled")){
								// The key block is the one directly under the block at the
								// player's feet.
								Block keyblock = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
								// Compares numeric block ids; by default this is the id of
								// EMERALD_BLOCK.
								if(keyblock.getTypeId() == this.getConfig().getInt("Key_Block.BlockID"))
								{
									List<Block> blocks = new ArrayList<Block>();
									int radius = this.getConfig().getInt("Protection_Radius");
									// Each axis runs from coordinate - radius to coordinate +
									// radius inclusive. With radius 3 and a terminal at x=10, that
									// is 7 to 13, or 7x7x7 blocks. A radius of 0 holds the
									// terminal alone.
									for (int x = term.getX() - radius; x <= (term.getX() + (radius)); x++) {
										for (int y = term.getY() - radius; y <= (term.getY() + (radius)); y++) {
											for (int z = term.getZ() - radius; z <= (term.getZ() + (radius)); z++) {
		 										blocks.add(term.getWorld().getBlockAt(x, y, z));
											}
										}
									}
									// The key block must also lie in the cube around this
									// terminal, not just be of the right type.
									if(blocks.contains(keyblock))
									{
										// Cancelling stops the normal interaction with the clicked
										// block.
										event.setCancelled(true);
										itapi.removeTime(player.getName(), price);
										// Adds the full price to the owner's stored balance.
										this.terminalbanks.set(owner, terminalbanks.get(owner) + price);
										term.setType(Material.AIR);
										// Records the opened block with the value 3.
										openterms.put(term,3);
										player.sendMessage(ChatColor.GREEN+"You paid" + ChatColor.YELLOW + itapi.getTimeString(price) + ChatColor.GREEN +" to open the terminal.");
									} else {
										player.sendMessage(ChatColor.RED+"You can not open the terminal from here.");
									}
								} else {
									player.sendMessage(ChatColor.RED+"You can not open the terminal from here.");
								}
							} else {
								// Without Key_Block, payment and opening happen from anywhere the
								// click reaches.
								event.setCancelled(true);
								itapi.removeTime(player.getName(), price);
								this.terminalbanks.set(owner, terminalbanks.get(owner) + price);
								term.setType(Material.AIR);
								openterms.put(term,3);
								player.sendMessage(ChatColor.GREEN+"You paid" + ChatColor.YELLOW + itapi.getTimeString(price) + ChatColor.GREEN +" to open the terminal.");
							}
						}
					} else {
					// The owner's free path takes no time and leaves the bank untouched.
					event.setCancelled(true);
					term.setType(Material.AIR);
					openterms.put(term,3);
					player.sendMessage(ChatColor.GREEN+"Terminal opened for free since you are the owner.");
					}
				} else{
					InTimeAPI itapi = InTimeAPI.getInstance();
					if(itapi.getTime(player.getName()) >= price)
					{
						if(this.getConfig().getBoolean("Key_Block.enabled")){
							Block keyblock = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
							if(keyblock.getTypeId() == this.getConfig().getInt("Key_Block.BlockID"))
							{
								List<Block> blocks = new ArrayList<Block>();
								int radius = this.getConfig().getInt("Protection_Radius");
								for (int x = term.getX() - radius; x <= (term.getX() + (radius)); x++) {
									for (int y = term.getY() - radius; y <= (term.getY() + (radius)); y++) {
										for (int z = term.getZ() - radius; z <= (term.getZ() + (radius)); z++) {
	 										blocks.add(term.getWorld().getBlockAt(x, y, z));
										}
									}
								}
								if(blocks.contains(keyblock))
								{
									event.setCancelled(true);
									itapi.removeTime(player.getName(), price);
									this.terminalbanks.set(owner, terminalbanks.get(owner) + price);
									term.setType(Material.AIR);
									openterms.put(term,3);
									player.sendMessage(ChatColor.GREEN+"You paid" + ChatColor.YELLOW + itapi.getTimeString(price) + ChatColor.GREEN +" to open the terminal.");
								} else {
									player.sendMessage(ChatColor.RED+"You can not open the terminal from here.");
								}
							} else {
								player.sendMessage(ChatColor.RED+"You can not open the terminal from here.");
							}
						} else {
							event.setCancelled(true);
							itapi.removeTime(player.getName(), price);
							this.terminalbanks.set(owner, terminalbanks.get(owner) + price);
							term.setType(Material.AIR);
							openterms.put(term,3);
							player.sendMessage(ChatColor.GREEN+"You paid" + ChatColor.YELLOW + itapi.getTimeString(price) + ChatColor.GREEN +" to open the terminal.");
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	private void onBlockBreak(BlockBreakEvent event){
		Block block = event.getBlock();
		Player player = event.getPlayer();
		
		boolean exists = false;
		
		for(Object data : this.getConfig().getList("Terminals") ){
			
			String[] termdata = data.toString().split(";");
			String[] loc = termdata[0].split(",");
			double locXd = Double.parseDouble(loc[0]);
			double locYd = Double.parseDouble(loc[1]);
			double locZd = Double.parseDouble(loc[2]);
			int locX = (int) locXd;
			int locY = (int) locYd;
			int locZ = (int) locZd;
			Block term = player.getWorld().getBlockAt(locX, locY, locZ);
			
			
			if(term.equals(block)){
				exists = true;
			}
		}
		if(!exists){
			for(Object data : this.getConfig().getList("Terminals") ){
				String[] termdata = data.toString().split(";");
				String[] loc = termdata[0].split(",");
				double locXd = Double.parseDouble(loc[0]);
				double locYd = Double.parseDouble(loc[1]);
				double locZd = Double.parseDouble(loc[2]);
				int locX = (int) locXd;
				int locY = (int) locYd;
				int locZ = (int) locZd;
				Block term = player.getWorld().getBlockAt(locX, locY, locZ);
				String owner = termdata[1];
				// Builds (2r+1)^3 blocks per terminal on every break; radius 3 gives 343 entries
				// for each terminal in the list.
				List<Block> blocks = new ArrayList<Block>();
				int radius = this.getConfig().getInt("Protection_Radius");
				for (int x = term.getX() - radius; x <= (term.getX() + (radius)); x++) {
					for (int y = term.getY() - radius; y <= (term.getY() + (radius)); y++) {
						for (int z = term.getZ() - radius; z <= (term.getZ() + (radius)); z++) {
							blocks.add(term.getWorld().getBlockAt(x, y, z));
						}
					}
				}
				if(blocks.contains(event.getBlock())){
					if(!player.getName().equalsIgnoreCase(owner))
					{
						event.setCancelled(true);
						player.sendMessage(ChatColor.RED+"This area is protected by "+ChatColor.LIGHT_PURPLE+owner+".");
					} else if(debug.containsKey(player)){
						event.setCancelled(true);
						player.sendMessage(ChatColor.RED+"This area is protected by "+ChatColor.LIGHT_PURPLE+owner+".");
					}
				}
			}
		} else{
			event.setCancelled(true);
			player.sendMessage(ChatColor.RED+"You can not break a terminal.");
		}
			
	}
	
	@EventHandler
	private void onLookAtTerminal(PlayerMoveEvent event){
		Player player = event.getPlayer();
		if(!lastLookedAt.containsKey(player)){
			// Seeds the map with the block at the player's feet so the comparison below has a
			// value on the first move.
			lastLookedAt.put(player, player.getLocation().getBlock());
		}
		// A null set of transparent types lets the target ray see through air only.
		if(player.getTargetBlock(null, 5).getType().equals(Material.FENCE)){
			Block block = player.getTargetBlock(null, 5);
			// Info is sent only when the target changes, so looking at one terminal prints it
			// once.
			if(!lastLookedAt.get(player).equals(block)){
				lastLookedAt.put(event.getPlayer(), block);
				Block term = null;
				String owner = "";
				long price = 0;
				boolean exists = false;
				for(Object data : this.getConfig().getList("Terminals") ){
					String[] termdata = data.toString().split(";");
					String[] loc = termdata[0].split(",");
					double locXd = Double.parseDouble(loc[0]);
					double locYd = Double.parseDouble(loc[1]);
					double locZd = Double.parseDouble(loc[2]);
					int locX = (int) locXd;
					int locY = (int) locYd;
					int locZ = (int) locZd;
					Block terminal = player.getWorld().getBlockAt(locX, locY, locZ);
					String maker = termdata[1];
					long amount = Long.parseLong(termdata[2]);
					if(terminal.equals(block)){
						exists = true;
						term = terminal;
						owner = maker;
						price = amount;
					}
				}
				if(exists){
					InTimeAPI itapi = InTimeAPI.getInstance();
					player.sendMessage(ChatColor.AQUA+"Terminal");
					player.sendMessage(ChatColor.LIGHT_PURPLE+"Owner: "+ChatColor.GREEN+owner);
					player.sendMessage(ChatColor.LIGHT_PURPLE+"Price:"+ChatColor.GREEN+itapi.getTimeString(price));
				}
			}
		}
	}
	
	@EventHandler
	private void blockPlace(BlockPlaceEvent event){
		Player player = event.getPlayer();
		for(Object data : this.getConfig().getList("Terminals") ){
			String[] termdata = data.toString().split(";");
			String[] loc = termdata[0].split(",");
			double locXd = Double.parseDouble(loc[0]);
			double locYd = Double.parseDouble(loc[1]);
			double locZd = Double.parseDouble(loc[2]);
			int locX = (int) locXd;
			int locY = (int) locYd;
			int locZ = (int) locZd;
			Block term = player.getWorld().getBlockAt(locX, locY, locZ);
			String owner = termdata[1];
			List<Block> blocks = new ArrayList<Block>();
			int radius = this.getConfig().getInt("Protection_Radius");
			for (int x = term.getX() - radius; x <= (term.getX() + (radius)); x++) {
				for (int y = term.getY() - radius; y <= (term.getY() + (radius)); y++) {
					for (int z = term.getZ() - radius; z <= (term.getZ() + (radius)); z++) {
						blocks.add(term.getWorld().getBlockAt(x, y, z));
					}
				}
			}
			if(blocks.contains(event.getBlock())){
				if(!player.getName().equalsIgnoreCase(owner))
				{
					event.setCancelled(true);
					player.sendMessage(ChatColor.RED+"This area is protected by "+ChatColor.LIGHT_PURPLE+owner+".");
				} else if(debug.containsKey(player)){
					event.setCancelled(true);
					player.sendMessage(ChatColor.RED+"This area is protected by "+ChatColor.LIGHT_PURPLE+owner+".");
				}
			}
		}
	}

	
}
