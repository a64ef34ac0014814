/*
 * Handles the terminal command for players, with the subcommands create, collect (or take), remove
 * and debug. Terminals are kept in the plugin config list "Terminals" as strings of the form
 * "x,y,z;owner;price". Each terminal subcommand aims at the fence the player is looking at. It
 * finds that fence's entry by parsing every stored string back into block coordinates in the
 * player's current world. Create appends an entry and opens an empty bank for the owner, collect
 * pays the owner's banked time through the time API, and remove deletes the entry.
 */
package telnevan.InTimeTerminals.Commands;

import telnevan.InTime.InTimeAPI;
import telnevan.InTimeTerminals.InTimeTerminals;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutor_Terminal implements CommandExecutor {
	private InTimeTerminals plugin;
	public CommandExecutor_Terminal(InTimeTerminals plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Every branch returns true, so Bukkit never prints the command's usage text. Senders that are
	 * not players are silently ignored.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			// This zero is written as a fresh bank balance on create and as the reset balance on
			// collect.
			long emptyBank = 0L;
			
			// With no arguments, the command does nothing.
			if(args.length >= 1) {
				if(args[0].equalsIgnoreCase("create")) {
					try{
						// Takes the first non-air block within 5 blocks along the player's line of
						// sight, because a null transparency set means only air is skipped.
						Block terminal = player.getTargetBlock(null, 5);
						if(terminal.getType().equals(Material.FENCE)) {
							boolean exists = false;
							// The loop scans every entry without breaking, so a matching entry
							// anywhere marks the block as taken.
							for(Object data : plugin.getConfig().getList("Terminals")) {
								String termdata[] = data.toString().split(";");
								String loc[] = termdata[0].split(",");
								
								double locXd = Double.parseDouble(loc[0]);
								double locYd = Double.parseDouble(loc[1]);
								double locZd = Double.parseDouble(loc[2]);
								
								// Coordinates are stored from Location.getX() and its siblings as
								// text such as "12.0", so they are parsed as doubles and truncated
								// back to block integers.
								int locX = (int) locXd;
								int locY = (int) locYd;
								int locZ = (int) locZd;
								
								Block term = player.getWorld().getBlockAt(locX, locY, locZ);
								if(term.equals(terminal)) {
									exists = true;
								}
							}
							if(!(exists)) {
								// A missing args[1] or args[2], or a non-numeric amount, throws
								// and is reported by the catch below. For example, "create 2 h"
								// gives 3600 * 2 = 7200. A unit outside these lists keeps the bare
								// number.
								long price = Long.parseLong(args[1]);
								if(args[2].equalsIgnoreCase("m") || args[2].equalsIgnoreCase("minutes") || 
								   args[2].equalsIgnoreCase("minute")) {
									price = 60 * Long.parseLong(args[1]);
								}
								if(args[2].equalsIgnoreCase("h") || args[2].equalsIgnoreCase("hours") || 
								   args[2].equalsIgnoreCase("hour")) {
									price = 3600 * Long.parseLong(args[1]);
								}
								if(args[2].equalsIgnoreCase("d") || args[2].equalsIgnoreCase("days") || 
								   args[2].equalsIgnoreCase("day")) {
									price = 86400 * Long.parseLong(args[1]);
								}
								if(args[2].equalsIgnoreCase("y") || args[2].equalsIgnoreCase("years") || 
								   args[2].equalsIgnoreCase("year")) {
									price = 31536000 * Long.parseLong(args[1]);
								}
								
								
								// The location is written with double coordinates and no world
								// name, which is why lookups resolve it against the player's
								// current world.
								String loc = terminal.getLocation().getX() + "," + terminal.getLocation().getY() + "," + terminal.getLocation().getZ();
								String owner = player.getName();
								String toadd = loc + ";" + owner + ";" + price;
								List terminals = plugin.getConfig().getList("Terminals");
								terminals.add(toadd);
								plugin.getConfig().set("Terminals", terminals);
								// The config is saved and then reloaded, so later reads see what
								// is on disk.
								plugin.getConfig().options().copyDefaults(true);
								plugin.saveConfig();
								plugin.reloadConfig();
								player.sendMessage(ChatColor.GREEN + "Terminal created: " + ChatColor.YELLOW + toadd);
								
								// The bank is only created when absent, so recreating a terminal
								// keeps an existing balance.
								if(!(plugin.terminalbanks.contains(player.getName()))) {
									plugin.terminalbanks.set(player.getName(), emptyBank);
								}
								
								
							} else {
								player.sendMessage(ChatColor.RED + "This is already a terminal");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.RED + "Only a fence can be a terminal.");
							return true;
						}
					} catch(Exception e) {
						player.sendMessage(ChatColor.RED + "ERROR: " + e.getMessage());
						return true;
					}	
				} else if(args[0].equalsIgnoreCase("collect") || args[0].equalsIgnoreCase("take")) {
					try{
						Block terminal = player.getTargetBlock(null, 5);
						if(terminal.getType().equals(Material.FENCE)) {
							boolean exists = false;
							String owner = "";
							for(Object data : plugin.getConfig().getList("Terminals")) {
								String termdata[] = data.toString().split(";");
								String loc[] = termdata[0].split(",");
								
								double locXd = Double.parseDouble(loc[0]);
								double locYd = Double.parseDouble(loc[1]);
								double locZd = Double.parseDouble(loc[2]);
								
								int locX = (int) locXd;
								int locY = (int) locYd;
								int locZ = (int) locZd;
								
								Block term = player.getWorld().getBlockAt(locX, locY, locZ);
								// The second field of an entry is the creator's name.
								String maker = termdata[1];
								if(term.equals(terminal)) {
									exists = true;
									owner = maker;
								}
							}
							if(exists) {
								// Names are compared case-insensitively. Non-owners get no reply
								// and fall through to the final return.
								if(player.getName().equalsIgnoreCase(owner)) {
									Long amount = plugin.terminalbanks.get(player.getName());
									InTimeAPI itapi = InTimeAPI.getInstance();
									// The banked amount is credited first and only then reset to
									// zero.
									itapi.addTime(player.getName(), amount);
									plugin.terminalbanks.set(player.getName(), emptyBank);
									player.sendMessage(ChatColor.GREEN + "Collected" + ChatColor.YELLOW + itapi.getTimeString(amount) 
											+ ChatColor.GREEN + ".");
									return true;
								}
							} else {
								player.sendMessage(ChatColor.RED + "This is not a terminal");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.RED + "Only a fence can be a terminal.");
							return true;
						}
					} catch(Exception e) {
						player.sendMessage(ChatColor.RED + "ERROR: " + e.getMessage());
						return true;
					}
				} else if(args[0].equalsIgnoreCase("remove")) {
					try{
						Block terminal = player.getTargetBlock(null, 5);
						if(terminal.getType().equals(Material.FENCE)) {
							boolean exists = false;
							String owner = "";
							int num = 0;
							int number = 0;
							for(Object data : plugin.getConfig().getList("Terminals")) {
								String termdata[] = data.toString().split(";");
								String loc[] = termdata[0].split(",");
								
								double locXd = Double.parseDouble(loc[0]);
								double locYd = Double.parseDouble(loc[1]);
								double locZd = Double.parseDouble(loc[2]);
								
								int locX = (int) locXd;
								int locY = (int) locYd;
								int locZ = (int) locZd;
								
								Block term = player.getWorld().getBlockAt(locX, locY, locZ);
								String maker = termdata[1];
								// Once the loop finishes, num holds the zero-based index of the
								// last matching entry.
								number++;
								if(term.equals(terminal)) {
									exists = true;
									owner = maker;
									num = number -1;
								}
							}
							if(exists) {
								if(player.getName().equalsIgnoreCase(owner)) {
									// The list is fetched again, and num indexes it because its
									// order is the same as the one iterated above.
									List terminals = plugin.getConfig().getList("Terminals");
									player.sendMessage(ChatColor.LIGHT_PURPLE + "Terminal removed: " + ChatColor.YELLOW + terminals.get(num).toString());
									terminals.remove(num);
									plugin.getConfig().set("Terminals", terminals);
									plugin.getConfig().options().copyDefaults(true);
									plugin.saveConfig();
									plugin.reloadConfig();
									return true;
								} else {
									player.sendMessage(ChatColor.RED + "This is not your terminal.");
									return true;
								}
							} else {
								player.sendMessage(ChatColor.RED + "This is not a terminal");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.RED + "Only a fence can be a terminal.");
							return true;
						}
					} catch(Exception e) {
						player.sendMessage(ChatColor.RED + "ERROR: " + e.getMessage());
						return true;
					}
				} else if(args[0].equalsIgnoreCase("debug")) {
					// Toggles the player's presence in the debug map. The stored true value is not
					// read here.
					if(plugin.debug.containsKey(player)) {
						plugin.debug.remove(player);
						player.sendMessage(ChatColor.GRAY + "You are no longer in debug mode.");
					} else {
						plugin.debug.put(player, true);
						player.sendMessage(ChatColor.GRAY + "You are now in debug mode.");
					}
				}
			}
			return true;
		}
		return true;
	}
}
