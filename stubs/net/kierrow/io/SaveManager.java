// Stand-in for the kierrow save library's manager: reads and writes a Save in a plug-in's folder.
package net.kierrow.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bukkit.plugin.java.JavaPlugin;

public class SaveManager {
	/** The save kept under the name, else an empty one. */
	@SuppressWarnings("unchecked")
	public static <T> Save<T> load(JavaPlugin plugin, String name) {
		File file = file(plugin, name);
		if(!file.exists()) {
			return new Save<T>(name);
		}
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Save<T>) in.readObject();
		} catch(IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void save(JavaPlugin plugin, Save<?> save) {
		File file = file(plugin, save.getName());
		file.getParentFile().mkdirs();
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(save);
		} catch(IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static File file(JavaPlugin plugin, String name) {
		return new File(plugin.getDataFolder(), name + ".save");
	}
}
