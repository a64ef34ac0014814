// Stand-in for the kierrow save library's save: values kept by name, which SaveManager writes to a file.
package net.kierrow.io;

import java.io.Serializable;
import java.util.HashMap;

public class Save<T> implements Serializable {
	private final String name;
	private final HashMap<String, T> values = new HashMap<String, T>();

	public Save(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public T get(String key) {
		return values.get(key);
	}

	public void set(String key, T value) {
		values.put(key, value);
	}
}
