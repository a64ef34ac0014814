// Stand-in for the Bukkit API's command executor: what a plug-in hands a command to run it.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
