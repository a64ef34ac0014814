// Stand-in for the Bukkit API's plug-in manager: hands each event to the listeners' methods that take it.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final PrintStream log;

	public PluginManager(PrintStream log) {
		this.log = log;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getDeclaredMethods()) {
			if(method.isAnnotationPresent(EventHandler.class)) {
				method.setAccessible(true);
				handlers.put(method, listener);
			}
		}
	}

	/**
	 * Every matching handler runs in the order it was registered, with no event priorities as
	 * Bukkit has.
	 */
	public void callEvent(Event event) {
		for(Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if(handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch(InvocationTargetException e) {
					log.println("[Server] Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
				} catch(IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Forgets the listeners of a plug-in that is disabled. */
	public void clear() {
		handlers.clear();
	}
}
